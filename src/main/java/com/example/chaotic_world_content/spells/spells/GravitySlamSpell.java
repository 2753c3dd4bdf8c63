/*
 * Gravity Slam is a targeted Sans spell: 300 mana, 20-tick cast, 12-second cooldown.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public class GravitySlamSpell extends AbstractSansSpell {
    public GravitySlamSpell() { super("gravity_slam", Kind.GRAVITY, 300, 0, 20, 1, 12); }
}
