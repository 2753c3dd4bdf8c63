/*
 * Runs a timed duel in which a caster is held above a victim inside a sealed cube built far out in
 * a fixed server level, firing set spells or a bombardment at the victim until time runs out.
 * start() builds the cube, saving every block and block-entity tag it overwrites, then teleports
 * both participants and locks the caster's movement and abilities. tick() must then be called
 * every tick: it counts down, drives a non-player caster, pulls both participants back to their
 * anchors, decays cooldowns and syncs clients. scroll() and tryCast() are the controls for a
 * player caster. end() only marks the session finished; cleanup() must follow to stop the music,
 * return both participants, undo the caster changes and rewrite the saved blocks.
 */
package com.example.chaotic_world_content.spells.arena;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketSyncArena;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Clearable;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.network.PacketDistributor;

public class ArenaSession {
    /**
     * The same flag set is used when building the cube and when restoring it, so both kinds of
     * block writes behave alike.
     */
    private static final int TEMPORARY_BLOCK_FLAGS = 2 | 16 | 32;

    /**
     * Not final because a teleport across levels can hand back a different entity object;
     * teleportParticipants and cleanup reassign both fields.
     */
    private LivingEntity caster;
    private LivingEntity victim;

    /**
     * Sets the session length, the four spell powers in tryCast, and is a factor in scaledDamage.
     */
    private final int spellLevel;
    private final float powerMultiplier;
    private final ServerLevel arenaLevel;
    private final BlockPos arenaCenter;

    /**
     * Both participants are sent back into the caster's original level, each to its own recorded
     * position.
     */
    private final ResourceKey<Level> originalDim;
    private final Vec3 originalPosCaster;
    private final Vec3 originalPosVictim;

    /**
     * Filled only for a player caster; for any other caster they stay null or false and cleanup
     * does not read them.
     */
    private final GameType originalCasterGameType;
    private final boolean originalCasterMayFly;
    private final boolean originalCasterFlying;
    private final boolean originalCasterInvulnerable;
    /**
     * Filled by setupCasterMode only for a non-player caster that has the attribute, then written
     * back in cleanup.
     */
    private double originalCasterSpeed;
    private double originalCasterKnockbackResistance;

    /**
     * Counts down one per non-ultimate tick and also drops by each spell's time cost; the session
     * ends once it reaches 0 or less.
     */
    private int timeLeft;
    private boolean finished = false;
    
    /**
     * Maps a slot index to its remaining cooldown ticks. A slot has no entry until it is first
     * cast, and getOrDefault treats that as 0.
     */
    private final Map<Integer, Integer> spellCooldowns = new HashMap<>(); 
    private int selectedSlot = 0; 
    
    /**
     * While the ultimate is active, timeLeft does not count down, so the ultimate's 1200 ticks are
     * added on top of the session length.
     */
    private boolean ultimateActive = false;
    private int ultimateTick = 0; 
    private static final int ULTIMATE_DURATION = 1200; 
    
    // Indices baseados na ordem visual
    private static final int SLOT_INFERNAL = 0;
    private static final int SLOT_COMET = 1;   
    private static final int SLOT_MAGMA = 2;   
    private static final int SLOT_LAVA = 3;    
    /**
     * Slot 4 casts no spell; selecting it starts the ultimate.
     */
    private static final int SLOT_DEATH = 4;

    /**
     * Ticks until a non-player caster's next random cast; it starts at 60 and is reset to between
     * 60 and 99 after each cast.
     */
    private int npcCastTimer = 60;
    /**
     * Insertion order keeps restoration in the same order the cube was scanned.
     */
    private final Map<BlockPos, SavedBlock> originalArenaBlocks = new LinkedHashMap<>();

    /**
     * Captures everything cleanup will need to restore before start() changes anything.
     */
    public ArenaSession(LivingEntity caster, LivingEntity victim, int spellLevel, float powerMultiplier) {
        this.caster = caster;
        this.victim = victim;
        this.spellLevel = spellLevel;
        this.powerMultiplier = Math.max(0.0F, powerMultiplier);
        
        this.arenaLevel = caster.m_20194_().m_129880_(Level.f_46429_);
        // The sum can be negative and Java's % keeps the sign, so offset lies in -9999..9999. With
        // offset 37 the centre is x = z = 103700 at y 200. Different offsets are at least 100
        // blocks apart on x and z, well beyond the cube's 21-block width.
        long timeSeed = System.currentTimeMillis() / 1000 + caster.m_20148_().hashCode();
        int offset = (int)(timeSeed % 10000);
        this.arenaCenter = new BlockPos(100000 + (offset * 100), 200, 100000 + (offset * 100));

        this.originalDim = caster.m_9236_().m_46472_();
        this.originalPosCaster = caster.m_20182_();
        this.originalPosVictim = victim.m_20182_();

        // Snapshots the game mode and the three ability flags that setupCasterMode overwrites.
        if (caster instanceof ServerPlayer player) {
            this.originalCasterGameType = player.f_8941_.m_9290_();
            this.originalCasterMayFly = player.m_150110_().f_35936_;
            this.originalCasterFlying = player.m_150110_().f_35935_;
            this.originalCasterInvulnerable = player.m_150110_().f_35934_;
        } else {
            this.originalCasterGameType = null;
            this.originalCasterMayFly = false;
            this.originalCasterFlying = false;
            this.originalCasterInvulnerable = false;
        }

        // Level 1 gives 2400 ticks and level 2 gives 4800; every other level, including 0 or
        // anything above 3, gives 7200.
        if (spellLevel == 1) timeLeft = 2400;
        else if (spellLevel == 2) timeLeft = 2400 * 2;
        else timeLeft = 2400 * 3;
    }

    public LivingEntity getCaster() { return caster; }
    public LivingEntity getVictim() { return victim; }
    
    public boolean isFinished() {
        return finished; 
    }

    /**
     * The cube is built before teleporting so the participants arrive in cleared space. Caster
     * setup runs after the teleport because the teleport can replace the caster object, and the
     * changes must land on the entity that ends up in the arena.
     */
    public void start() {
        buildArena();
        teleportParticipants();
        setupCasterMode();
        
        if (caster instanceof ServerPlayer p) {
            p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.welcome").m_130940_(ChatFormatting.RED));
            p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.instructions").m_130940_(ChatFormatting.GOLD));
            playSound(p);
        }
        if (victim instanceof ServerPlayer v) {
            playSound(v);
        }
        sync();
    }

    /**
     * A finished session sends an all-off packet with an empty map to clear the clients. Otherwise
     * only the caster's packet carries its cooldowns and selected slot, with the second flag true;
     * the victim gets the second flag false, slot 0 and an empty map.
     */
    private void sync() {
        if (caster instanceof ServerPlayer p) {
            if (finished) {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketSyncArena(false, false, false, 0, 0, new HashMap<>()));
            } else {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketSyncArena(true, true, ultimateActive, timeLeft, selectedSlot, spellCooldowns));
            }
        }
        if (victim instanceof ServerPlayer v) {
            if (finished) {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> v), new PacketSyncArena(false, false, false, 0, 0, new HashMap<>()));
            } else {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> v), new PacketSyncArena(true, false, ultimateActive, timeLeft, 0, new HashMap<>()));
            }
        }
    }

    private void playSound(ServerPlayer player) {
        player.f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(SoundEvents.f_11860_), SoundSource.MASTER, player.m_20185_(), player.m_20186_(), player.m_20189_(), 1.0f, 1.0F, player.m_217043_().m_188505_()));
        player.m_20194_().m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), "playsound bielgg_spells:music.arena_music music @s ~ ~ ~ 1.0 1.0");
    }

    /**
     * Mirrors the music command in playSound, so only that track is stopped for that player.
     */
    private void stopSound(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            player.m_20194_().m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), "stopsound @s music bielgg_spells:music.arena_music");
        }
    }

    /**
     * Covers offsets -10..10 on each axis: a 21×21×21 cube of 9261 positions, each saved before it
     * is overwritten.
     */
    private void buildArena() {
        int range = 10;
        originalArenaBlocks.clear();
        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    BlockPos pos = arenaCenter.m_7918_(x, y, z);
                    BlockState originalState = this.arenaLevel.m_8055_(pos);
                    BlockEntity originalBlockEntity = this.arenaLevel.m_7702_(pos);
                    CompoundTag blockEntityTag = originalBlockEntity == null ? null : originalBlockEntity.m_187480_();

                    // The block entity is emptied and removed before its block is replaced, so its
                    // contents survive only in the saved tag that cleanup reloads.
                    if (originalBlockEntity != null) {
                        Clearable.m_18908_(originalBlockEntity);
                        this.arenaLevel.m_46747_(pos);
                    }
                    originalArenaBlocks.put(pos.m_7949_(), new SavedBlock(originalState, blockEntityTag));

                    // Any position with a coordinate at ±10 belongs to the one-block shell and
                    // gets the first block type. The inner 19×19×19 gets the second type.
                    boolean isEdge = x == -range || x == range || y == -range || y == range || z == -range || z == range;
                    BlockState tempState = isEdge ? Blocks.f_50752_.m_49966_() : Blocks.f_50016_.m_49966_();
                    this.arenaLevel.m_7731_(pos, tempState, TEMPORARY_BLOCK_FLAGS);
                }
            }
        }
    }

    /**
     * The caster goes 2 above the centre and the victim 8 below it, both inside the shell. The
     * returned entities replace the fields because a cross-level move can produce new objects.
     */
    private void teleportParticipants() {
        this.caster = (LivingEntity) teleportEntity(this.caster, this.arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() + 2, arenaCenter.m_123343_() + 0.5);
        this.victim = (LivingEntity) teleportEntity(this.victim, this.arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() - 8, arenaCenter.m_123343_() + 0.5);
    }

    /**
     * In another level, a player moves with its current rotation and the same object is returned.
     * Other entities go through changeDimension with a teleporter that takes the repositioned copy
     * and places it at x, y, z, and that copy is returned. In the same level, the move uses
     * absolute coordinates because the relative set is empty.
     */
    private Entity teleportEntity(Entity entity, ServerLevel targetWorld, double x, double y, double z) {
        if (entity.m_9236_().m_46472_() != targetWorld.m_46472_()) {
            if (entity instanceof ServerPlayer p) {
                p.m_8999_(targetWorld, x, y, z, entity.m_146908_(), entity.m_146909_());
                return p;
            }
            return entity.changeDimension(targetWorld, new ITeleporter() {
                @Override
                public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
                    Entity resultEntity = repositionEntity.apply(false);
                    resultEntity.m_6021_(x, y, z);
                    return resultEntity;
                }
            });
        } else {
            entity.m_264318_(targetWorld, x, y, z, Collections.emptySet(), entity.m_146908_(), entity.m_146909_());
            return entity;
        }
    }

    /**
     * Each player flag changed here is recorded in the constructor and restored in cleanup. For a
     * non-player caster, speed 0 and knockback resistance 1.0 pin it in place above the victim;
     * their base values are recorded here and restored in cleanup. The near-endless effect is
     * removed explicitly in cleanup.
     */
    private void setupCasterMode() {
        if (caster instanceof ServerPlayer p) {
            p.m_143403_(GameType.ADVENTURE);
            p.m_150110_().f_35936_ = true;
            p.m_150110_().f_35935_ = true;
            p.m_150110_().f_35934_ = true;
            p.m_6885_();
        } else {
            // Both entity flags set true here are set false again in cleanup.
            caster.m_20331_(true); 
            caster.m_20242_(true); 
            AttributeInstance speed = caster.m_21051_(Attributes.f_22279_);
            if (speed != null) { originalCasterSpeed = speed.m_22115_(); speed.m_22100_(0); }
            AttributeInstance kb = caster.m_21051_(Attributes.f_22278_);
            if (kb != null) { originalCasterKnockbackResistance = kb.m_22115_(); kb.m_22100_(1.0); }
            if (caster instanceof Mob m) m.m_21530_();
        }
        // 999999 ticks is about 50000 seconds at 20 ticks per second, far longer than any session.
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 999999, 0, false, false));
    }

    public void tick() {
        if (!finished) {
            // A non-player caster is driven only outside the ultimate; during the ultimate,
            // handleUltimateTick keeps it facing the victim.
            if (!(caster instanceof ServerPlayer) && !ultimateActive) {
                caster.m_7618_(EntityAnchorArgument.Anchor.EYES, victim.m_20182_());
                if (caster instanceof Mob m) m.m_6710_(victim); 
                // Repeats the constructor's length rule. Once timeLeft has fallen at least 100
                // ticks below the start (at level 1, timeLeft ≤ 2300), the ultimate fires.
                int startingTime = 2400; 
                if (this.spellLevel == 2) startingTime = 2400 * 2;
                if (this.spellLevel == 3) startingTime = 2400 * 3;
                // The ultimate's cooldown outlasts the session, so it runs once.
                if (timeLeft <= (startingTime - 100) && spellCooldowns.getOrDefault(SLOT_DEATH, 0) <= 0) activateUltimate();
                else {
                    this.npcCastTimer--;
                    if (this.npcCastTimer <= 0) {
                        // The bound of 4 keeps a random pick off slot 4, so only the branch above
                        // starts the ultimate.
                        selectedSlot = caster.m_217043_().m_188503_(4); 
                        tryCast(); 
                        this.npcCastTimer = 60 + caster.m_217043_().m_188503_(40);
                    }
                }
            }
            // When time runs out, end() only sets the flag and the return skips the rest of the
            // tick; the caller is expected to see isFinished() and run cleanup.
            if (ultimateActive) handleUltimateTick();
            else {
                timeLeft--;
                if (timeLeft <= 0) { this.end(false); return; }
            }
            // The caster is snapped back to its anchor 2 above the centre, facing straight down at
            // pitch 90. A non-player caster also has its velocity zeroed and its flag reset.
            if (caster.m_20275_(arenaCenter.m_123341_()+0.5, arenaCenter.m_123342_()+2, arenaCenter.m_123343_()+0.5) > 4) {
                if (caster instanceof ServerPlayer p) {
                    p.m_264318_(arenaLevel, arenaCenter.m_123341_()+0.5, arenaCenter.m_123342_()+2, arenaCenter.m_123343_()+0.5, Collections.emptySet(), caster.m_146908_(), 90f);
                } else {
                    teleportEntity(caster, this.arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() + 2, arenaCenter.m_123343_() + 0.5);
                    caster.m_146926_(90f);
                    caster.m_20334_(0, 0, 0);
                    caster.m_20242_(true);
                }
            }
            // The victim has a much looser threshold (400) around its point 8 below the centre, so
            // it can move about within the cube.
            if (victim.m_20275_(arenaCenter.m_123341_()+0.5, arenaCenter.m_123342_()-8, arenaCenter.m_123343_()+0.5) > 400) {
                teleportEntity(victim, this.arenaLevel, arenaCenter.m_123341_() + 0.5, arenaCenter.m_123342_() - 8, arenaCenter.m_123343_() + 0.5);
            }
            if (victim instanceof Mob m) m.m_6710_(caster); 
            // The 40-tick effect is renewed every tick, so it never lapses during the session;
            // cleanup removes it at the end.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
            spellCooldowns.replaceAll((k, v) -> v > 0 ? v - 1 : 0);
            // Syncs whenever timeLeft is a multiple of 5, and on every tick during the ultimate.
            // Time costs shift timeLeft, so the 5-tick spacing holds only between casts.
            if (timeLeft % 5 == 0 || ultimateActive) sync();
        }
    }

    /**
     * The ultimate runs for ticks 1..1199 and switches off on tick 1200. At level 2 with
     * multiplier 1.5, the damages passed to bombard are 150, 60 and 90.
     */
    private void handleUltimateTick() {
        this.ultimateTick++;
        if (!(caster instanceof ServerPlayer)) caster.m_7618_(EntityAnchorArgument.Anchor.EYES, victim.m_20182_());
        if (this.ultimateTick >= ULTIMATE_DURATION) {
            this.ultimateActive = false;
            caster.m_213846_(Component.m_237115_("message.bielgg_spells.death_sorrows.ended").m_130940_(ChatFormatting.RED));
        } else {
            bombard(caster, victim, arenaCenter, this.ultimateTick, scaledDamage(50), scaledDamage(20), scaledDamage(30));
        }
    }

    /**
     * One tick of the ultimate's bombardment around a centre, where the victim stands 8 below it:
     * five projectiles from 9 above, a bite every 10 ticks, and a 1 in 20 chance of a field 9 below.
     * Death Sorrows runs the same bombardment around its target.
     */
    public static void bombard(LivingEntity caster, LivingEntity victim, BlockPos arenaCenter, int ultimateTick, int bloodDamage, int laserDamage, int jawDamage) {
            RandomSource rand = caster.m_217043_();
            for(int i=0; i<5; i++) {
                // x and z are spread uniformly over ±9.5 around the centre, matching the cube's
                // interior.
                double x = arenaCenter.m_123341_() + (rand.m_188500_() * 19 - 9.5);
                double z = arenaCenter.m_123343_() + (rand.m_188500_() * 19 - 9.5);
                double y = arenaCenter.m_123342_() + 9; 
                String cmd;
                // A coin flip picks between the two projectiles; both fly straight down at -3 with
                // no gravity.
                if (rand.m_188499_()) cmd = "summon cataclysm_spellbooks:blood_crystal " + x + " " + y + " " + z + " {Damage:" + bloodDamage + ", Motion:[0.0,-3.0,0.0], Rotation:[0f,90f], NoGravity:1b}";
                else cmd = "summon cataclysm_spellbooks:extended_laser_beam " + x + " " + y + " " + z + " {Damage:" + laserDamage + ", Motion:[0.0,-3.0,0.0], Rotation:[0f,90f], NoGravity:1b, life:100}";
                if (caster instanceof ServerPlayer) caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), cmd);
                else caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), cmd);
            }
            // Fires on every tenth tick. Over a full ultimate that is ticks 10..1190, or 119
            // bites, each summoning a jaw on the victim and running a damage command attributed to
            // the caster's UUID.
            if (ultimateTick % 10 == 0) {
                String summonCmd = "summon irons_spellbooks:devour_jaw " + victim.m_20185_() + " " + victim.m_20186_() + " " + victim.m_20189_() + " {Damage:" + jawDamage + ", wait:0}";
                caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), summonCmd);
                String damageCmd = "damage " + victim.m_6302_() + " " + jawDamage + " magic by " + caster.m_20148_();
                caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), damageCmd);
            }
            // There is a 1 in 20 chance per tick of a random summon 9 below the centre, near the
            // cube floor.
            if (rand.m_188503_(20) == 0) {
                double x = arenaCenter.m_123341_() + (rand.m_188500_() * 19 - 9.5);
                double z = arenaCenter.m_123343_() + (rand.m_188500_() * 19 - 9.5);
                double y = arenaCenter.m_123342_() - 9;
                String fieldCmd;
                if (rand.m_188499_()) fieldCmd = "summon traveloptics:blackout_anti_magic_field " + x + " " + y + " " + z;
                else fieldCmd = "summon irons_spellbooks:devour_jaw " + x + " " + y + " " + z + " {Damage:" + jawDamage + ", wait:0}";
                caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), fieldCmd);
            }
    }

    /**
     * Java's % keeps the sign, so a negative step is wrapped back into range. From slot 0, dir -1
     * gives -1, then 4; dir 7 gives 2.
     */
    public void scroll(int dir) {
        selectedSlot = (selectedSlot + dir) % 5; 
        if (selectedSlot < 0) selectedSlot += 5;
        sync();
    }

    /**
     * The checks run in order: ultimate active, slot cooling down, then the ultimate slot. Because
     * the ultimate sets a 999999 cooldown, it cannot be cast from the slot a second time.
     */
    public void tryCast() {
        if (ultimateActive) {
            if (caster instanceof ServerPlayer p) p.m_5661_(Component.m_237115_("message.bielgg_spells.arena.death_arrival_locked").m_130940_(ChatFormatting.RED), true);
            return;
        }
        int slot = selectedSlot;
        if (spellCooldowns.getOrDefault(slot, 0) > 0) {
            if (caster instanceof ServerPlayer p) p.m_5661_(Component.m_237115_("message.bielgg_spells.arena.spell_cooldown").m_130940_(ChatFormatting.RED), true);
            return;
        }
        if (slot == SLOT_DEATH) { activateUltimate(); return; }

        // Definição de Poderes Escalonados (Base)
        int infernalPower = 30;
        int cometPower = 20;
        int magmaPower = 100;
        int lavaPower = 10;

        // Any level other than 2 or 3 keeps the base powers.
        if (this.spellLevel == 2) {
            infernalPower = 40;
            cometPower = 25;
            magmaPower = 200;
            lavaPower = 15;
        } else if (this.spellLevel == 3) {
            infernalPower = 50;
            cometPower = 30;
            magmaPower = 300;
            lavaPower = 20;
        }

        String spellId = "";
        int power = 0;
        int timeCost = 0;
        int cdTicks = 0; 

        // Time cost is taken from timeLeft; the cooldown is set on the slot.
        switch (slot) {
            case SLOT_INFERNAL: 
                spellId = "cataclysm_spellbooks:infernal_strike"; 
                power = infernalPower;
                timeCost = 200; 
                cdTicks = 100;
                break;
            case SLOT_COMET: 
                spellId = "cataclysm_spellbooks:comet_shower"; 
                power = cometPower;
                timeCost = 400; 
                cdTicks = 600;
                break;
            case SLOT_MAGMA: 
                spellId = "irons_spellbooks:magma_bomb"; 
                power = magmaPower;
                timeCost = 400; 
                cdTicks = 400;
                break;
            case SLOT_LAVA: 
                spellId = "traveloptics:lava_bomb"; 
                power = lavaPower;
                timeCost = 800; 
                cdTicks = 1200;
                break;
        }
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(spellId));
        // An id with no registered spell costs no time and sets no cooldown; only a player caster
        // is told.
        if (spell != SpellRegistry.none()) {
            if (caster instanceof ServerPlayer serverPlayer) {
                MagicData magicData = MagicData.getPlayerMagicData(serverPlayer);
                // A player casts with its own magic data as a command cast; a non-player casts as
                // a mob with no magic data.
                spell.onCast(caster.m_9236_(), power, caster, CastSource.COMMAND, magicData); 
                serverPlayer.m_213846_(Component.m_237110_("message.bielgg_spells.arena.cast_spell", timeCost/20).m_130940_(ChatFormatting.GOLD));
            } else {
                spell.onCast(caster.m_9236_(), power, caster, CastSource.MOB, null); 
            }
            // At level 1 with 2400 ticks left, a comet cast leaves 2000 and puts slot 1 on 600
            // ticks. A result of 0 or less ends the session on the next tick.
            timeLeft -= timeCost;
            spellCooldowns.put(slot, cdTicks);
            sync();
        } else {
             if (caster instanceof ServerPlayer p) p.m_213846_(Component.m_237110_("message.bielgg_spells.arena.spell_not_found", spellId).m_130940_(ChatFormatting.RED));
        }
    }

    /**
     * Resets ultimateTick so handleUltimateTick counts from 1.
     */
    private void activateUltimate() {
        this.ultimateActive = true; this.ultimateTick = 0; 
        spellCooldowns.put(SLOT_DEATH, 999999); 
        if (caster instanceof ServerPlayer p) p.m_213846_(Component.m_237115_("message.bielgg_spells.death_sorrows.activated").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        announceUltimate(caster, victim);
        sync();
    }

    /**
     * The two commands that open the ultimate; Death Sorrows sends them too.
     */
    public static void announceUltimate(LivingEntity caster, LivingEntity victim) {
        caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), "cast @s traveloptics:eek 1");
        caster.m_20194_().m_129892_().m_230957_(caster.m_20203_().m_81325_(2).m_81324_(), "effect give " + victim.m_6302_() + " cataclysm_spellbooks:shutdown 60 0");
    }

    /**
     * Only sets the flag and reports the result; win just picks the message. cleanup() does the
     * restoring.
     */
    public void end(boolean win) {
        this.finished = true; 
        if (caster instanceof ServerPlayer p) {
            if (win) p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.victim_died").m_130940_(ChatFormatting.GREEN));
            else p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.time_up").m_130940_(ChatFormatting.YELLOW));
        }
    }

    /**
     * Only a player caster collects. Each fully absorbed item is removed from the collection and
     * discarded; a partly absorbed item stays with its smaller stack.
     */
    public void collectDrops(Collection<ItemEntity> drops) {
        if (!(caster instanceof ServerPlayer player)) {
            return;
        }

        Iterator<ItemEntity> iterator = drops.iterator();
        while (iterator.hasNext()) {
            ItemEntity itemEntity = iterator.next();
            if (giveDropToCaster(itemEntity, player)) {
                iterator.remove();
                itemEntity.m_146870_();
            }
        }
        player.f_36095_.m_38946_();
    }

    /**
     * Zero or negative amounts, or a non-player caster, give nothing.
     */
    public void collectExperience(int experiencePoints) {
        if (experiencePoints <= 0 || !(caster instanceof ServerPlayer player)) {
            return;
        }

        player.m_6756_(experiencePoints);
    }

    /**
     * Works on a copy that the inventory shrinks as it absorbs it. With 64 items and room for 20,
     * the copy drops to 44, the entity is set to 44 and false is returned. An empty stack counts
     * as taken.
     */
    private boolean giveDropToCaster(ItemEntity itemEntity, ServerPlayer player) {
        ItemStack stack = itemEntity.m_32055_().m_41777_();
        if (stack.m_41619_()) {
            return true;
        }

        player.m_150109_().m_36054_(stack);
        if (stack.m_41619_()) {
            return true;
        }

        itemEntity.m_32045_(stack);
        return false;
    }

    /**
     * Runs after end(), so this sync sends the all-off packet. If the original level cannot be
     * found, another level from the server is used.
     */
    public void cleanup() {
        stopSound(caster); if (victim instanceof ServerPlayer v) stopSound(v); sync();
        ServerLevel destLevel = caster.m_20194_().m_129880_(originalDim);
        if (destLevel == null) {
            destLevel = caster.m_20194_().m_129783_();
        }

        AABB arenaBox = new AABB(
                arenaCenter.m_7918_(-10, -10, -10),
                arenaCenter.m_7918_(10, 10, 10)
        );
        // With a player caster, loose items in the cube go into its inventory and any leftover is
        // sent to its original position. With any other caster, items fall to the else branch and
        // are removed, like every entity that is neither the caster nor the victim.
        for (Entity arenaEntity : this.arenaLevel.m_45933_(null, arenaBox)) {
            if (arenaEntity instanceof ItemEntity itemEntity && caster instanceof ServerPlayer player) {
                if (giveDropToCaster(itemEntity, player)) {
                    itemEntity.m_146870_();
                } else {
                    teleportEntity(itemEntity, destLevel, originalPosCaster.f_82479_, originalPosCaster.f_82480_, originalPosCaster.f_82481_);
                }
            } else {
                if (!arenaEntity.m_20148_().equals(caster.m_20148_()) && !arenaEntity.m_20148_().equals(victim.m_20148_())) {
                    arenaEntity.m_146870_();
                }
            }
        }
        caster = (LivingEntity) teleportEntity(caster, destLevel, originalPosCaster.f_82479_, originalPosCaster.f_82480_, originalPosCaster.f_82481_);
        if (caster instanceof ServerPlayer p) {
            // Falls back to survival if no game mode was recorded.
            p.m_143403_(originalCasterGameType == null ? GameType.SURVIVAL : originalCasterGameType);
            p.m_150110_().f_35936_ = originalCasterMayFly;
            p.m_150110_().f_35935_ = originalCasterFlying;
            p.m_150110_().f_35934_ = originalCasterInvulnerable;
            p.m_6885_();
        } else {
            caster.m_20331_(false);
            caster.m_20242_(false);
            AttributeInstance speed = caster.m_21051_(Attributes.f_22279_);
            if (speed != null) speed.m_22100_(originalCasterSpeed);
            AttributeInstance kb = caster.m_21051_(Attributes.f_22278_);
            if (kb != null) kb.m_22100_(originalCasterKnockbackResistance);
            if (caster instanceof Mob m) m.m_21557_(false);
        }
        caster.m_21195_(MobEffects.f_19609_); victim.m_21195_(MobEffects.f_19619_);
        // A victim that fails this check is left where it is.
        if (!victim.m_213877_()) {
            Entity restoredVictim = teleportEntity(victim, destLevel, originalPosVictim.f_82479_, originalPosVictim.f_82480_, originalPosVictim.f_82481_);
            if (restoredVictim instanceof LivingEntity livingVictim) {
                victim = livingVictim;
            }
        }

        // States are written first and block-entity tags loaded in a second pass, so each tag goes
        // into the block entity created by its restored state.
        for (Map.Entry<BlockPos, SavedBlock> entry : originalArenaBlocks.entrySet()) {
            this.arenaLevel.m_7731_(entry.getKey(), entry.getValue().state(), TEMPORARY_BLOCK_FLAGS);
        }
        for (Map.Entry<BlockPos, SavedBlock> entry : originalArenaBlocks.entrySet()) {
            CompoundTag tag = entry.getValue().blockEntityTag();
            if (tag != null) {
                BlockEntity blockEntity = this.arenaLevel.m_7702_(entry.getKey());
                if (blockEntity != null) {
                    blockEntity.m_142466_(tag);
                    blockEntity.m_6596_();
                }
            }
        }
        // Clearing the map means a repeated cleanup writes no blocks.
        originalArenaBlocks.clear();
    }

    /**
     * Rounds base × level × multiplier and floors it at 0. With base 20, level 3 and multiplier
     * 0.5, the result is 30.
     */
    private int scaledDamage(int baseDamage) {
        return Math.max(0, Math.round(baseDamage * this.spellLevel * this.powerMultiplier));
    }

    /**
     * Matches only the same level object, then checks ±10 on each axis: the full 21-block cube,
     * shell included.
     */
    public boolean protectsBlock(LevelAccessor level, BlockPos pos) {
        if (level != this.arenaLevel) {
            return false;
        }

        return Math.abs(pos.m_123341_() - this.arenaCenter.m_123341_()) <= 10
                && Math.abs(pos.m_123342_() - this.arenaCenter.m_123342_()) <= 10
                && Math.abs(pos.m_123343_() - this.arenaCenter.m_123343_()) <= 10;
    }

    /**
     * Pairs the block state with its block-entity tag, which is null where the position had no
     * block entity.
     */
    private record SavedBlock(BlockState state, CompoundTag blockEntityTag) {
    }
}
