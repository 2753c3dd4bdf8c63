/*
 * Runs a tired-then-pacify cycle for eligible mobs, keeping each mob's state in its persistent
 * data under the Quill keys. livingTick makes a mob tired once, when m_21223_ falls below 40% of
 * m_21233_, starting a 140-tick countdown. canPacify accepts only mobs still counting down, and
 * pacify records the caster as OWNER, adds the pair to PacifySavedData and recomputes the caster's
 * spell power bonus. A pacified mob has its goals and target reset every tick, and its owner's
 * main-hand interaction toggles following. On death the pair leaves the saved data and the owner
 * is told at once, or through a queued notice read by playerTick.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TiredPacifyRuntime {
    /**
     * Only the presence of this key makes isPacified true; its UUID value names the owner for
     * interact, death and followOwner.
     */
    public static final String OWNER = "QuillPacifiedOwner";
    /**
     * Countdown set to 140 when the mob becomes tired and lowered by one per tick while positive.
     */
    private static final String TIRED = "QuillTiredTicks";
    /**
     * One-shot flag so a mob becomes tired only once; removed only while the tired feature is off.
     */
    private static final String TIRED_TRIGGERED = "QuillTiredTriggered";
    /**
     * Set when tired and when pacified, so eligible keeps accepting the mob through its first
     * test.
     */
    private static final String HOSTILE_ELIGIBLE = "QuillPacifyHostile";
    private static final String FOLLOWING = "QuillPacifiedFollowing";
    /**
     * Game time of the last follow toggle; a second interaction in the same tick is ignored.
     */
    private static final String LAST_INTERACTION = "QuillPacifiedLastInteraction";
    /**
     * Fixed id lets updateBonus remove the earlier modifier before adding a new one, so at most
     * one is present.
     */
    private static final UUID POWER_BONUS = UUID.fromString("cabdb806-8f97-44ae-b00c-74a6f64670f5");
    private static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("forge", "bosses"));
    private static final TagKey<EntityType<?>> SUMMONS = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("irons_spellbooks", "summons"));

    private TiredPacifyRuntime() {
    }

    /**
     * All four must hold. For example, a mob that became tired 150 ticks ago has a countdown of 0
     * and is refused.
     */
    public static boolean canPacify(Mob mob) {
        return LightweightConfig.tiredEnabled()
                && eligible(mob)
                && mob.getPersistentData().m_128451_(TIRED) > 0
                && !isPacified(mob);
    }

    public static boolean isPacified(Mob mob) {
        return mob.getPersistentData().m_128403_(OWNER);
    }

    public static void pacify(Mob mob, ServerPlayer caster) {
        // Uses the mob's own name when m_8077_ is true, otherwise the type's, copied with m_6881_
        // and colored blue.
        Component pacifiedName = (mob.m_8077_() ? mob.m_7770_() : mob.m_6095_().m_20676_())
                .m_6881_()
                .m_130940_(ChatFormatting.BLUE);
        mob.m_6593_(pacifiedName);
        mob.m_20340_(true);
        mob.getPersistentData().m_128362_(OWNER, caster.m_20148_());
        mob.getPersistentData().m_128379_(HOSTILE_ELIGIBLE, true);
        // Removing the countdown together with writing OWNER makes canPacify false for this mob
        // from now on.
        mob.getPersistentData().m_128473_(TIRED);
        mob.m_21153_(mob.m_21233_());
        mob.m_21530_();
        mob.m_6710_(null);
        mob.m_21561_(false);
        // A match-all predicate is passed to m_262460_ on both f_21345_ and f_21346_; livingTick
        // repeats this every tick.
        mob.f_21345_.m_262460_(goal -> true);
        mob.f_21346_.m_262460_(goal -> true);
        // A new pacified mob starts in staying mode: FOLLOWING false and m_21557_(true).
        mob.getPersistentData().m_128379_(FOLLOWING, false);
        mob.m_21557_(true);
        mob.m_21573_().m_26573_();
        // The saved pair is added before updateBonus, so the new count already includes this mob.
        PacifySavedData.get(caster.f_8924_).add(caster.m_20148_(), mob.m_20148_());
        updateBonus(caster);

        // Sound and 52 particles play only on a ServerLevel, spread from the mob's m_20205_ and
        // m_20206_ sizes.
        if (mob.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, mob.m_20183_(), SpellRegistry.PACIFY_SOUND.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
            level.m_8767_(new DustParticleOptions(new Vector3f(0.25F, 0.85F, 1.0F), 1.25F),
                    mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                    52, mob.m_20205_() * 0.8, mob.m_20206_() * 0.55, mob.m_20205_() * 0.8, 0.12);
        }
    }

    @SubscribeEvent
    public static void livingTick(LivingEvent.LivingTickEvent event) {
        // Returns for non-mobs, when f_46443_ is set on the level, and for ineligible mobs.
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().f_46443_ || !eligible(mob)) {
            return;
        }
        // Pacified mobs return before the tired logic, so they never start a new countdown.
        if (isPacified(mob)) {
            mob.m_21530_();
            mob.m_6710_(null);
            mob.m_21561_(false);
            mob.f_21345_.m_262460_(goal -> true);
            mob.f_21346_.m_262460_(goal -> true);
            boolean following = mob.getPersistentData().m_128471_(FOLLOWING);
            // m_21557_ gets the opposite of following. Staying also stops navigation and zeroes
            // the first and third velocity parts, keeping f_82480_.
            mob.m_21557_(!following);
            if (following) {
                followOwner(mob);
            } else {
                mob.m_21573_().m_26573_();
                mob.m_20334_(0.0, mob.m_20184_().f_82480_, 0.0);
            }
            return;
        }
        // With the feature off, unpacified mobs lose both tired keys, so once it is turned back on
        // they can become tired again.
        if (!LightweightConfig.tiredEnabled()) {
            mob.getPersistentData().m_128473_(TIRED);
            mob.getPersistentData().m_128473_(TIRED_TRIGGERED);
            return;
        }
        // Threshold example: with m_21233_ at 20, the trigger needs m_21223_ below 8.0; exactly
        // 8.0 does not trigger.
        if (!mob.getPersistentData().m_128471_(TIRED_TRIGGERED) && mob.m_21223_() < mob.m_21233_() * 0.4F) {
            mob.getPersistentData().m_128379_(TIRED_TRIGGERED, true);
            mob.getPersistentData().m_128379_(HOSTILE_ELIGIBLE, true);
            mob.getPersistentData().m_128405_(TIRED, 140);
            if (mob.m_9236_() instanceof ServerLevel level) {
                level.m_5594_(null, mob.m_20183_(), SpellRegistry.TIRED_SOUND.get(), SoundSource.HOSTILE, 1.4F, 1.0F);
                level.m_8767_(new DustParticleOptions(new Vector3f(0.16F, 0.55F, 1.0F), 1.15F),
                        mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.55, mob.m_20189_(),
                        34, mob.m_20205_() * 0.65, mob.m_20206_() * 0.45, mob.m_20205_() * 0.65, 0.08);
            }
        }
        // The countdown is also lowered on the tick it is set, so 140 becomes 139 at once. The
        // effect, lasting 30 ticks, is applied again on each tick while the countdown is positive.
        int tired = mob.getPersistentData().m_128451_(TIRED);
        if (tired > 0) {
            mob.getPersistentData().m_128405_(TIRED, tired - 1);
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 30, 1, false, true, true));
        }
    }

    @SubscribeEvent
    public static void attack(LivingAttackEvent event) {
        // An attack whose m_7639_ source is a pacified mob is canceled and that mob's target is
        // cleared.
        if (event.getSource().m_7639_() instanceof Mob mob) {
            if (isPacified(mob)) {
                event.setCanceled(true);
                mob.m_6710_(null);
            }
        }
    }

    @SubscribeEvent
    public static void changeTarget(LivingChangeTargetEvent event) {
        if (event.getEntity() instanceof Mob mob && isPacified(mob)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent.EntityInteract event) {
        // Only main-hand interactions with a pacified mob go on; anything else is left untouched.
        if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getTarget() instanceof Mob mob) || !isPacified(mob)) {
            return;
        }
        UUID owner = mob.getPersistentData().m_128342_(OWNER);
        // Non-owners return before cancellation, so their interaction goes ahead normally.
        if (!owner.equals(event.getEntity().m_20148_())) {
            return;
        }
        // Cancellation happens on both sides, with the result taken from m_19078_ of the f_46443_
        // flag, but only the server side toggles.
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        event.setCanceled(true);
        if (event.getLevel().f_46443_) {
            return;
        }
        long now = event.getLevel().m_46467_();
        if (mob.getPersistentData().m_128454_(LAST_INTERACTION) == now) {
            return;
        }
        mob.getPersistentData().m_128356_(LAST_INTERACTION, now);
        // The flag flips: staying becomes following with m_21557_(false), and the action-bar
        // message names the new mode and the mob.
        boolean following = !mob.getPersistentData().m_128471_(FOLLOWING);
        mob.getPersistentData().m_128379_(FOLLOWING, following);
        mob.m_21557_(!following);
        mob.m_21573_().m_26573_();
        event.getEntity().m_5661_(Component.m_237110_(following
                ? "message.quill_spells.pacified_following"
                : "message.quill_spells.pacified_staying", mob.m_5446_()), true);
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        // Only mobs carrying OWNER whose m_20194_ is not null are handled.
        if (!(event.getEntity() instanceof Mob mob)
                || !mob.getPersistentData().m_128403_(OWNER)
                || mob.m_20194_() == null) {
            return;
        }
        UUID owner = mob.getPersistentData().m_128342_(OWNER);
        // Messages go out only when remove reports a stored pair, so a death without a saved pair
        // stays silent.
        if (PacifySavedData.get(mob.m_20194_()).remove(owner, mob.m_20148_())) {
            ServerPlayer player = mob.m_20194_().m_6846_().m_11259_(owner);
            if (player != null) {
                updateBonus(player);
                player.m_213846_(Component.m_237115_("message.quill_spells.pacified_died"));
            } else {
                // With no player found, the notice is queued and playerTick delivers it; the bonus
                // is recomputed there too.
                PacifySavedData.get(mob.m_20194_()).queueDeathNotice(owner);
            }
        }
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs in the END phase for server players on every 40th f_19797_ value.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || player.f_19797_ % 40 != 0) {
            return;
        }
        // Keeps the modifier in step with the saved count, including deaths handled while the
        // owner was not found.
        updateBonus(player);
        int notices = PacifySavedData.get(player.f_8924_).consumeDeathNotices(player.m_20148_());
        if (notices > 0) {
            // One notice uses the single message; two or more use the plural key with the count.
            player.m_213846_(notices == 1
                    ? Component.m_237115_("message.quill_spells.pacified_died")
                    : Component.m_237110_("message.quill_spells.pacified_died_multiple", notices));
        }
    }

    /**
     * Old modifier first, then a new one of count * 0.005 with MULTIPLY_BASE: for example, 4
     * creatures give 0.02, adding 2% of base spell power. Nothing happens without the attribute.
     */
    private static void updateBonus(ServerPlayer player) {
        AttributeInstance attribute = player.m_21051_(AttributeRegistry.SPELL_POWER.get());
        if (attribute == null) {
            return;
        }
        attribute.m_22120_(POWER_BONUS);
        int count = PacifySavedData.get(player.f_8924_).count(player.m_20148_());
        if (count > 0) {
            attribute.m_22125_(new AttributeModifier(
                    POWER_BONUS,
                    "Pacified creatures",
                    count * 0.005,
                    AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    private static void followOwner(Mob mob) {
        // An owner who is not found or is in another level stops the mob in place until a later
        // tick.
        if (!(mob.m_9236_() instanceof ServerLevel level) || !mob.getPersistentData().m_128403_(OWNER)) {
            return;
        }
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(mob.getPersistentData().m_128342_(OWNER));
        if (owner == null || owner.m_9236_() != level) {
            mob.m_21573_().m_26573_();
            return;
        }
        // Distance bands: over 18 teleports, over 2.8 paths at speed 1.15, and 2.8 or less stops.
        // For example, 10 paths toward the owner.
        double distance = mob.m_20270_(owner);
        if (distance > 18.0) {
            teleportNearOwner(mob, owner);
        } else if (distance > 2.8) {
            mob.m_21573_().m_5624_(owner, 1.15);
        } else {
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Tries eight spots two blocks out, axes first and then diagonals. Each spot moves down while
     * both it and the block below pass m_60795_, staying above m_141937_ + 1. The bounding box is
     * moved to the spot's center and tested with m_45756_, and the first spot that passes is used.
     * If none passes, the mob stays and followOwner tries again next tick.
     */
    private static void teleportNearOwner(Mob mob, ServerPlayer owner) {
        ServerLevel level = owner.m_284548_();
        BlockPos center = owner.m_20183_();
        int[][] offsets = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, 2}, {2, -2}, {-2, -2}};
        for (int[] offset : offsets) {
            BlockPos pos = center.m_7918_(offset[0], 0, offset[1]);
            while (level.m_8055_(pos).m_60795_() && pos.m_123342_() > level.m_141937_() + 1
                    && level.m_8055_(pos.m_7495_()).m_60795_()) {
                pos = pos.m_7495_();
            }
            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_();
            double z = pos.m_123343_() + 0.5;
            AABB moved = mob.m_20191_().m_82386_(x - mob.m_20185_(), y - mob.m_20186_(), z - mob.m_20189_());
            if (level.m_45756_(mob, moved)) {
                mob.m_6021_(x, y, z);
                mob.m_21573_().m_26573_();
                return;
            }
        }
    }

    /**
     * Bosses and summons are refused first, whether by class, tag, the ChaosSummon flag, or
     * "summon" in the registry path or class name. Only then do the hostility tests apply.
     */
    private static boolean eligible(Mob mob) {
        if (mob instanceof EnderDragon || mob instanceof WitherBoss || mob.m_6095_().m_204039_(BOSSES)) {
            return false;
        }
        if (mob instanceof IMagicSummon || mob.m_6095_().m_204039_(SUMMONS)
                || mob.getPersistentData().m_128471_("ChaosSummon")) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        String path = id == null ? "" : id.m_135815_().toLowerCase(Locale.ROOT);
        if (path.contains("summon") || mob.getClass().getSimpleName().toLowerCase(Locale.ROOT).contains("summon")) {
            return false;
        }
        // HOSTILE_ELIGIBLE passes mobs already marked by tiredness or pacify even when none of the
        // later tests would.
        return mob.getPersistentData().m_128471_(HOSTILE_ELIGIBLE)
                || mob instanceof Enemy
                || mob.m_6095_().m_20674_() == MobCategory.MONSTER
                || mob.m_5912_();
    }
}
