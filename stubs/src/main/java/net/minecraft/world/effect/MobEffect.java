// Stand-in for Minecraft 1.20.1's MobEffect.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    /**
     * Drops category and color, unlike Minecraft.
     */
    public MobEffect(MobEffectCategory category, int color) { }

    @Override public String toString() { ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this); return String.valueOf(id); }
}
