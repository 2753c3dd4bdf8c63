/*
 * Checks the thorn ring and white cloak curios: the ring's effects, mana cost, health drain, death
 * on removal and the torment that follows, plus the cloak's snow packets and particles and the ice
 * power it grows. The player me is shared across tests and reassigned when it respawns. kills is
 * never reset, so every iceShockKill places its zombie farther along x. Sound, packet and particle
 * counts are cumulative, so tests compare values taken before and after a step.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.mixin.irons_spellbooks.client.AbstractSpellClientManaCostMixin;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.network.PacketCloakSnow;
import com.example.chaotic_world_content.spells.network.PacketThornTorment;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import standin.VanillaParticle;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

class EquipmentTest extends GameTest {
    static ServerPlayer me;
    static int kills;

    @BeforeAll
    static void start() { boot(""); me = player("me", 0, 0); }

    static ItemStack ring() { return new ItemStack(ShadowMagicRegistry.THORN_RING.get()); }
    static ItemStack cloak() { return new ItemStack(ShadowMagicRegistry.WHITE_CLOAK.get()); }
    /**
     * Equips into index 0 of the named curio slot; wearing ItemStack.f_41583_ is how the tests
     * take the ring off.
     */
    static void wear(LivingEntity who, String slot, ItemStack stack) { assertTrue(CuriosApi.getCuriosHelper().setEquippedCurio(who, slot, 0, stack)); }
    /**
     * Returns -1 when the effect is absent, so an absent effect never equals an amplifier.
     */
    static int amp(LivingEntity who, MobEffect effect) { MobEffectInstance e = who.m_21124_(effect); return e == null ? -1 : e.m_19564_(); }
    static double icePower(ServerPlayer p) { return p.m_21051_(AttributeRegistry.ICE_SPELL_POWER.get()).m_22135_(); }
    /**
     * Counts every play of the sound on the client so far, matched by its location.
     */
    static long heard(SoundEvent sound) { return host.client.m_91106_().played.stream().filter(s -> s.m_7904_().equals(sound.m_11660_())).count(); }
    static long snowflakes() { return host.client.f_91061_.particles().stream().filter(p -> p instanceof VanillaParticle v && v.options() == ParticleTypes.f_175821_).count(); }
    /**
     * Counts the cloak snow packets sent to `to` that name wearer's entity id.
     */
    static long snowFor(ServerPlayer to, LivingEntity wearer) { return sent(to, PacketCloakSnow.class).stream().filter(m -> m.entityId() == wearer.m_19879_()).count(); }

    /** The player ice-shocks a one-health zombie to death (each beside the last, whose statue would block the aim). */
    static void iceShockKill(ServerPlayer p) {
        // The zombie stands 4 blocks ahead in z and 2 blocks farther along x for each earlier
        // kill.
        Zombie zombie = spawn(EntityType.f_20501_, p.m_20185_() + 2 * kills++, p.m_20189_() + 4);
        zombie.m_21153_(1);
        lookAt(p, zombie);
        // Mana is reset to 1000 before each kill, so one cast's cost can be read off afterwards.
        MagicData.getPlayerMagicData(p).setMana(1000);
        assertTrue(host.cast(p, spell("ice_shock"), 1));
        tick(40);
        assertFalse(zombie.m_6084_());
    }

    @Test
    void thornRingBindsHalvesManaDrainsAndItsRemovalKillsThenTorments() throws Exception {
        long jingles = heard(SpellRegistry.JINGLE_SOUND.get());
        wear(me, "ring", ring());
        wear(me, "ring", ring());
        // Equipping a second ring plays the jingle only once.
        assertEquals(jingles + 1, heard(SpellRegistry.JINGLE_SOUND.get()));
        // Over 100 ticks the two effects hold at amplifiers 1 and 2 on every tick.
        for (int t = 0; t < 100; t++, tick(1)) assertEquals(List.of(1, 2), List.of(amp(me, MobEffects.f_19606_), amp(me, MobEffects.f_19600_)));

        iceShockKill(me);
        // With the ring on, the cast costs 175 mana, leaving 825.
        assertEquals(1000 - 175, MagicData.getPlayerMagicData(me).getMana());
        // The cost the client shows, through the client mixin (mixins are not applied here).
        CallbackInfoReturnable<Integer> shown = new CallbackInfoReturnable<>("getManaCost", true, spell("ice_shock").getManaCost(1));
        Method display = AbstractSpellClientManaCostMixin.class.getDeclaredMethod("bielggSpells$displayThornRingManaCost", int.class, CallbackInfoReturnable.class);
        display.setAccessible(true);
        display.invoke(new AbstractSpellClientManaCostMixin() { }, 1, shown);
        assertEquals(175, shown.getReturnValue());

        float health = me.m_21223_();
        tick(100);
        // 100 ticks drain 2 health.
        assertEquals(health - 2, me.m_21223_());
        me.m_21153_(13);
        tick(400);
        // Starting from 13, another 400 ticks end at 10, not lower, so the drain stops at 10.
        assertEquals(10, me.m_21223_());

        wear(me, "ring", ItemStack.f_41583_);
        tick(1);
        // Taking the ring off kills the wearer on the next tick.
        assertFalse(me.m_6084_());
        me = host.respawn(me);
        tick(20);
        assertTrue(me.m_6084_());
        // After respawning, the torment effects have amplifiers 2, 0 and 1.
        assertEquals(List.of(2, 0, 1), List.of(amp(me, MobEffects.f_19613_), amp(me, MobEffects.f_19597_), amp(me, MobEffects.f_19599_)));
        assertTrue(sent(me, PacketThornTorment.class).contains(PacketThornTorment.state(true)));
        assertFalse(host.client.renderGui(0).drawn(GuiGraphics.Fill.class).isEmpty());
        long voices = heard(SpellRegistry.VOICE_SOUND.get());
        // Waits at most 130 ticks for a torment packet with a non-negative messageIndex, which
        // marks a whisper.
        for (int t = 0; t < 130 && sent(me, PacketThornTorment.class).stream().allMatch(m -> m.messageIndex() < 0); t++) tick(1);
        assertEquals(voices + 1, heard(SpellRegistry.VOICE_SOUND.get()));
        // A whisper: six echoes and the line itself.
        assertEquals(7, host.client.renderGui(0).drawn(GuiGraphics.Text.class).size());

        wear(me, "ring", ring());
        tick(20);
        // Wearing the ring again ends the torment: the effect is gone and the GUI draws nothing.
        assertEquals(-1, amp(me, MobEffects.f_19613_));
        assertTrue(host.client.renderGui(0).drawn.isEmpty());
    }

    @Test
    void whiteCloakSnowsOnItsWearerAndWithTheRingGrowsIcePowerKeptAcrossDeath() {
        ServerPlayer watcher = player("watcher", 3, 0);
        me.m_8061_(EquipmentSlot.CHEST, cloak());
        // The wearer's own client shows the snow only in third person.
        host.client.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        tick(4);
        // Four ticks send two snow packets, one every two ticks, both to the wearer and to a
        // nearby watcher.
        assertEquals(2, snowFor(me, me));
        assertEquals(2, snowFor(watcher, me));
        // In first person the wearer's client spawns no snowflakes; after two ticks in third
        // person it spawns 4.
        assertEquals(0, snowflakes());
        host.client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        tick(2);
        assertEquals(4, snowflakes());

        ServerPlayer winter = player("winter", -20, 0);
        wear(winter, "back", cloak());
        wear(winter, "ring", ring());
        iceShockKill(winter);
        // One kill with both items on raises ice power from 1.0 to 1.01.
        assertEquals(1.01, icePower(winter), 1e-9);
        // Float.MAX_VALUE damage kills the player, and the growth must survive the respawn once
        // both items are worn again.
        winter.m_6469_(winter.m_269291_().m_287172_(), Float.MAX_VALUE);
        winter = host.respawn(winter);
        wear(winter, "ring", ring());
        wear(winter, "back", cloak());
        tick(20);
        assertEquals(1.01, icePower(winter), 1e-9);
    }

    @Test
    void ringBuffsLeaveAStrongerEffectUntilItEnds() {
        ServerPlayer p = player("strong", 1000, 0);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 30, 4));
        wear(p, "ring", ring());
        tick(10);
        // A stronger effect that already exists is not replaced: amplifier 4 stays while it lasts.
        assertEquals(4, amp(p, MobEffects.f_19600_));
        assertEquals(1, amp(p, MobEffects.f_19606_));
        tick(40);
        // After 50 ticks the 30-tick effect has run out and the ring's amplifier 2 is back.
        assertEquals(2, amp(p, MobEffects.f_19600_));
    }

    @Test
    void iceGrowthNeedsTheRingAndStopsAt470() {
        ServerPlayer p = player("grower", 2000, 0);
        p.m_8061_(EquipmentSlot.CHEST, cloak());
        iceShockKill(p);
        tick(20);
        // A kill without the ring adds no growth.
        assertEquals(1.0, icePower(p), 1e-9);
        wear(p, "ring", ring());
        p.getPersistentData().m_128405_("NivalisWhiteCloakIceGrowth", 470);
        tick(240);
        iceShockKill(p);
        assertEquals(470, p.getPersistentData().m_128451_("NivalisWhiteCloakIceGrowth"));
        // At the cap of 470 a further kill adds nothing; power is 1.0 + 470 × 0.01 = 5.7, with no
        // message sent.
        assertEquals(5.7, icePower(p), 1e-9);
        assertTrue(p.messages.isEmpty());
    }

    @Test
    void aBackSlotCloakSnowsOnlyWhereItWouldRender() {
        ServerPlayer p = player("back", 3000, 0);
        wear(p, "back", cloak());
        ICurioStacksHandler back = CuriosApi.getCuriosHelper().getCuriosHandler(p).orElseThrow().getCurios().get("back");
        tick(2);
        assertEquals(1, snowFor(p, p));
        back.getRenders().set(0, false);
        tick(2);
        assertEquals(1, snowFor(p, p));
        back.getRenders().set(0, true);
        back.getCosmeticStacks().setStackInSlot(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("stick"))));
        tick(2);
        assertEquals(1, snowFor(p, p));
        back.getCosmeticStacks().setStackInSlot(0, ItemStack.f_41583_);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100));
        tick(2);
        assertEquals(1, snowFor(p, p));
    }

    @Test
    void aSecondRemovalCursesWithoutKillingAndTheTormentsFirstWhisperAndWoundKeepTheirWindows() {
        // Three separate players sample the random timings several times.
        for (int n = 0; n < 3; n++) {
            ServerPlayer p = player("tormented" + n, 4000 + 10 * n, 0);
            wear(p, "ring", ring());
            wear(p, "ring", ItemStack.f_41583_);
            tick(1);
            assertFalse(p.m_6084_());
            p = host.respawn(p);
            wear(p, "ring", ring());
            // The first removal killed the player; after respawning, a second removal must not.
            wear(p, "ring", ItemStack.f_41583_);
            int before = sent(p, PacketThornTorment.class).size();
            float health = p.m_21223_();
            int start = -1, whisper = -1, wound = -1;
            // Up to 500 ticks, stopping at the first health loss; start is the first new torment
            // packet.
            for (int t = 0; wound < 0 && t < 500; t++) {
                tick(1);
                List<PacketThornTorment> got = sent(p, PacketThornTorment.class);
                if (start < 0 && got.size() > before) start = t;
                if (whisper < 0 && got.stream().anyMatch(m -> m.messageIndex() >= 0)) whisper = t;
                if (p.m_21223_() < health) wound = t;
            }
            assertTrue(p.m_6084_());
            // The whisper falls 40 to 120 ticks after the torment starts, and the wound 160 to 400
            // ticks after it.
            assertTrue(whisper - start >= 40 && whisper - start <= 120, "whisper after " + (whisper - start));
            assertTrue(wound - start >= 160 && wound - start <= 400, "wound after " + (wound - start));
        }
    }
}
