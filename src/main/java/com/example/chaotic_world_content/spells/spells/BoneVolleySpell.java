/*
 * Bone Volley is the cheapest Sans spell shown: untargeted, 90 mana, 10-tick cast, 3-second
 * cooldown.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public class BoneVolleySpell extends AbstractSansSpell {
    public BoneVolleySpell() { super("bone_volley", Kind.VOLLEY, 90, 0, 10, 1, 3); }
}
