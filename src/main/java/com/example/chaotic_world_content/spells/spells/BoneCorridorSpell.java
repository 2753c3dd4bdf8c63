/*
 * Bone Corridor is an untargeted Sans spell centred on the caster: 220 mana, 20-tick cast.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public class BoneCorridorSpell extends AbstractSansSpell {
    public BoneCorridorSpell() { super("bone_corridor", Kind.CORRIDOR, 220, 0, 20, 1, 10); }
}
