/*
 * Exercises arena duels end to end in a game booted with the roaring, cataclysm_spellbooks and
 * traveloptics content. All tests share the ArenaManager singleton, and the first two share the
 * same client player. Sessions start either by casting the_final_breath at an aimed zombie or
 * through duel, then are driven by ticks, scrolls, use presses and kills. Results are read from
 * the newest chat message key, the command history, ClientArenaData and the blocks and entities of
 * both dimensions. Later tests put their players at x 400 to 1000, so each arena, centred on its
 * caster's x and z at height 200 in the nether, sits apart from the rest.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.spells.arena.ArenaManager;
import com.example.chaotic_world_content.spells.arena.ArenaSession;
import com.example.chaotic_world_content.spells.client.ClientArenaData;
import com.example.chaotic_world_content.spells.network.PacketArenaInput;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ArenaTest extends GameTest {
    static ServerPlayer client;
    static Item FLESH;

    /**
     * An id without a namespace resolves under minecraft, so "rotten_flesh" means
     * minecraft:rotten_flesh.
     */
    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    @BeforeAll
    static void start() {
        boot("roaring,cataclysm_spellbooks,traveloptics");
        client = player("client", 0, 0);
        FLESH = item("rotten_flesh");
    }

    static String last(ServerPlayer p) {
        // The newest message's key with the message.bielgg_spells. prefix cut off, for example
        // arena.victim_died. It throws if the player has received no messages.
        return ((MutableComponent) p.messages.get(p.messages.size() - 1)).getKey().replace("message.bielgg_spells.", "");
    }

    /**
     * Every command the server has run so far, in order, so checks search the whole history and
     * not one tick's.
     */
    static List<String> commands() { return host.server.m_129892_().executed.stream().map(e -> e.command()).toList(); }

    static ServerLevel nether() { return host.server.m_129880_(Level.f_46429_); }

    static ArenaSession duel(ServerPlayer caster, LivingEntity victim) {
        // Starts a session straight through the manager with arguments 1 and 1.0F, skipping the
        // spell's cast and aim.
        ArenaManager.getInstance().startSession(caster, victim, 1, 1.0F);
        return ArenaManager.getInstance().getSession(caster);
    }

    /**
     * The centre the assertions assume: the caster's x and z at y 200. For a caster at (800, z 0)
     * this is (800, 200, 0).
     */
    static BlockPos centre(ServerPlayer caster) { return BlockPos.m_274561_(caster.m_20185_(), 200, caster.m_20189_()); }

    /**
     * A 1000-point hit from a damage source built from the given player, far above a zombie's
     * health, so the kill is credited to that player.
     */
    static void kill(LivingEntity victim, ServerPlayer by) { victim.m_6469_(by.m_269291_().m_269075_(by), 1000); }

    @Test
    void theFinalBreathTakesBothToTheArenaAndTheTargetsDeathWinsIt() {
        Zombie zombie = spawn(EntityType.f_20501_, 0, 5);
        lookAt(client, zombie);
        assertTrue(host.cast(client, spell("the_final_breath"), 1));
        // Long enough for the cast to finish and the session to move both entities to the nether.
        tick(201);
        LivingEntity victim = ArenaManager.getInstance().getSession(client).getVictim();
        assertSame(nether(), client.m_9236_());
        assertSame(nether(), victim.m_9236_());
        // The caster arrives two blocks above the centre's height of 200, within half a block.
        assertEquals(202, client.m_20186_(), 0.5);
        BlockPos centre = centre(client);
        // One block at offset (10, 3, -4) from the centre shows the arena was built.
        assertEquals(Blocks.f_50752_, nether().m_8055_(centre.m_7918_(10, 3, -4)).m_60734_());
        // In the arena the player is in adventure mode with flag f_35935_ set, and plain item use
        // is refused.
        assertEquals(GameType.ADVENTURE, client.f_8941_.m_9290_());
        assertTrue(client.m_150110_().f_35935_);
        assertFalse(host.useItem(client, InteractionHand.MAIN_HAND));

        List<String> hud = host.client.renderGui(0).drawn(GuiGraphics.Text.class).stream().map(GuiGraphics.Text::text).toList();
        // The HUD begins with the timer, then the five slot names for slots 0 to 4 in order.
        assertEquals(List.of("Time left: 120s", "Infernal Strike", "Comet Shower", "Magma Bomb", "Lava Bomb", "Death Sorrows"), hud.subList(0, 6));

        // Scrolling down twice selects the magma bomb, which costs 20 seconds and starts its cooldown.
        host.client.scroll(-1);
        host.client.scroll(-1);
        assertEquals(2, ClientArenaData.selectedSlot);
        int before = ClientArenaData.timeLeft;
        host.pressUse();
        assertEquals("arena.cast_spell", last(client));
        // The timer counts ticks at 20 per second, so 20 seconds show up as 400 in both the timer
        // and the cooldown.
        assertEquals(before - 400, ClientArenaData.timeLeft);
        assertEquals(400, ClientArenaData.cooldowns.get(2));
        host.client.scroll(1);
        host.pressUse();
        assertEquals("arena.spell_not_found", last(client));

        // From slot 1, two more upward scrolls pass slot 0 and wrap to slot 4, Death Sorrows.
        // Within 10 ticks its level-1 bombardment appears as commands: a blood crystal with Damage
        // 50 (50 times 1) and 30 magic damage (jaw 30 times 1).
        host.client.scroll(1);
        host.client.scroll(1);
        host.pressUse();
        tick(10);
        List<String> run = commands();
        assertTrue(run.contains("cast @s traveloptics:eek 1"));
        assertTrue(run.contains("effect give " + victim.m_20148_() + " cataclysm_spellbooks:shutdown 60 0"));
        assertTrue(run.stream().anyMatch(c -> c.startsWith("summon cataclysm_spellbooks:blood_crystal") && c.contains("{Damage:50,")));
        assertTrue(run.contains("damage " + victim.m_20148_() + " 30 magic by " + client.m_20148_()));

        victim.m_6469_(client.m_269291_().m_269075_(client), 5);
        float health = victim.m_21223_();
        // Healing by 4 after a 5-point hit leaves health unchanged, so the victim cannot heal in
        // the arena.
        victim.m_5634_(4);
        assertEquals(health, victim.m_21223_());
        kill(victim, client);
        // The caster's kill wins the duel; the victim's flesh lands in the caster's inventory and
        // f_36079_ reads 5.
        assertEquals("arena.victim_died", last(client));
        assertTrue(client.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(FLESH)));
        assertEquals(5, client.f_36079_);

        // The return to the overworld happens on the tick after the death, not during it.
        tick(1);
        assertNull(ArenaManager.getInstance().getSession(client));
        assertSame(overworld(), client.m_9236_());
        assertEquals(0, client.m_20185_(), 0.01);
        assertEquals(GameType.SURVIVAL, client.f_8941_.m_9290_());
        assertFalse(client.m_150110_().f_35935_);
        assertFalse(ClientArenaData.active);
        // The aimed zombie can still be found in the overworld by its UUID.
        assertNotNull(overworld().m_8791_(zombie.m_20148_()));
        // All 21 × 21 × 21 positions from -10 to 10 around the centre must pass m_60795_ once the
        // arena is torn down.
        for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-10, -10, -10), centre.m_7918_(10, 10, 10))) assertTrue(nether().m_8055_(pos).m_60795_());
    }

    /** Scrolling wraps both ways; a cast meets the ultimate lock, then the slot's cooldown, then slot 4. */
    @Test
    void castsMeetTheUltimateLockThenCooldownsThenSlotFourAndTheTimerLoses() {
        // session.scroll(n) moves the slot by n with wraparound over 0 to 4, so -1 from 0 gives 4
        // and +1 from 4 gives 0.
        ArenaSession session = duel(client, spawn(EntityType.f_20501_, 0, -5));
        session.scroll(-1);
        assertEquals(4, ClientArenaData.selectedSlot);
        session.scroll(1);
        assertEquals(0, ClientArenaData.selectedSlot);
        // Slot 2 casts once; the second try meets its cooldown.
        session.scroll(2);
        session.tryCast();
        session.tryCast();
        assertEquals("arena.spell_cooldown", last(client));
        // Slot 4 starts the ultimate. Two slots back, slot 2 then reports the ultimate lock even
        // though it is also on cooldown.
        session.scroll(2);
        session.tryCast();
        assertEquals("death_sorrows.activated", last(client));
        session.scroll(-2);
        session.tryCast();
        assertEquals("arena.death_arrival_locked", last(client));
        // Once the ultimate ends, slot 4 is on its own cooldown.
        tick(1200);
        assertEquals("death_sorrows.ended", last(client));
        session.scroll(2);
        session.tryCast();
        assertEquals("arena.spell_cooldown", last(client));
        // At most 1200 of the 2400-tick timer remain by now, so 2010 more ticks run it out and
        // send the caster home.
        tick(2010);
        assertEquals("arena.time_up", last(client));
        assertSame(overworld(), client.m_9236_());
    }

    @Test
    void aPlayerInADuelCanNeitherStartNorBeTheTargetOfAnother() {
        // All three players stand near x 400, away from the other tests' arenas.
        ServerPlayer caster = player("duellist", 400, 0), target = player("target", 400, 5), other = player("other", 400, 10);
        Zombie zombie = spawn(EntityType.f_20501_, 400, 15);
        duel(caster, target);
        // The paired caster and target each get someone_in_duel when trying to start another duel,
        // and an outsider aiming at the target gets target_in_duel.
        ArenaManager.getInstance().startSession(caster, zombie, 1, 1.0F);
        assertEquals("arena.someone_in_duel", last(caster));
        ArenaManager.getInstance().startSession(target, zombie, 1, 1.0F);
        assertEquals("arena.someone_in_duel", last(target));
        ArenaManager.getInstance().startSession(other, target, 1, 1.0F);
        assertEquals("arena.target_in_duel", last(other));
        PacketArenaInput.handle(new PacketArenaInput(PacketArenaInput.Action.CAST), () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, target));
        assertEquals("arena.someone_in_duel", last(caster));
        // None of the refused starts moved anyone, and the target's session still belongs to the
        // first caster.
        assertSame(overworld(), zombie.m_9236_());
        assertSame(overworld(), other.m_9236_());
        assertSame(caster, ArenaManager.getInstance().getSession(target).getCaster());
    }

    @Test
    void aLiveArenasBlocksWithstandBreakingAndExplosions() {
        ServerPlayer caster = player("builder", 600, 0);
        duel(caster, spawn(EntityType.f_20501_, 600, 5));
        // inside is 9 below and 3 across from the centre, within the arena's ±10 cube; outside is
        // 30 blocks along x, beyond it.
        BlockPos inside = centre(caster).m_7918_(3, -9, 3), outside = centre(caster).m_7918_(30, 0, 0);
        for (BlockPos pos : List.of(inside, outside)) nether().m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        // The caster's game mode refuses m_9280_ on the arena block.
        assertFalse(caster.f_8941_.m_9280_(inside));
        nether().explode(null, inside.m_123341_(), inside.m_123342_(), inside.m_123343_(), 3);
        nether().explode(null, outside.m_123341_(), outside.m_123342_(), outside.m_123343_(), 3);
        // The same power-3 blast leaves the arena block standing while the block outside becomes
        // f_50016_.
        assertEquals(Blocks.f_50069_, nether().m_8055_(inside).m_60734_());
        assertEquals(Blocks.f_50016_, nether().m_8055_(outside).m_60734_());
    }

    @Test
    void dropsThatDoNotFitStayOnTheirItemEntityAndFollowTheCasterHome() {
        ServerPlayer caster = player("hoarder", 800, 0);
        // Fills all 36 main slots, with slot 0 one short of a full stack of flesh and the rest
        // full stone, so exactly one more flesh fits.
        for (int i = 0; i < 36; i++) caster.m_150109_().f_35974_.set(i, new ItemStack(i == 0 ? FLESH : item("stone"), i == 0 ? 63 : 64));
        LivingEntity victim = duel(caster, spawn(EntityType.f_20501_, 800, 5)).getVictim();
        // The victim holds 5 flesh in its main hand.
        victim.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(FLESH, 5));
        kill(victim, caster);
        // One flesh tops slot 0 up to 64. What is left stays on the ground around the centre as
        // two item entities of 4 and 1.
        assertEquals(64, caster.m_150109_().f_35974_.get(0).m_41613_());
        assertEquals(List.of(4, 1), counts(nether(), centre(caster)));
        tick(1);
        // A tick later both item entities, still 4 and 1, are found near (800, 64, 0) in the
        // overworld.
        assertEquals(List.of(4, 1), counts(overworld(), BlockPos.m_274561_(800, 64, 0)));
    }

    /** A mob caster's ultimate runs once, the timer then runs out, and the mob comes home as it was, from either dimension. */
    @Test
    void aMobCastersUltimateRunsOnceAndItComesHomeAsItWas() {
        List<LivingEntity> casters = new ArrayList<>();
        List<ServerPlayer> victims = new ArrayList<>();
        // One mob caster per dimension, indexed by casters.size(): the overworld pair at z 0 and
        // 5, the nether pair at z 50 and 55.
        for (ServerLevel level : List.of(overworld(), nether())) {
            ServerPlayer victim = player("victim" + casters.size(), 1000, 5 + 50 * casters.size());
            victim.m_150110_().f_35934_ = true;
            LivingEntity caster = host.spawn(EntityType.f_20501_, level, 1000, 64, 50 * casters.size());
            ArenaManager.getInstance().startSession(caster, victim, 1, 1.0F);
            casters.add(caster);
            victims.add(victim);
        }
        tick(3602);
        for (ServerPlayer victim : victims) assertNull(ArenaManager.getInstance().getSession(victim));
        for (LivingEntity old : casters) {
            // Each caster is fetched again by UUID from the server level of its recorded
            // dimension, rather than read from the object held since before the trips.
            LivingEntity caster = (LivingEntity) host.server.m_129880_(old.m_9236_().m_46472_()).m_8791_(old.m_20148_());
            assertFalse(caster.m_20147_() || caster.m_20068_());
            assertEquals(0.23, caster.m_21051_(Attributes.f_22279_).m_22115_(), 1e-6);
            assertEquals(0, caster.m_21051_(Attributes.f_22278_).m_22115_());
        }
    }

    static List<Integer> counts(ServerLevel level, BlockPos at) {
        // Stack sizes of the item entities in the box built from at with m_82400_(10), in the
        // order the level returns them.
        return level.m_45933_(null, new AABB(at).m_82400_(10)).stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_().m_41613_()).toList();
    }
}
