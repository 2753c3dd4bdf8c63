// Stand-in for Minecraft 1.20.1's DynamicTexture: an image the client uploads on request. Built from an
// image off the render thread, it queues its first upload as a render call.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

public class DynamicTexture extends AbstractTexture {
    private NativeImage f_117977_;

    public DynamicTexture(NativeImage pixels) {
        this.f_117977_ = pixels;
        if (!RenderSystem.isOnRenderThread()) RenderSystem.recordRenderCall(this::m_283979_);
        else m_117985_();
    }

    public DynamicTexture(int width, int height, boolean clear) { this.f_117977_ = new NativeImage(width, height, clear); }

    private void m_283979_() { m_117985_(); }

    public NativeImage m_117991_() { return f_117977_; }

    public void m_117985_() {
        if (f_117977_.isClosed()) throw new IllegalStateException("Image is not allocated.");
    }

    @Override
    public void close() {
        if (f_117977_ != null) f_117977_.close();
        f_117977_ = null;
    }
}
