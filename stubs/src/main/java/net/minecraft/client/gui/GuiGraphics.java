// Stand-in for Minecraft 1.20.1's GuiGraphics: records each fill, blit and string it is given.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Blit(ResourceLocation texture, int x, int y, int z, int width, int height, float[] shaderColor) {}
    public record Text(String text, int x, int y, int color) {}

    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    public final List<Object> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) { this.width = width; this.height = height; }

    public int m_280182_() { return width; }
    public int m_280206_() { return height; }
    public PoseStack m_280168_() { return pose; }

    public void m_280246_(float r, float g, float b, float a) { RenderSystem.setShaderColor(r, g, b, a); }

    /**
     * Corners are kept as given; Minecraft's fill swaps each pair into order.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { drawn.add(new Fill(x1, y1, x2, y2, color)); }

    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int w, int h, int texW, int texH) {
        // u, v and the texture size are dropped, while Minecraft uses them to choose the drawn
        // texture region.
        drawn.add(new Blit(texture, x, y, z, w, h, RenderSystem.getShaderColor()));
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280488_(font, text.getString(), x, y, color); }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        drawn.add(new Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) { drawn.add(new Text(text, x - font.m_92895_(text) / 2, y, color)); }

    public <T> List<T> drawn(Class<T> type) { return drawn.stream().filter(type::isInstance).map(type::cast).toList(); }
}
