/*
 * Boots the game with three optional mods named and checks that the spells that depend on them
 * register. Both optional spell handles must resolve, and the mod's own spells in the shared spell
 * registry must number sixteen, including crystal_barrage.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadingWithOptionalModsTest extends GameTest {
    @BeforeAll
    static void start() { boot("roaring,cataclysm_spellbooks,traveloptics"); }

    @Test
    void theOptionalSpellsJoinWhenTheirModsAreInstalled() {
        assertTrue(SpellRegistry.THE_FINAL_BREATH.isPresent() && SpellRegistry.DEATH_SORROWS.isPresent());
        assertEquals(16, LoadingTest.ours(io.redspace.ironsspellbooks.api.registry.SpellRegistry.registry()).size());
        assertTrue(LoadingTest.ours(io.redspace.ironsspellbooks.api.registry.SpellRegistry.registry()).contains("crystal_barrage"));
    }
}
