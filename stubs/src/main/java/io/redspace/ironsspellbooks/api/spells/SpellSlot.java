// Stand-in for Iron's Spellbooks' SpellSlot: a spell, its level and place in a container.
package io.redspace.ironsspellbooks.api.spells;

public record SpellSlot(AbstractSpell spell, int level, int index, boolean locked) {
    public AbstractSpell getSpell() { return spell; }
    public int getLevel() { return level; }
    public boolean isLocked() { return locked; }
}
