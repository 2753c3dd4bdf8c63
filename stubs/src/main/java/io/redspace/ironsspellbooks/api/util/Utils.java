// Stand-in for Iron's Spellbooks' Utils: the caster's look ray against entities and blocks, and number text.
package io.redspace.ironsspellbooks.api.util;

import java.util.Optional;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class Utils {
    private Utils() {}

    public static HitResult raycastForEntity(Level level, Entity origin, float distance, boolean checkForBlocks) {
        return raycastForEntity(level, origin, distance, checkForBlocks, 0.0F);
    }

    /** The nearest living, pickable entity whose box (grown by bbInflation) the look ray crosses, else the block or miss. */
    public static HitResult raycastForEntity(Level level, Entity origin, float distance, boolean checkForBlocks, float bbInflation) {
        Vec3 start = origin.m_146892_();
        Vec3 end = start.m_82549_(origin.m_20154_().m_82541_().m_82490_(distance));
        BlockHitResult blockHit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, origin));
        if (checkForBlocks) end = blockHit.m_82450_();
        AABB range = origin.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0 + bbInflation);
        Entity best = null;
        Vec3 bestHit = null;
        for (Entity e : level.m_6249_(origin, range, e -> e.m_6087_() && e.m_6084_())) {
            Optional<Vec3> hit = e.m_20191_().m_82400_(bbInflation).m_82371_(start, end);
            if (hit.isPresent() && (bestHit == null || start.m_82557_(hit.get()) < start.m_82557_(bestHit))) {
                best = e;
                bestHit = hit.get();
            }
        }
        return best != null ? new EntityHitResult(best, bestHit) : blockHit;
    }

    /** The value rounded to the given decimals, without a trailing ".0" on whole numbers. */
    public static String stringTruncation(double value, int decimalPlaces) {
        if (value == Math.floor(value)) return Long.toString((long) value);
        double scale = Math.pow(10, decimalPlaces);
        double rounded = Math.round(value * scale) / scale;
        return rounded == Math.floor(rounded) ? Long.toString((long) rounded) : Double.toString(rounded);
    }
}
