/*
 * Server-side rules for a thorn ring and a white cloak, driven by Forge and Curios events plus a
 * per-player tick. Wearing the ring halves spell mana cost, keeps resistance and strength effects
 * topped up and slowly drains health towards half. Taking the ring off after it has been bound
 * kills the wearer once, then keeps curses and a timed torment of messages and damage running
 * until the ring is worn again. Kills by ice_shock or snowgrave, tagged beforehand through
 * markIceKillCandidate, add permanent growth points that refreshGrowth turns into an ice spell
 * power modifier while the cloak is worn. All state lives in entity persistent data, and
 * clonePlayer carries growth and the bound and punished flags over to the new player entity.
 */
package com.example.chaotic_world_content.equipment;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketCloakSnow;
import com.example.chaotic_world_content.spells.network.PacketThornTorment;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public final class WinterEquipmentEvents {
    /**
     * Set once the ring has been worn, on equip or on any tick with it on. While it is set and the
     * ring is absent, the removal punishment and curses apply.
     */
    public static final String THORN_BOUND = "NivalisThornRingBound";
    /**
     * Marks that the one-time lethal removal punishment has already happened, so later ticks apply
     * curses instead of killing again.
     */
    private static final String THORN_REMOVAL_PUNISHED = "NivalisThornRemovalPunished";
    private static final String THORN_CURSES_ACTIVE = "NivalisThornCursesActive";
    /**
     * The next torment message and damage are stored as absolute game times. A missing key reads
     * as 0, which tickThornTorment treats as not yet scheduled.
     */
    private static final String THORN_NEXT_MESSAGE = "NivalisThornNextMessage";
    private static final String THORN_NEXT_DAMAGE = "NivalisThornNextDamage";
    /**
     * These record that the ring applied the effects, so clearThornRingBuffs only removes effects
     * it may have granted.
     */
    private static final String THORN_RESISTANCE_BUFF = "NivalisThornResistanceBuff";
    private static final String THORN_STRENGTH_BUFF = "NivalisThornStrengthBuff";
    /**
     * Per-player count of qualifying ice kills, capped at MAX_GROWTH and copied across clones.
     */
    private static final String ICE_GROWTH = "NivalisWhiteCloakIceGrowth";
    /**
     * These tags on a victim name who hit it and with which spell, and are read back in onDeath.
     */
    private static final String KILL_CASTER = "NivalisWinterKillCaster";
    private static final String KILL_SPELL = "NivalisWinterKillSpell";
    /**
     * At 470 points the modifier adds 4.70 times the base ice spell power.
     */
    private static final int MAX_GROWTH = 470;
    /**
     * A fixed id lets refreshGrowth remove the previous modifier before adding a new one, so there
     * is at most one growth modifier.
     */
    private static final UUID GROWTH_MODIFIER = UUID.fromString("4f2ea179-62e3-4e28-ae6f-5ad8172c5001");

    private WinterEquipmentEvents() {
    }

    /**
     * Overwrites any earlier tag, so only the latest caster and spell marked before death count.
     */
    public static void markIceKillCandidate(LivingEntity target, LivingEntity caster, String spell) {
        target.getPersistentData().m_128362_(KILL_CASTER, caster.m_20148_());
        target.getPersistentData().m_128359_(KILL_SPELL, spell);
    }

    /**
     * Checks curio slots only, not armor slots.
     */
    public static boolean hasRing(LivingEntity entity) {
        return CuriosApi.getCuriosHelper().findFirstCurio(entity,
                        stack -> stack.m_41720_() == ShadowMagicRegistry.THORN_RING.get())
                .isPresent();
    }

    /**
     * The cloak counts in the chest armor slot or in any curio slot.
     */
    public static boolean hasCloak(LivingEntity entity) {
        if (entity.m_6844_(EquipmentSlot.CHEST).m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get()) {
            return true;
        }
        return CuriosApi.getCuriosHelper().findFirstCurio(entity,
                        stack -> stack.m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get())
                .isPresent();
    }

    /**
     * Unlike hasCloak, this returns false for an invisible entity. In curio slots it checks only
     * slots whose render flag is on, preferring the cosmetic stack when that is not empty. It
     * gates the snow packet in playerTick.
     */
    public static boolean hasVisibleCloak(LivingEntity entity) {
        if (entity.m_20145_()) return false;
        if (entity.m_6844_(EquipmentSlot.CHEST).m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get()) {
            return true;
        }

        return top.theillusivec4.curios.api.CuriosApi.getCuriosHelper().getCuriosHandler(entity).map(handler -> {
            for (ICurioStacksHandler slot : handler.getCurios().values()) {
                for (int i = 0; i < slot.getSlots(); i++) {
                    // The bounds check treats a slot with no render entry as hidden.
                    if (i < slot.getRenders().size() && slot.getRenders().get(i)) {
                        ItemStack renderStack = slot.getCosmeticStacks().getStackInSlot(i);
                        if (renderStack.m_41619_()) {
                            renderStack = slot.getStacks().getStackInSlot(i);
                        }
                        if (renderStack.m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get()) return true;
                    }
                }
            }
            return false;
        }).orElse(false);
    }

    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        // Runs only on the server; client-side changes return early.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        // Only a change onto the ring from another item counts, so swapping one ring for another
        // does nothing here. Removal is noticed by playerTick when the ring is gone.
        if (event.getTo().m_41720_() == ShadowMagicRegistry.THORN_RING.get()
                && event.getFrom().m_41720_() != ShadowMagicRegistry.THORN_RING.get()) {
            event.getEntity().getPersistentData().m_128379_(THORN_BOUND, true);
            // Equipping clears active curses and the torment at once, rather than waiting for the
            // next tick.
            clearThornCurses(event.getEntity());
            applyThornRingBuffs(event.getEntity());
            if (event.getEntity() instanceof ServerPlayer player) {
                stopThornTorment(player);
            }
            event.getEntity().m_9236_().m_6263_(null,
                    event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(),
                    SpellRegistry.JINGLE_SOUND.get(), SoundSource.PLAYERS, 1.15F, 1.0F);
        }
    }

    /**
     * HIGH priority runs this before normal-priority listeners. The halving uses the original
     * cost, not a cost already changed by other listeners.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void halveManaCost(SpellOnCastEvent event) {
        if (hasRing(event.getEntity())) {
            event.setManaCost(event.getOriginalManaCost() / 2);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Only victims tagged by markIceKillCandidate go on.
        if (!event.getEntity().getPersistentData().m_128403_(KILL_CASTER)) {
            return;
        }
        String spell = event.getEntity().getPersistentData().m_128461_(KILL_SPELL);
        if (!"ice_shock".equals(spell) && !"snowgrave".equals(spell)) {
            return;
        }
        UUID casterId = event.getEntity().getPersistentData().m_128342_(KILL_CASTER);
        // The caster must be found by UUID in the victim's server level as a player, and must wear
        // both the ring and the cloak at the moment of the kill.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)
                || !(level.m_8791_(casterId) instanceof ServerPlayer player)
                || !hasRing(player) || !hasCloak(player)) {
            return;
        }
        int old = player.getPersistentData().m_128451_(ICE_GROWTH);
        // At the cap the kill is ignored. Otherwise one point is added, the new count over
        // MAX_GROWTH is shown to the player, and the modifier is rebuilt at once.
        if (old < MAX_GROWTH) {
            player.getPersistentData().m_128405_(ICE_GROWTH, old + 1);
            player.m_5661_(Component.m_237110_(
                    "message.nivalis_spells.white_cloak.growth", old + 1, MAX_GROWTH), true);
            refreshGrowth(player);
            level.m_6263_(null, event.getEntity().m_20185_(), event.getEntity().m_20186_(),
                    event.getEntity().m_20189_(), SpellRegistry.JINGLE_SOUND.get(),
                    SoundSource.PLAYERS, 1.15F, 1.0F);
        }
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, at the END phase and only on the server, which makes the
        // ServerPlayer cast below hold.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }
        ServerPlayer player = (ServerPlayer) event.player;

        // Every second tick, a snow packet for this player goes to them and to everyone tracking
        // them.
        if (player.f_19797_ % 2 == 0 && hasVisibleCloak(player)) {
            com.example.chaotic_world_content.spells.network.NetworkHandler.CHANNEL.send(
                    net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                    new com.example.chaotic_world_content.spells.network.PacketCloakSnow(player.m_19879_())
            );
        }

        boolean ring = hasRing(player);
        // With the ring worn, buffs are refreshed every 20 ticks. Their 35-tick duration outlasts
        // the gap, so they never lapse between refreshes.
        if (ring) {
            player.getPersistentData().m_128379_(THORN_BOUND, true);
            if (player.f_19797_ % 20 == 0) {
                applyThornRingBuffs(player);
            }
            if (player.getPersistentData().m_128471_(THORN_CURSES_ACTIVE)) {
                clearThornCurses(player);
                stopThornTorment(player);
            }
        } else if (player.getPersistentData().m_128471_(THORN_BOUND)) {
            clearThornRingBuffs(player);
            // The first removal while alive deals Float.MAX_VALUE damage once and skips the rest
            // of this tick. The flag survives cloning, so after respawn the player gets curses
            // instead of another kill.
            if (!player.getPersistentData().m_128471_(THORN_REMOVAL_PUNISHED) && player.m_6084_()) {
                player.getPersistentData().m_128379_(THORN_REMOVAL_PUNISHED, true);
                player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
                return;
            }
            // Curses are reapplied every 20 ticks, so effects that were removed in the meantime
            // come back.
            if (player.m_6084_() && player.f_19797_ % 20 == 0) {
                applyThornCurses(player);
            }
            if (player.m_6084_() && player.getPersistentData().m_128471_(THORN_CURSES_ACTIVE)) {
                tickThornTorment(player);
            }
        }
        // Everything below runs once every 20 ticks.
        if (player.f_19797_ % 20 != 0) {
            return;
        }
        // Rebuilt every 20 ticks, so putting on or taking off the cloak updates ice power within a
        // second.
        refreshGrowth(player);
        // Every 100 ticks the ring drains 2 health but never below half of max. With max 20 and
        // health 11, health becomes max(10, 9) = 10; at 10 or less nothing happens. A 5% roll then
        // adds an effect for 100 ticks.
        if (ring && player.f_19797_ % 100 == 0) {
            float minimum = player.m_21233_() * 0.5F;
            if (player.m_21223_() > minimum) {
                player.m_21153_(Math.max(minimum, player.m_21223_() - 2.0F));
                player.m_9236_().m_7605_(player, (byte) 2);
                if (player.m_217043_().m_188501_() < 0.05F) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100));
                }
            }
        }
    }

    /**
     * A duration of Integer.MAX_VALUE keeps these effects until clearThornCurses removes them. The
     * active flag tells playerTick to clear them once the ring is back.
     */
    private static void applyThornCurses(LivingEntity entity) {
        entity.getPersistentData().m_128379_(THORN_CURSES_ACTIVE, true);
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Integer.MAX_VALUE, 2, false, true, true));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Integer.MAX_VALUE, 0, false, true, true));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, Integer.MAX_VALUE, 1, false, true, true));
    }

    /**
     * Removes the three effects whatever their source, then the active flag.
     */
    private static void clearThornCurses(LivingEntity entity) {
        entity.m_21195_(MobEffects.f_19613_);
        entity.m_21195_(MobEffects.f_19597_);
        entity.m_21195_(MobEffects.f_19599_);
        entity.getPersistentData().m_128473_(THORN_CURSES_ACTIVE);
    }

    /**
     * Each effect is only reapplied when it is absent or at or below the ring's own amplifier (1
     * and 2), so a stronger effect from elsewhere is left alone.
     */
    private static void applyThornRingBuffs(LivingEntity entity) {
        MobEffectInstance resistance = entity.m_21124_(MobEffects.f_19606_);
        if (resistance == null || resistance.m_19564_() <= 1) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 35, 1, true, false, true));
            entity.getPersistentData().m_128379_(THORN_RESISTANCE_BUFF, true);
        }

        MobEffectInstance strength = entity.m_21124_(MobEffects.f_19600_);
        if (strength == null || strength.m_19564_() <= 2) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 35, 2, true, false, true));
            entity.getPersistentData().m_128379_(THORN_STRENGTH_BUFF, true);
        }
    }

    /**
     * Removes an effect only if this code marked it and its amplifier still equals the ring's
     * level, so an effect of another level survives. The marker is cleared either way.
     */
    private static void clearThornRingBuffs(LivingEntity entity) {
        if (entity.getPersistentData().m_128471_(THORN_RESISTANCE_BUFF)) {
            MobEffectInstance resistance = entity.m_21124_(MobEffects.f_19606_);
            if (resistance != null && resistance.m_19564_() == 1) {
                entity.m_21195_(MobEffects.f_19606_);
            }
            entity.getPersistentData().m_128473_(THORN_RESISTANCE_BUFF);
        }

        if (entity.getPersistentData().m_128471_(THORN_STRENGTH_BUFF)) {
            MobEffectInstance strength = entity.m_21124_(MobEffects.f_19600_);
            if (strength != null && strength.m_19564_() == 2) {
                entity.m_21195_(MobEffects.f_19600_);
            }
            entity.getPersistentData().m_128473_(THORN_STRENGTH_BUFF);
        }
    }

    /**
     * Runs each tick while cursed. It sends a state packet every 20 ticks and drives two timers
     * kept in persistent data as absolute game times.
     */
    private static void tickThornTorment(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        if (player.f_19797_ % 20 == 0) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PacketThornTorment.state(true));
        }

        long nextMessage = player.getPersistentData().m_128454_(THORN_NEXT_MESSAGE);
        // The first call only schedules: the first message comes 40–120 ticks later, then every
        // 120–240 ticks, picking one of 10 message indices.
        if (nextMessage == 0L) {
            player.getPersistentData().m_128356_(THORN_NEXT_MESSAGE, now + 40L + player.m_217043_().m_188503_(81));
        } else if (now >= nextMessage) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    PacketThornTorment.message(player.m_217043_().m_188503_(10)));
            player.getPersistentData().m_128356_(THORN_NEXT_MESSAGE,
                    now + 120L + player.m_217043_().m_188503_(121));
        }

        long nextDamage = player.getPersistentData().m_128454_(THORN_NEXT_DAMAGE);
        // The first damage comes 160–400 ticks after scheduling, then every 200–600 ticks. Above 2
        // health it subtracts 2 directly; at 2 or less it deals lethal damage.
        if (nextDamage == 0L) {
            player.getPersistentData().m_128356_(THORN_NEXT_DAMAGE, now + 160L + player.m_217043_().m_188503_(241));
        } else if (now >= nextDamage) {
            if (player.m_21223_() > 2.0F) {
                player.m_21153_(player.m_21223_() - 2.0F);
                player.m_9236_().m_7605_(player, (byte) 2);
            } else {
                player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
            }
            player.getPersistentData().m_128356_(THORN_NEXT_DAMAGE,
                    now + 200L + player.m_217043_().m_188503_(401));
        }
    }

    /**
     * With both timers removed, the next torment starts by scheduling afresh. The false state
     * packet tells the client the torment has ended.
     */
    private static void stopThornTorment(ServerPlayer player) {
        player.getPersistentData().m_128473_(THORN_NEXT_MESSAGE);
        player.getPersistentData().m_128473_(THORN_NEXT_DAMAGE);
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PacketThornTorment.state(false));
    }

    /**
     * Removes the old modifier, then, only while the cloak is worn, adds points × 0.01 of the base
     * value. For example, 25 points give +0.25, which is +25% of base. Without the cloak the
     * stored points stay but grant nothing.
     */
    private static void refreshGrowth(ServerPlayer player) {
        AttributeInstance ice = player.m_21051_(AttributeRegistry.ICE_SPELL_POWER.get());
        if (ice == null) {
            return;
        }
        ice.m_22120_(GROWTH_MODIFIER);
        if (hasCloak(player)) {
            int points = Math.min(MAX_GROWTH, player.getPersistentData().m_128451_(ICE_GROWTH));
            if (points > 0) {
                ice.m_22118_(new AttributeModifier(GROWTH_MODIFIER, "White Cloak permanent Ice growth",
                        points * 0.01D, AttributeModifier.Operation.MULTIPLY_BASE));
            }
        }
    }

    /**
     * Copies growth and the bound and punished flags to the new player entity. Curse, buff and
     * timer keys are not copied; later ticks set them again as needed.
     */
    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        event.getEntity().getPersistentData().m_128405_(ICE_GROWTH,
                event.getOriginal().getPersistentData().m_128451_(ICE_GROWTH));
        if (event.getOriginal().getPersistentData().m_128471_(THORN_BOUND)) {
            event.getEntity().getPersistentData().m_128379_(THORN_BOUND, true);
        }
        if (event.getOriginal().getPersistentData().m_128471_(THORN_REMOVAL_PUNISHED)) {
            event.getEntity().getPersistentData().m_128379_(THORN_REMOVAL_PUNISHED, true);
        }
    }

}
