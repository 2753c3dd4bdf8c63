// Stand-in for Minecraft 1.20.1's ParticleRenderType.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    TERRAIN_SHEET, PARTICLE_SHEET_OPAQUE, PARTICLE_SHEET_TRANSLUCENT, PARTICLE_SHEET_LIT, CUSTOM, NO_RENDER;

    public static final ParticleRenderType f_107431_ = PARTICLE_SHEET_TRANSLUCENT;
}
