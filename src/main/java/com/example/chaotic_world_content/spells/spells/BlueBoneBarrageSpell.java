/*
 * Blue Bone Barrage is a targeted Sans spell: 180 mana, 15-tick cast, 8-second cooldown.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public class BlueBoneBarrageSpell extends AbstractSansSpell {
    public BlueBoneBarrageSpell() { super("blue_bone_barrage", Kind.BLUE, 180, 0, 15, 1, 8); }
}
