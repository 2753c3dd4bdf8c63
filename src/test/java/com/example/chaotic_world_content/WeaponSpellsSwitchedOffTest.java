/*
 * Boots the host with both weapon spells switched off. Fresh axes and swords then get no spell
 * wheel. Within 20 ticks in a player's inventory, a wheel marked by the mod's slot tag is taken
 * away, while an unmarked wheel on the same kinds of item stays.
 */
package com.example.chaotic_world_content;

import static com.example.chaotic_world_content.WeaponSpellsTest.item;
import static com.example.chaotic_world_content.WeaponSpellsTest.wheel;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WeaponSpellsSwitchedOffTest extends GameTest {
    @BeforeAll
    static void start() { boot("", "rude_buster.enabled=false", "x_slash.enabled=false"); }

    @Test
    void withTheirSpellsOffWeaponsGetNoWheelAndLoseTheOneTheyCarryButKeepTheirOwn() {
        ItemStack axe = new ItemStack(item("iron_axe")), sword = new ItemStack(item("diamond_sword"));
        ItemStack ownAxe = new ItemStack(item("iron_axe")), ownSword = new ItemStack(item("diamond_sword"));
        assertFalse(wheel(axe) || wheel(sword));
        for (ItemStack stack : List.of(axe, sword, ownAxe, ownSword)) ISpellContainer.create(1, true, false).save(stack);
        // These tags mark a wheel as one the mod added; only the tagged stacks lose theirs, while
        // ownAxe and ownSword keep their wheels.
        axe.m_41784_().m_128379_("BielGGAxeSpellSlot", true);
        sword.m_41784_().m_128379_("QuillSwordSpellSlot", true);
        ServerPlayer player = player("Ann", 0.5, 0.5);
        player.m_150109_().f_35974_.set(3, axe);
        player.m_150109_().f_35976_.set(0, sword);
        player.m_150109_().f_35974_.set(4, ownAxe);
        player.m_150109_().f_35974_.set(5, ownSword);
        // 20 ticks give the inventory check time to run over all three slots.
        tick(20);
        assertFalse(wheel(axe) || wheel(sword));
        assertTrue(wheel(ownAxe) && wheel(ownSword));
    }
}
