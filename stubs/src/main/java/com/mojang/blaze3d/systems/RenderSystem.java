// Stand-in for Minecraft 1.20.1's RenderSystem: keeps the render state it is given; no GPU.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final List<Runnable> QUEUE = new ArrayList<>();
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
    private static boolean blend;
    private static boolean depthTest = true;
    private static boolean depthMask = true;
    private static ShaderInstance shader;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static boolean isBlendEnabled() { return blend; }
    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }
    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) { }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static boolean isDepthTestEnabled() { return depthTest; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static boolean isDepthMaskOn() { return depthMask; }
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static ShaderInstance getShader() { return shader; }
    public static void setShaderTexture(int unit, ResourceLocation texture) { SHADER_TEXTURES[unit] = texture; }
    public static ResourceLocation getShaderTexture(int unit) { return SHADER_TEXTURES[unit]; }
    public static void setShaderColor(float r, float g, float b, float a) { SHADER_COLOR[0] = r; SHADER_COLOR[1] = g; SHADER_COLOR[2] = b; SHADER_COLOR[3] = a; }
    public static float[] getShaderColor() { return SHADER_COLOR.clone(); }

    /** The host has no render thread of its own: calls wait until it renders. */
    public static boolean isOnRenderThread() { return false; }
    public static void recordRenderCall(Runnable call) { QUEUE.add(call); }

    public static void replayQueue() {
        List<Runnable> calls = new ArrayList<>(QUEUE);
        QUEUE.clear();
        calls.forEach(Runnable::run);
    }
}
