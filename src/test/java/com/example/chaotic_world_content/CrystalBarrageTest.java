/*
 * Drives the crystal_barrage spell in a host booted with roaring installed: the beam, the crystal
 * volleys, the crystals being called back when the cast ends or is cancelled, and mob aiming. A
 * crystal belongs to a caster when its ownerUUID tag matches, which crystals() uses to count one
 * caster's crystals. All tests share one world, so each caster is placed at its own x.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;
import io.redspace.ironsspellbooks.spells.CastingMobAimingData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.entity.DarkCrystalEntity;
import net.mcreator.roaring.entity.KnightBeamEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrystalBarrageTest extends GameTest {
    /**
     * This box spans x and z from -300 to 300 and y from -64 to 320, covering every position these
     * tests spawn at.
     */
    static final AABB WORLD = new AABB(-300, -64, -300, 300, 320, 300);

    @BeforeAll
    static void start() { boot("roaring"); }

    static List<DarkCrystalEntity> crystals(UUID owner) {
        // A crystal counts only if the value under ownerUUID equals owner; untagged crystals and
        // crystals of other owners are left out.
        return overworld().m_6443_(DarkCrystalEntity.class, WORLD, c -> owner.equals(c.getPersistentData().m_128342_("ownerUUID")));
    }

    @Test
    void theBeamComesFirstThenAVolleyEveryFiveTicksThenTheCrystalsAreCalledBack() {
        var knight = player("Knight", 0, 0);
        var stranger = spawn(RoaringModEntities.DARK_CRYSTAL.get(), 2, 2);
        // The stranger crystal belongs to a random owner, so the spell must never call it back.
        stranger.getPersistentData().m_128362_("ownerUUID", UUID.randomUUID());
        assertTrue(host.cast(knight, spell("crystal_barrage"), 2));
        tick(1);
        List<KnightBeamEntity> beams = overworld().m_45976_(KnightBeamEntity.class, WORLD);
        assertEquals(1, beams.size());
        // The beam is spawned on the first tick of the cast and belongs to the caster.
        assertSame(knight, beams.get(0).getOwner());

        // Level 2: 4 to 7 crystals a volley, on cast ticks 10, 15, ... 90.
        List<Integer> volleys = new ArrayList<>();
        // t follows the cast tick, starting at 2 because one tick has already passed. A tick is
        // recorded only when the knight's crystal count rises.
        for (int t = 2, seen = 0; t <= 97; t++) {
            tick(1);
            int now = crystals(knight.m_20148_()).size();
            if (now == seen) continue;
            volleys.add(t);
            assertTrue(now - seen >= 4 && now - seen <= 7, "volley of " + (now - seen));
            seen = now;
        }
        // Volleys on ticks 10, 15, ..., 90 make (90 - 10) / 5 + 1 = 17.
        assertEquals(17, volleys.size());
        assertEquals(List.of(10, 90), List.of(volleys.get(0), volleys.get(16)));
        // The beam is still present at tick 97 and is removed on the next tick.
        assertFalse(beams.get(0).m_213877_());

        tick(1);
        assertTrue(beams.get(0).m_213877_());
        AABB reach = knight.m_20191_().m_82400_(50.0);
        for (DarkCrystalEntity crystal : crystals(knight.m_20148_())) {
            // Only crystals whose box meets the knight's box grown by 50 blocks are marked
            // pullingBack; crystals farther away are not.
            assertEquals(reach.m_82381_(crystal.m_20191_()), crystal.getPersistentData().m_128471_("pullingBack"));
        }
        assertFalse(stranger.getPersistentData().m_128471_("pullingBack"));
    }

    @Test
    void aCastStoppedEarlyStillRemovesItsBeamAndCallsItsCrystalsBack() {
        var knight = player("Quitter", 100, 0);
        assertTrue(host.cast(knight, spell("crystal_barrage"), 1));
        // Twenty ticks of a level 1 cast allow volleys at ticks 10 and 15, so crystals exist to be
        // called back.
        tick(20);
        CancelCastPacket.cancelCast(knight, true);
        // allMatch is also true when no beam is left, so this checks that no beam remains
        // unremoved.
        assertTrue(overworld().m_45976_(KnightBeamEntity.class, WORLD).stream().allMatch(KnightBeamEntity::m_213877_));
        assertFalse(crystals(knight.m_20148_()).isEmpty());
        assertTrue(crystals(knight.m_20148_()).stream().allMatch(c -> c.getPersistentData().m_128471_("pullingBack")));
    }

    @Test
    void aMobCasterAimsAtItsTargetEachTick() {
        var caster = spawn(EntityType.f_20501_, 40, 0);
        caster.m_6710_(spawn(EntityType.f_20510_, 40, 6));
        var data = MagicData.getPlayerMagicData(caster);
        // A MOB-sourced cast started directly through MagicData, with aiming data attached as the
        // spell expects for mob casters.
        data.initiateCast(spell("crystal_barrage"), 1, 100, CastSource.MOB, "mainhand", false);
        data.setAdditionalCastData(new CastingMobAimingData());
        tick(1);
        // After one tick the aim must equal the centre of the target's bounding box.
        assertEquals(caster.m_5448_().m_20191_().m_82399_(), ((CastingMobAimingData) data.getAdditionalCastData()).aim());
    }
}
