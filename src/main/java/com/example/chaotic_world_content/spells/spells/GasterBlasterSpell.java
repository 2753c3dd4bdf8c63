/*
 * Gaster Blaster is an untargeted Sans spell: 400 mana, 30-tick cast, 14-second cooldown.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public class GasterBlasterSpell extends AbstractSansSpell {
    public GasterBlasterSpell() { super("gaster_blaster", Kind.BLASTER, 400, 0, 30, 1, 14); }
}
