/*
 * Plays each Sans-themed spell on a server booted with damage overrides, then follows the
 * entities, blocks, health and sounds it produces over later ticks. watch records every entity of
 * a type near an anchor the first tick it appears, with its time, position and motion. Tests use
 * this to check spawn spacing, where each entity starts and how it flies. cast starts a spell and
 * ticks through its cast time. The last test calls SansAbsoluteDamage directly on the caster, a
 * tagged summon and a plain zombie.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.spells.SansAbsoluteDamage;
import com.example.chaotic_world_content.spells.SansSpellRuntime;
import com.example.chaotic_world_content.spells.entity.GasterBlasterEntity;
import com.example.chaotic_world_content.spells.entity.SansBoneEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each test plays 1000 blocks east of the last, so the spells' runtimes never meet. */
class SansSpellsTest extends GameTest {
    @BeforeAll
    static void start() {
        // The overrides set the per-hit values the tests assert: 0.5 per volley bone, 0 for the
        // corridor (so its hit does nothing), 3 for the slam, 0.25 per blaster tick and 0.5 for
        // bad_time.
        boot("", "sans.bone_volley.damage=0.5", "sans.bone_corridor.damage=0", "sans.gravity_slam.damage=3", "sans.gaster_blaster.damage=0.25", "sans.bad_time.damage=0.5");
    }

    /**
     * Snapshot of an entity at its first sighting: the world's game time, its position and its
     * velocity.
     */
    record Seen<T>(T entity, long time, Vec3 pos, Vec3 motion) {}

    /** Ticks, running afterTick after each; each entity of the type that shows up near the anchor, as first seen. */
    static <T extends Entity> List<Seen<T>> watch(Class<T> type, Entity anchor, int ticks, Runnable afterTick) {
        Map<T, Seen<T>> seen = new LinkedHashMap<>();
        // The loop runs ticks+1 times. Pass 0 scans before any tick, so entities the cast has
        // already spawned are caught.
        for (int i = 0; i <= ticks; i++) {
            if (i > 0) { tick(1); afterTick.run(); }
            for (T e : overworld().m_6443_(type, anchor.m_20191_().m_82400_(48), e -> true)) {
                // putIfAbsent keeps only the first sighting, and the LinkedHashMap keeps the order
                // of first sightings, so index i is the i-th entity to appear.
                seen.putIfAbsent(e, new Seen<>(e, overworld().m_46467_(), e.m_20182_(), e.m_20184_()));
            }
        }
        return new ArrayList<>(seen.values());
    }

    static void cast(ServerPlayer player, String path, int level) {
        assertTrue(host.cast(player, spell(path), level), path + " did not start");
        // Ticks exactly the spell's cast time at that level, so the effect has begun when the test
        // goes on.
        tick(spell(path).getCastTime(level));
    }

    static Zombie zombie(double x, double z) { return spawn(EntityType.f_20501_, x, z); }

    @Test
    void boneVolleyThrowsFifteenBonesFromBehindAtTheAimThatHitStraightOffHealth() {
        ServerPlayer player = player("Volley", 0.5, 0.5);
        Zombie target = zombie(0.5, 8.5);
        target.m_20331_(true); // only damage that skips the hurt rules lands
        overworld().m_46597_(new BlockPos(0, 65, 9), Blocks.f_50069_.m_49966_());
        lookAt(player, target);
        // aim is where the eye ray meets the plane z 9, the near face of the stone. The eye is
        // moved along look by (9 - eye.z) / look.z.
        Vec3 eye = player.m_146892_(), look = player.m_20154_(), aim = eye.m_82549_(look.m_82490_((9 - eye.f_82481_) / look.f_82481_));
        cast(player, "bone_volley", 1);
        List<Seen<SansBoneEntity>> bones = watch(SansBoneEntity.class, player, 70, () -> {});
        assertEquals(15, bones.size());
        for (int i = 0; i < 15; i++) {
            Seen<SansBoneEntity> bone = bones.get(i);
            // Bones come one every 4 ticks, so fifteen bones span 56 ticks, within the 70 watched.
            if (i > 0) assertEquals(4, bone.time() - bones.get(i - 1).time());
            // A negative dot product with the look vector means the bone started behind the eye.
            assertTrue(bone.pos().m_82546_(eye).m_82526_(look) < 0, "thrown from behind the caster");
            assertEquals(1.55, bone.motion().m_82553_(), 1e-9);
            // Extends each bone's first position along its motion to z 9. Every bone's line must
            // cross that plane at the aim point, within 1e-6.
            Vec3 atWall = bone.pos().m_82549_(bone.motion().m_82490_((9 - bone.pos().f_82481_) / bone.motion().f_82481_));
            assertTrue(atWall.m_82554_(aim) < 1e-6, "flies at the block the caster aims at");
        }
        float lost = 20 - target.m_21223_();
        // The loss must be a positive multiple of 0.5, the per-bone damage; for example, three
        // bones that land leave 18.5.
        assertTrue(lost > 0 && lost % 0.5F == 0, "lost " + lost);
    }

    @Test
    void boneCorridorRaisesThirtyGroundBonesAheadOneEveryTwoTicks() {
        ServerPlayer player = player("Corridor", 1000.5, 0.5); // looks along +z
        cast(player, "bone_corridor", 1);
        List<Seen<SansBoneEntity>> bones = watch(SansBoneEntity.class, player, 70, () -> {});
        assertEquals(30, bones.size());
        for (int i = 0; i < 30; i++) {
            // Bones appear 2 ticks apart. The i-th stands at z i + 1.5 and y 64.34, one block past
            // the one before, all in the caster's x column.
            if (i > 0) assertEquals(2, bones.get(i).time() - bones.get(i - 1).time());
            assertTrue(bones.get(i).pos().m_82554_(new Vec3(1000.5, 64.34, i + 1.5)) < 1e-9, bones.get(i).pos().toString());
            // Corridor bones stand upright.
            assertTrue(bones.get(i).entity().isVertical());
        }
    }

    @Test
    void blueBoneBarrageHurtsOnlyTheTargetThatMoves() {
        ServerPlayer player = player("Blue", 2000.5, 0.5);
        Zombie walker = zombie(2001.0, 8.5), still = zombie(2000.0, 8.5);
        lookAt(player, walker);
        walker.m_20334_(0, 0, 0.1);
        assertTrue(host.cast(player, spell("blue_bone_barrage"), 1));
        // The walker's velocity is set again after every tick so that it counts as moving for the
        // whole barrage. The still zombie never gets any velocity and must keep 20 health.
        List<Seen<SansBoneEntity>> bones = watch(SansBoneEntity.class, player, 60, () -> walker.m_20334_(0, 0, 0.1));
        // Six bones per cast at level 1, all blue.
        assertEquals(6, bones.size());
        assertTrue(bones.stream().allMatch(b -> b.entity().isBlue()));
        assertTrue(walker.m_21223_() < 20);
        assertEquals(20, still.m_21223_());
        // Its movement is forgotten once it leaves the level.
        walker.m_20334_(0, 0, 0);
        walker.m_146870_();
        assertFalse(SansSpellRuntime.isMoving(walker));
    }

    @Test
    void targetedKindCastsNothingWithoutItsTarget() {
        ServerPlayer player = player("Aimless", 3000.5, 0.5);
        Zombie zombie = zombie(3000.5, 6.5);
        player.m_146926_(-60); // at the sky
        // With no entity in the look line the cast does not start and no mana is spent, leaving
        // the full 100000.
        assertFalse(host.cast(player, spell("blue_bone_barrage"), 1));
        assertEquals(100000, MagicData.getPlayerMagicData(player).getMana());

        lookAt(player, zombie);
        assertTrue(host.cast(player, spell("gravity_slam"), 1));
        // The slam's target is stored under a persistent-data key named for the spell. The key is
        // there once the cast starts and gone after the cancel.
        assertTrue(player.getPersistentData().m_128403_("BielGGSansTarget_gravity_slam"));
        tick(5);
        CancelCastPacket.cancelCast(player, false);
        assertFalse(player.getPersistentData().m_128441_("BielGGSansTarget_gravity_slam"));
        tick(40);
        // After the cancel the zombie is never lifted, and 45 ticks later it still stands at y 64.
        assertEquals(64, zombie.m_20186_());
    }

    @Test
    void gravitySlamLiftsHoldsAndSlamsTheTargetThenRaisesAColumn() {
        ServerPlayer player = player("Gravity", 4000.5, 0.5);
        Zombie target = zombie(4000.5, 6.5);
        target.m_20331_(true); // its fall does not hurt it; the slam does
        lookAt(player, target);
        cast(player, "gravity_slam", 1);
        double[] seen = {0, 0, 0, 0}; // highest y, ticks held there, y and health when first hurt
        List<Seen<SansBoneEntity>> column = watch(SansBoneEntity.class, target, 100, () -> {
            // Counts the ticks whose y equals the highest y recorded before that tick, which is
            // the hold at the top.
            if (target.m_20186_() == seen[0]) seen[1]++;
            seen[0] = Math.max(seen[0], target.m_20186_());
            // Records y and health only on the first tick health falls below 20, which is the
            // slam's impact.
            if (seen[3] == 0 && target.m_21223_() < 20) { seen[2] = target.m_20186_(); seen[3] = target.m_21223_(); }
        });
        // The lift reaches at least 20 blocks above the ground at 64 and holds there for 5 or more
        // ticks. The first hit lands at ground level, within 0.15, for 3 health.
        assertTrue(seen[0] >= 84, "lifted to " + seen[0]);
        assertTrue(seen[1] >= 5, "held " + seen[1]);
        assertEquals(64, seen[2], 0.15);
        assertEquals(17, seen[3]); // then the column hurts it as the volley's bones do
        // The column is five bones, each within 0.4 block of the target's x and z.
        assertEquals(5, column.size());
        for (Seen<SansBoneEntity> bone : column) assertTrue(Math.abs(bone.pos().f_82479_ - 4000.5) < 0.4 && Math.abs(bone.pos().f_82481_ - 6.5) < 0.4);
        assertFalse(target.m_20068_());
    }

    @Test
    void gravitySlamLetsGoOfATargetThatNeverLandsAtItsCap() {
        ServerPlayer player = player("Cap", 5000.5, 0.5);
        Zombie target = zombie(5000.5, 6.5);
        target.m_21557_(true); // a pinned mob does not fall
        lookAt(player, target);
        cast(player, "gravity_slam", 1);
        // 140 ticks in, the pinned zombie has never landed.
        tick(140);
        for (double pushed : new double[]{-5.5, 0}) { // the slam still drives it down on tick 141, then lets go
            // Zeroing motion before each tick separates the slam's push from leftover velocity.
            target.m_20256_(Vec3.f_82478_);
            tick(1);
            assertEquals(pushed, target.m_20184_().f_82480_);
        }
        // A target that never lands is never hurt by the slam.
        assertEquals(20, target.m_21223_());
    }

    @Test
    void gasterBlastersBesideTheEyesChargeThenBurnWhatStandsInTheirBeams() {
        ServerPlayer player = player("Gaster", 6000.5, 0.5);
        // The zombies stand 1.2 blocks to either side of the player's x, which is where the two
        // beams run.
        Zombie left = zombie(6001.7, 8.5), right = zombie(5999.3, 8.5);
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(6000.5, 64, 8.5));
        Vec3 eye = player.m_146892_();
        cast(player, "gaster_blaster", 4); // levels 4-6 bring a second blaster
        // The blasters exist at the end of the cast, within 8 blocks of the player.
        List<GasterBlasterEntity> blasters = overworld().m_6443_(GasterBlasterEntity.class, player.m_20191_().m_82400_(8), e -> true);
        assertEquals(2, blasters.size());
        tick(19);
        for (GasterBlasterEntity blaster : blasters) {
            // Each blaster sits 1.2 blocks to the left or right of the eye and 1.38 above it.
            assertEquals(1.2, Math.abs(blaster.m_20185_() - eye.f_82479_), 1e-9);
            assertEquals(eye.f_82480_ + 1.38, blaster.m_20186_(), 1e-9);
            // Beam length is the blaster's height above y 64 divided by the downward part of its
            // direction, which is where the beam meets the floor.
            assertEquals((blaster.m_20186_() - 64) / -blaster.direction().f_82480_, blaster.beamLength(), 1e-3); // the floor stops it
        }
        // The 19-tick charge does no damage.
        assertEquals(20, left.m_21223_());
        tick(35);
        // 35 more ticks bring 30 beam hits at 0.25 each, taking 7.5 health off each zombie. By
        // then every blaster has been removed.
        assertEquals(20 - 30 * 0.25F, left.m_21223_());
        assertEquals(20 - 30 * 0.25F, right.m_21223_());
        assertTrue(blasters.stream().allMatch(Entity::m_213877_));
    }

    @Test
    void badTimeBuildsItsBoxRunsItsPhasesAndPutsEveryBlockBack() {
        ServerLevel level = overworld();
        ServerPlayer player = player("BadTime", 7000.5, 0.5);
        Zombie target = zombie(7000.5, 6.5);
        // 1000 max health keeps the target alive through every phase, so its survival can be
        // checked at the end.
        target.m_21051_(Attributes.f_22276_).m_22100_(1000);
        target.m_21153_(1000);
        // min is the box's lower corner and holds an unbreakable block. The chest and the stone
        // sit inside the box to show that blocks and container contents come back.
        BlockPos min = new BlockPos(6985, 63, -9), chest = new BlockPos(7003, 64, 3), stone = new BlockPos(7005, 70, 12);
        level.m_46597_(min, Blocks.f_50752_.m_49966_());
        level.m_46597_(stone, Blocks.f_50069_.m_49966_());
        level.m_46597_(chest, Blocks.f_50087_.m_49966_());
        ((ChestBlockEntity) level.m_7702_(chest)).m_6836_(4, new ItemStack(Blocks.f_50493_, 5));
        Map<BlockPos, BlockState> before = new HashMap<>();
        // Snapshot of all 27,000 block states in the 30x30x30 box from min, to compare once the
        // spell ends.
        for (int x = 0; x < 30; x++) for (int y = 0; y < 30; y++) for (int z = 0; z < 30; z++) before.put(min.m_7918_(x, y, z), level.m_8055_(min.m_7918_(x, y, z)));
        lookAt(player, target);
        cast(player, "bad_time", 1);

        // Points on the box's faces, corners included, all hold the same wall block.
        for (BlockPos shell : List.of(min.m_7918_(1, 0, 1), min.m_7918_(0, 10, 5), min.m_7918_(29, 29, 29), min.m_7918_(12, 29, 3))) assertSame(Blocks.f_50505_, level.m_8055_(shell).m_60734_(), shell.toString());
        assertSame(Blocks.f_50752_, level.m_8055_(min).m_60734_()); // unbreakable: left alone
        // While the box stands, blocks inside it are cleared and the chest's block entity is gone.
        assertTrue(level.m_8055_(chest).m_60795_() && level.m_8055_(stone).m_60795_());
        assertNull(level.m_7702_(chest));
        // Sounds from before this point are skipped, so only the phases' sounds are checked.
        int sounds = level.sounds.size();
        // 910 ticks cover every phase and the restoration.
        tick(910);

        // assertSame needs each position to hold the very same state instance as before.
        before.forEach((pos, state) -> assertSame(state, level.m_8055_(pos), pos.toString()));
        ItemStack kept = ((ChestBlockEntity) level.m_7702_(chest)).m_8020_(4);
        assertEquals(Blocks.f_50493_.m_5456_(), kept.m_41720_());
        assertEquals(5, kept.m_41613_());
        List<String> heard = level.sounds.subList(sounds, level.sounds.size()).stream().map(s -> s.sound().m_11660_().m_135815_()).toList();
        for (String phase : List.of("sans_bang", "bone_throw", "bone_column", "blaster_beam")) assertTrue(heard.contains(phase), phase);
        // The target must be hurt but still alive.
        assertTrue(target.m_21223_() < 1000 && target.m_6084_());
        assertFalse(target.m_20068_());
    }

    @Test
    void absoluteDamageSparesTheCasterItsGroupAndTheDeadAndKillsThroughTheSpellsSource() {
        ServerPlayer caster = player("Rules", 8000.5, 0.5);
        Zombie plain = zombie(8000.5, 4.5), summon = zombie(8002.5, 4.5);
        summon.getPersistentData().m_128379_("ChaosSummon", true);
        summon.getPersistentData().m_128362_("ChaosSummoner", caster.m_20148_());
        List<DamageSource> deaths = new ArrayList<>();
        // The listener records the source of the plain zombie's death, so the test can check that
        // the kill is credited to the spell and the caster.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDeathEvent.class, e -> { if (e.getEntity() == plain) deaths.add(e.getSource()); });

        SansAbsoluteDamage.apply(caster, caster, spell("bone_volley"));
        SansAbsoluteDamage.apply(summon, caster, spell("bone_volley"));
        SansAbsoluteDamage.apply(plain, caster, spell("bone_corridor")); // its damage is 0: the hit is off
        // The caster and its tagged summon are spared, and the corridor's 0 damage changes
        // nothing.
        assertEquals(List.of(20F, 20F, 20F), List.of(caster.m_21223_(), summon.m_21223_(), plain.m_21223_()));

        SansAbsoluteDamage.apply(plain, caster, spell("bone_volley"));
        // One bone_volley hit takes exactly 0.5.
        assertEquals(19.5F, plain.m_21223_());
        // At 0.4 health the next 0.5 hit kills, and that kill fires one death event.
        plain.m_21153_(0.4F);
        SansAbsoluteDamage.apply(plain, caster, spell("bone_volley"));
        SansAbsoluteDamage.apply(plain, caster, spell("bone_volley")); // already dead: nothing more
        assertEquals(0, plain.m_21223_());
        assertEquals(1, deaths.size());
        SpellDamageSource source = (SpellDamageSource) deaths.get(0);
        assertSame(spell("bone_volley"), source.spell());
        assertSame(caster, source.m_7639_());
    }
}
