// Stand-in for Minecraft 1.20.1's Explosion: the blocks it is going to break.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Explosion {
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source) { }

    public List<BlockPos> m_46081_() { return toBlow; }
}
