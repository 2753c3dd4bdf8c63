// Stand-in for Iron's Spellbooks' IMagicSummon marker.
package io.redspace.ironsspellbooks.entity.mobs;

public interface IMagicSummon {
}
