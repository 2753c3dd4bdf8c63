/*
 * Fire Shock is the fire-school shock spell, with the burn tooltip and the fire enable switch.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

public class FireShockSpell extends AbstractShockSpell {
    public FireShockSpell() {
        super("fire_shock", SchoolRegistry.FIRE_RESOURCE, true);
    }
}
