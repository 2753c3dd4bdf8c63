// Stand-in for Minecraft 1.20.1's LootContext: the level and random a loot roll uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final RandomSource random;

    public LootContext(ServerLevel level, RandomSource random) { this.random = random; }

    public RandomSource m_230907_() { return random; }
}
