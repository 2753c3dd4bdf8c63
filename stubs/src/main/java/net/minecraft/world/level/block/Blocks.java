// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the mod and the host use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(0.0F, false, false));
    /**
     * Stone drops itself here through dropsSelf, while Minecraft's stone loot table gives
     * cobblestone unless mined with Silk Touch.
     */
    public static final Block f_50069_ = register("stone", new Block(1.5F, true, true));
    public static final Block f_50493_ = register("dirt", new Block(0.5F, true, true));
    public static final Block f_50752_ = register("bedrock", new Block(-1.0F, true, false));
    public static final Block f_49999_ = register("oak_log", new Block(2.0F, true, true));
    public static final Block f_50705_ = register("oak_planks", new Block(2.0F, true, true));
    public static final Block f_50050_ = register("oak_leaves", new Block(0.2F, true, false));
    public static final Block f_50087_ = register("chest", new ChestBlock());
    public static final Block f_50505_ = register("black_concrete", new Block(1.8F, true, true));

    private Blocks() {}

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        return block;
    }
}
