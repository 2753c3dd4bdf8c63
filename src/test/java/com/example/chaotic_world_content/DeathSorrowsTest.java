/*
 * Checks death_sorrows through the commands the server records, the client's active flag and
 * vignette, and the caster's last chat key, in a host booted with roaring, cataclysm_spellbooks
 * and traveloptics. commands() is cumulative, so each check compares sizes or slices taken before
 * and after a step. The caster is created once and shared.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.spells.client.ClientDeathSorrowsData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeathSorrowsTest extends GameTest {
    static ServerPlayer caster;

    @BeforeAll
    static void start() {
        boot("roaring,cataclysm_spellbooks,traveloptics");
        caster = player("caster", 0, 0);
    }

    static List<String> commands() { return host.server.m_129892_().executed.stream().map(e -> e.command()).toList(); }

    /**
     * Reads the translation key of the player's latest message; the player must have at least one
     * message.
     */
    static String last(ServerPlayer p) { return ((MutableComponent) p.messages.get(p.messages.size() - 1)).getKey(); }

    /**
     * The vignette counts as shown when rendering the GUI draws at least one blit.
     */
    static boolean vignette() { return !host.client.renderGui(0).drawn(GuiGraphics.Blit.class).isEmpty(); }

    @Test
    void theContinuousCastBombardsItsTargetEveryTickWithTheOverlayOn() {
        Zombie zombie = spawn(EntityType.f_20501_, 0, 6);
        lookAt(caster, zombie);
        int before = commands().size();
        assertTrue(host.cast(caster, spell("death_sorrows"), 2));
        // The cast must issue exactly these two commands, in this order, before anything else.
        assertEquals(List.of("cast @s traveloptics:eek 1", "effect give " + zombie.m_20148_() + " cataclysm_spellbooks:shutdown 60 0"), commands().subList(before, commands().size()));
        assertTrue(ClientDeathSorrowsData.active);
        assertTrue(vignette());
        assertEquals("message.bielgg_spells.death_sorrows.activated", last(caster));

        tick(10);
        // Summon commands are picked out by " 81.0 " in their text; at least 50 of them must
        // appear in 10 ticks.
        List<String> summons = commands().stream().filter(c -> c.contains(" 81.0 ")).toList();
        assertTrue(summons.size() >= 50);
        assertTrue(summons.stream().allMatch(c -> c.contains("{Damage:100,") || c.contains("{Damage:40,")));
        assertTrue(commands().contains("damage " + zombie.m_20148_() + " 60 magic by " + caster.m_20148_()));

        // 200 ticks after the cast the effect has ended, and the 5 ticks that follow issue no
        // further commands.
        tick(190);
        assertFalse(ClientDeathSorrowsData.active);
        assertFalse(vignette());
        assertEquals("message.bielgg_spells.death_sorrows.ended", last(caster));
        int count = commands().size();
        tick(5);
        assertEquals(count, commands().size());
    }

    @Test
    void withoutALivingTargetNothingFalls() {
        ServerPlayer hunter = player("hunter", 100, 0);
        Zombie zombie = spawn(EntityType.f_20501_, 106, 0);
        // The cast fails while the hunter is not looking at a living target and succeeds once it
        // is.
        assertFalse(host.cast(hunter, spell("death_sorrows"), 1));
        lookAt(hunter, zombie);
        assertTrue(host.cast(hunter, spell("death_sorrows"), 1));
        int count = commands().size();
        tick(1);
        assertTrue(commands().size() > count);
        // After the zombie is killed with 1000 damage, the next 5 ticks must add no commands.
        zombie.m_6469_(hunter.m_269291_().m_269075_(hunter), 1000);
        count = commands().size();
        tick(5);
        assertEquals(count, commands().size());
    }
}
