/*
 * Bad Time is a targeted Sans spell: 1600 mana, 60-tick cast, 120-second cooldown, legendary
 * rarity.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public class BadTimeSpell extends AbstractSansSpell {
    public BadTimeSpell() { super("bad_time", Kind.BAD_TIME, 1600, 0, 60, 1, 120); }
}
