// Stand-in for Minecraft 1.20.1's ParticleTypes: the vanilla particles the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType f_123745_ = register("crit");
    public static final SimpleParticleType f_123759_ = register("cloud");
    public static final SimpleParticleType f_123798_ = register("damage_indicator");
    public static final SimpleParticleType f_123809_ = register("end_rod");
    public static final SimpleParticleType f_123810_ = register("firework");
    public static final SimpleParticleType f_175821_ = register("snowflake");
    public static final SimpleParticleType f_175830_ = register("electric_spark");
    public static final ParticleType<DustParticleOptions> f_123811_ = register("dust", new ParticleType<>(false));

    private ParticleTypes() {}

    private static SimpleParticleType register(String id) { return register(id, new SimpleParticleType(false)); }

    private static <T extends ParticleType<?>> T register(String id, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(id), type);
        return type;
    }
}
