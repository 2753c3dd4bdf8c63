// Stand-in for somakespells' RitualElementalMode: an altar's ritual element, some of them empowered.
package com.somakespells.ritual;

public enum RitualElementalMode {
    NONE(false), FIRE(false), SOUL_FIRE(true), INFERNAL_FIRE(true);

    private final boolean empowered;

    RitualElementalMode(boolean empowered) { this.empowered = empowered; }

    public boolean isEmpowered() { return empowered; }
}
