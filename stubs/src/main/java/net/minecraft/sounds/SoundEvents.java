// Stand-in for Minecraft 1.20.1's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_11711_ = register("block.bone_block.place");
    public static final SoundEvent f_11860_ = register("entity.wither.spawn");

    private SoundEvents() {}

    /**
     * Registers into Forge's sound registry, where Minecraft registers into its built-in one.
     */
    private static SoundEvent register(String id) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(id), sound);
        return sound;
    }
}
