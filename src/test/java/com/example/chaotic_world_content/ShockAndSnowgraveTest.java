/*
 * Tests the fire and ice Shock spells and Snowgrave on a booted server with a simulated client.
 * Each test runs a cast for set ticks, then checks health, position, AI state, packets sent to
 * players, and the client's camera, GUI and fog. One player named Client, made in start and
 * reused, stands in for the integrated client. Tests that need client-side effects move it with
 * client(x, z), which also resets its health and clears its sent packets. settle runs 200 ticks
 * after each test, and tests sit 100 blocks apart in x.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.spells.ShockRuntime;
import com.example.chaotic_world_content.spells.SnowgraveRuntime;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketShockState;
import com.example.chaotic_world_content.spells.network.PacketShockStruggle;
import com.example.chaotic_world_content.spells.network.PacketSnowgraveLock;
import com.example.chaotic_world_content.spells.network.PacketSnowgraveStorm;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShockAndSnowgraveTest extends GameTest {
    /** The integrated client's player; each test puts it where it needs it. */
    static ServerPlayer client;

    @BeforeAll
    static void start() {
        boot("");
        client = player("Client", 0, 0);
    }

    /** Whatever a test left running (a session, a freeze) has ended before the next one starts. */
    @AfterEach
    void settle() { tick(200); }

    static ServerPlayer client(double x, double z) {
        // Moves the player to y 64, restores 20 health and empties its sent-packet log, so later
        // packet checks see only this test's packets.
        client.m_6021_(x, 64, z);
        client.m_21153_(20);
        client.f_8906_.sent.clear();
        return client;
    }

    /**
     * Raises max health before setting health, since health is capped at the maximum.
     */
    static <T extends LivingEntity> T tough(T e, double health) {
        e.m_21051_(Attributes.f_22276_).m_22100_(health);
        e.m_21153_((float) health);
        return e;
    }

    static Zombie zombie(double x, double z, double health) { return tough(spawn(EntityType.f_20501_, x, z), health); }

    /**
     * Frozen statues within 2 blocks of an entity's box, used to find the one left where a victim
     * died.
     */
    static List<FrozenHumanoid> statues(LivingEntity near) {
        return overworld().m_6443_(FrozenHumanoid.class, near.m_20191_().m_82400_(2), e -> true);
    }

    @Test
    void fireShockHitsAllWithinSixBlocksOfTheTargetAtTickFifteenAndBurnsThem() {
        ServerPlayer caster = player("Pyro", 100, 0);
        Zombie target = zombie(100, 4, 100), near = zombie(105, 4, 100), far = zombie(110, 4, 100);
        lookAt(caster, target);
        assertTrue(host.cast(caster, spell("fire_shock"), 1));
        tick(34); // 20 ticks of casting, then the shock's ages 0 to 13
        assertEquals(100, target.m_21223_());
        tick(1);
        // 18 on impact and the burn's first 3 at once, on the target and whoever stands within 6 blocks, but not the caster 4 blocks away
        assertEquals(79, target.m_21223_());
        assertEquals(79, near.m_21223_());
        // far stands 10 blocks from the target, beyond the 6-block reach, and is untouched.
        assertEquals(100, far.m_21223_());
        assertEquals(20, caster.m_21223_());
        tick(5);
        // Five ticks later the burn lands again: 79 - 3 = 76.
        assertEquals(76, target.m_21223_());
    }

    @Test
    void aBurnHitsEveryFiveTicksStandingStillAndSlowerWhileMoving() {
        ServerPlayer caster = player("Stoker", 200, 0);
        Zombie still = zombie(200, 10, 100), moving = zombie(202, 10, 100);
        // Starts the shock directly, skipping the 20-tick cast, so impact comes on age 15.
        ShockRuntime.start(overworld(), caster, still, spell("fire_shock"), 0, true);
        tick(16); // impact on age 15: both burn, the first hit at once
        for (int i = 0; i < 60; i++) {
            // Moves the zombie half a block along x every tick, so every burn check sees it
            // moving.
            moving.m_6021_(moving.m_20185_() + 0.5, 64, moving.m_20189_());
            tick(1);
        }
        assertEquals(100 - 3 * 13, still.m_21223_()); // hits 0, 5, ..., 60 ticks after impact
        assertEquals(100 - 3 * 3, moving.m_21223_()); // hits 0, 5, then 30 ticks later as the spacing grows
        tick(100);
        assertEquals(91, moving.m_21223_()); // moving burnt the fire out early
    }

    @Test
    void iceShockFreezesAPlayerUntilEighteenStrugglesAndALethalOneLeavesAStatue() {
        ServerPlayer caster = player("Frost", 300, 0), victim = client(300, 8);
        lookAt(caster, victim);
        assertTrue(host.cast(caster, spell("ice_shock"), 1));
        tick(35);
        // The ice shock leaves the player at 2 health.
        assertEquals(2, victim.m_21223_());
        // A single state packet tells the frozen player of a 140-tick freeze.
        assertEquals(List.of(new PacketShockState(140)), sent(victim, PacketShockState.class));
        // Pinned where it was struck; the frozen player's own cast is cancelled
        victim.m_6021_(300, 64, 12);
        lookAt(victim, caster);
        assertTrue(host.cast(victim, spell("fire_shock"), 1));
        tick(1);
        // One tick after being moved to z 12, the victim is back at z 8.
        assertEquals(new Vec3(300, 64, 8), victim.m_20182_());
        assertFalse(MagicData.getPlayerMagicData(victim).isCasting());
        // Holding a movement key struggles every other tick; the input itself goes nowhere
        int struggles = NetworkHandler.CHANNEL.sentToServer.size();
        host.client.forwardKey = 1;
        tick(34);
        // While frozen, the client player's forward input stays 0.
        assertEquals(0, host.client.f_91074_.f_108618_.f_108567_);
        assertEquals(List.of(new PacketShockState(140)), sent(victim, PacketShockState.class));
        // 36 ticks of holding give 18 struggles, one every other tick, which frees the player and
        // sends a 0-tick state.
        tick(2);
        host.client.forwardKey = 0;
        assertEquals(18, NetworkHandler.CHANNEL.sentToServer.subList(struggles, NetworkHandler.CHANNEL.sentToServer.size()).stream().filter(PacketShockStruggle.class::isInstance).count());
        assertEquals(List.of(new PacketShockState(140), new PacketShockState(0)), sent(victim, PacketShockState.class));

        // A 20-health zombie hit by a level-2 ice shock dies and leaves one statue, whose summoner
        // is that caster.
        Zombie zombie = zombie(306, 0, 20);
        ServerPlayer other = player("Frost2", 300, -2);
        lookAt(other, zombie);
        assertTrue(host.cast(other, spell("ice_shock"), 2));
        tick(35);
        assertFalse(zombie.m_6084_());
        assertEquals(1, statues(zombie).size());
        assertEquals(other.m_20148_(), statues(zombie).get(0).getSummonerUUID());
    }

    @Test
    void aNewFreezeOnAFrozenMobKeepsItsOriginalAiStateAndOneSavedFrozenWakesOnLoad() {
        ServerPlayer caster = player("Chill", 400, 0);
        Zombie awake = zombie(400, 5, 100), asleep = zombie(405, 5, 100), saved = zombie(410, 5, 100);
        asleep.m_21557_(true);
        // asleep starts with its AI already off. All three are frozen by the same call.
        for (Zombie z : List.of(awake, asleep, saved)) ShockRuntime.start(overworld(), caster, z, spell("ice_shock"), 1, false);
        tick(16);
        assertTrue(awake.m_21525_());
        // Unloaded with its chunk while frozen, then loaded again.
        CompoundTag tag = saved.m_20240_(new CompoundTag());
        saved.m_146870_();
        Zombie loaded = EntityType.f_20501_.m_20615_(overworld());
        loaded.m_20258_(tag);
        overworld().m_7967_(loaded);
        tick(50);
        assertFalse(loaded.m_21525_());
        // awake is frozen again while still frozen. Once the freeze runs out it wakes, while
        // asleep, which began with AI off, stays that way.
        ShockRuntime.start(overworld(), caster, awake, spell("ice_shock"), 1, false);
        tick(16);
        assertTrue(awake.m_21525_());
        tick(141);
        assertFalse(awake.m_21525_());
        assertTrue(asleep.m_21525_());
    }

    @Test
    void snowgraveLocksBothSidesStormsKillsAndLeavesAStatueOnlyItsCasterBreaks() {
        ServerPlayer caster = client(500, 0), victim = tough(player("Snowman", 510, 0), 250), stranger = player("Passer", 500, 5);
        lookAt(caster, victim);
        assertTrue(host.cast(caster, spell("snowgrave"), 1));
        // Each side gets a 185-tick lock packet naming the other's entity id.
        assertEquals(List.of(new PacketSnowgraveLock(185, victim.m_19879_())), sent(caster, PacketSnowgraveLock.class));
        assertEquals(List.of(new PacketSnowgraveLock(185, caster.m_19879_())), sent(victim, PacketSnowgraveLock.class));
        tick(70);
        // The caster's camera turns to the victim along +x
        assertEquals(-90, host.client.computeCameraAngles(0)[0], 0.01);
        // No storm packet goes out before tick 71, and then exactly one of 110 ticks.
        assertTrue(sent(caster, PacketSnowgraveStorm.class).isEmpty());
        tick(1);
        assertEquals(List.of(new PacketSnowgraveStorm(110)), sent(caster, PacketSnowgraveStorm.class));
        tick(9);
        // The first ten storm ticks do no damage.
        assertEquals(250, victim.m_21223_());
        assertTrue(host.client.computeCameraAngles(0)[1] > 0);
        // During the storm the client GUI draws 72 blits, and the fifth value from computeFog is
        // under 50.
        assertEquals(72, host.client.renderGui(0).drawn(GuiGraphics.Blit.class).size());
        assertTrue(host.client.computeFog(0, 1, 1, 1, 192)[4] < 50);
        tick(1);
        // The first hit takes 100 of the 250, and the caster has been raised to y 67.
        assertEquals(150, victim.m_21223_());
        assertEquals(67, caster.m_20186_(), 1e-9);
        tick(2); // a hit every tick: dead on the third
        assertFalse(victim.m_6084_());
        FrozenHumanoid statue = statues(victim).get(0);
        // A stranger's hit leaves the statue standing, but the caster's hit removes it.
        statue.m_6469_(stranger.m_269291_().m_269075_(stranger), 1);
        assertFalse(statue.m_213877_());
        statue.m_6469_(caster.m_269291_().m_269075_(caster), 1);
        assertTrue(statue.m_213877_());

        tick(98); // the session ends at 180: both are let go, and the caster's next fall is forgiven
        // The caster's second lock packet carries 0 ticks and entity -1, which is the release.
        assertEquals(new PacketSnowgraveLock(0, -1), sent(caster, PacketSnowgraveLock.class).get(1));
        // A 20-block drop after the session costs no health, but a second one does, so only one
        // fall is forgiven.
        caster.m_6021_(500, 84, 0);
        tick(60);
        assertEquals(20, caster.m_21223_());
        caster.m_6021_(500, 84, 0);
        tick(60);
        assertTrue(caster.m_21223_() < 20);
    }

    @Test
    void aSnowgraveStatueIgnoresHitsWithoutItsCaster() {
        ServerPlayer caster = player("Sculptor", 600, 0);
        Zombie zombie = zombie(600, 5, 20), plain = zombie(605, 5, 20);
        // Makes a snowgrave statue directly, with no cast.
        SnowgraveRuntime.createFrozenVictim(overworld(), caster, zombie, zombie.m_20182_());
        FrozenHumanoid statue = statues(zombie).get(0), iron = new FrozenHumanoid(overworld(), plain);
        overworld().m_7967_(iron);
        // Neither a level source nor the victim zombie's own hit breaks the snowgrave statue,
        // while the plain statue breaks from the level source.
        statue.m_6469_(overworld().m_269111_().m_269425_(), 5);
        statue.m_6469_(zombie.m_269291_().m_269333_(zombie), 5);
        iron.m_6469_(overworld().m_269111_().m_269425_(), 5);
        assertFalse(statue.m_213877_());
        assertTrue(iron.m_213877_());
    }

    @Test
    void aCancelledSnowgraveEndsTheSession() {
        ServerPlayer caster = player("Quitter", 700, 0), victim = client(708, 0);
        lookAt(caster, victim);
        assertTrue(host.cast(caster, spell("snowgrave"), 1));
        // With forward held during the session, the client's input reads 0 while locked and 1 one
        // tick after the cast is cancelled.
        host.client.forwardKey = 1;
        tick(10);
        assertEquals(0, host.client.f_91074_.f_108618_.f_108567_);
        CancelCastPacket.cancelCast(caster, true);
        tick(1);
        assertEquals(1, host.client.f_91074_.f_108618_.f_108567_);
        host.client.forwardKey = 0;
        // Moved after the cancel, the victim stays put for 100 ticks at full health, gets the
        // release lock packet and never sees a storm.
        victim.m_6021_(708, 64, 3);
        tick(100);
        assertEquals(new Vec3(708, 64, 3), victim.m_20182_());
        assertEquals(20, victim.m_21223_());
        assertEquals(new PacketSnowgraveLock(0, -1), sent(victim, PacketSnowgraveLock.class).get(1));
        assertTrue(sent(victim, PacketSnowgraveStorm.class).isEmpty());
    }
}
