// Stand-in for Minecraft 1.20.1's RenderType: a named render state with a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110431_(ResourceLocation texture) { return new RenderType("armor_cutout_no_cull", texture); }
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("entity_translucent_emissive", texture); }
    /**
     * The outline flag is ignored in this stub, unlike in Minecraft.
     */
    public static RenderType m_110460_(ResourceLocation texture, boolean outline) { return new RenderType("entity_cutout_no_cull_z_offset", texture); }
}
