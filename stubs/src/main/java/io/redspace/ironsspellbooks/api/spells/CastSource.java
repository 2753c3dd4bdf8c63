// Stand-in for Iron's Spellbooks' CastSource: where a cast comes from, and whether it costs mana.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    SPELLBOOK, SCROLL, SWORD, MOB, COMMAND, NONE;

    public boolean consumesMana() { return this == SPELLBOOK || this == SWORD; }
}
