/*
 * Paints a blizzard overlay and thick bluish fog on the client for a time set by start. Both
 * timers advance only while the game is not paused. age counts ticks since the latest start and
 * ticks counts what remains, and together they give a strength that fades in over the first 12
 * ticks and out over the last 12. The GUI handler draws a faint blue tint and 72 moving flakes.
 * The fog handlers shift the fog colour toward blue and pull the far plane in to at most 13 by
 * that same strength.
 */
package com.example.chaotic_world_content.spells.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientSnowgraveStorm {
    private static final ResourceLocation SNOW = new ResourceLocation("bielgg_spells", "textures/particle/snowgrave_blizzard.png");
    private static int ticks;
    private static int age;
    private static int duration;

    private ClientSnowgraveStorm() {}

    /**
     * Keeps the longer of the remaining and the new time but resets age, so a restart during a
     * storm fades in again.
     */
    public static void start(int duration) {
        ticks = Math.max(ticks, duration);
        ClientSnowgraveStorm.duration = duration;
        age = 0;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && ticks > 0 && !Minecraft.m_91087_().m_91104_()) {
            ticks--;
            age++;
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        if (ticks <= 0) return;
        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        float fadeIn = Math.min(1.0F, age / 12.0F);
        float fadeOut = Math.min(1.0F, ticks / 12.0F);
        // With age 6 and ticks 100, opacity is 0.5 × 1 = 0.5, so the tint alpha is (int)(16 × 0.5)
        // = 8 out of 255.
        float opacity = fadeIn * fadeOut;
        graphics.m_280509_(0, 0, width, height, ((int) (16.0F * opacity) << 24) | 0x1b6b91);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        for (int i = 0; i < 72; i++) {
            // Each flake follows its own seeded path that wraps around the screen edges
            int seed = i * 7919;
            int size = 4 + Math.floorMod(seed, 13);
            // Positions wrap over the screen size plus twice the flake size, then shift by -size,
            // so flakes enter and leave fully off screen. For i = 1, seed 7919 gives size 4 + 2 =
            // 6, and the flake moves 10 per age tick across and 16 down.
            int x = Math.floorMod(seed * 13 + age * (9 + i % 8), width + size * 2) - size;
            int y = Math.floorMod(seed * 7 + age * (15 + i % 11), height + size * 2) - size;
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
            graphics.m_280398_(SNOW, x, y, -80, 0.0F, 0.0F, size, size, size, size);
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    @SubscribeEvent
    public static void fogColor(ViewportEvent.ComputeFogColor event) {
        if (ticks <= 0) return;
        float strength = Math.min(1.0F, age / 12.0F) * Math.min(1.0F, ticks / 12.0F);
        // Each channel moves toward a bluish target (red × 0.35 + 0.20, green × 0.40 + 0.36, blue
        // × 0.45 + 0.50), weighted by strength.
        event.setRed(Mth.m_14179_(strength, event.getRed(), event.getRed() * 0.35F + 0.20F));
        event.setGreen(Mth.m_14179_(strength, event.getGreen(), event.getGreen() * 0.40F + 0.36F));
        event.setBlue(Mth.m_14179_(strength, event.getBlue(), event.getBlue() * 0.45F + 0.50F));
    }

    @SubscribeEvent
    public static void fogDistance(ViewportEvent.RenderFog event) {
        if (ticks <= 0) return;
        event.setNearPlaneDistance(0.5F);
        float strength = Math.min(1.0F, age / 12.0F) * Math.min(1.0F, ticks / 12.0F);
        // The target is min(current, 13), so the far plane is never pushed further out than it
        // already was.
        event.setFarPlaneDistance(Mth.m_14179_(strength, event.getFarPlaneDistance(), Math.min(event.getFarPlaneDistance(), 13.0F)));
        // Forge applies changed fog distances only from a cancelled event.
        event.setCanceled(true);
    }
}
