/*
 * Drives a client-only overlay that, once update switches it on, draws a layered border vignette
 * that strengthens with time. When update supplies a valid message index, it also shows one
 * MESSAGES line at a random screen spot for 60 ticks, with a voice sound. update writes the shared
 * static state, clientTick advances activeTicks and the message counters once per end-phase tick,
 * and render reads them each frame, smoothing motion with the partial tick. A false
 * shouldBeActive, or losing f_91074_, clears the counters, so the next activation starts the
 * vignette from its faintest level.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.spells.registry.SpellRegistry;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientThornRingTorment {
    /**
     * update accepts only indices 0 to 9 of this table; any other index leaves the current message
     * as it is.
     */
    private static final String[] MESSAGES = new String[]{
            "I'm so weak... Without them...",
            "I must... Get the ThornRing...",
            "My flesh... Demands it again...",
            "Can't Live... Can't Continue...",
            "Make this suffering... End...",
            "I need... To get stronger...",
            "How could you...?",
            "STAB MY FINGERS AGAIN!",
            "STOP RESISTING!",
            "Ha... Ha..."
    };
    /**
     * clientTick counts messageTicks down from this value while messageAge counts up, so the two
     * sum to 60 for as long as a message shows.
     */
    private static final int MESSAGE_DURATION = 60;
    private static final Random RANDOM = new Random();

    private static boolean active;
    private static int activeTicks;
    private static int messageTicks;
    private static int messageAge;
    private static int messageIndex;
    /**
     * messageX and messageY are fractions of the GUI width and height, and phase offsets the
     * wobble and echo angles so that each message moves differently.
     */
    private static float messageX;
    private static float messageY;
    private static float phase;

    private ClientThornRingTorment() {
    }

    /**
     * Passing false stops the effect and drops any message; passing true keeps it running.
     * activeTicks resets only on the off-to-on switch, so repeated true calls keep the vignette
     * growing, and a caller can pass -1 to stay active without a new message.
     */
    public static void update(boolean shouldBeActive, int newMessageIndex) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!shouldBeActive) {
            active = false;
            activeTicks = 0;
            messageTicks = 0;
            messageAge = 0;
            return;
        }
        if (!active) {
            active = true;
            activeTicks = 0;
        }
        if (newMessageIndex >= 0 && newMessageIndex < MESSAGES.length) {
            messageIndex = newMessageIndex;
            messageTicks = MESSAGE_DURATION;
            messageAge = 0;
            // The anchor lands in [0.17, 0.83) of the width and [0.17, 0.77) of the height;
            // renderMessage later pulls it inward so the text fits.
            messageX = 0.17F + RANDOM.nextFloat() * 0.66F;
            messageY = 0.17F + RANDOM.nextFloat() * 0.60F;
            phase = RANDOM.nextFloat() * (float) (Math.PI * 2.0D);
            // The voice sound plays only when f_91074_ is set, with a random factor in [0.94,
            // 1.06).
            if (minecraft.f_91074_ != null) {
                minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SpellRegistry.VOICE_SOUND.get(), 0.94F + RANDOM.nextFloat() * 0.12F));
            }
        }
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Nothing advances outside the END phase or while m_91104_() returns true, so the fades
        // and the vignette growth pause then.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) {
            return;
        }
        // Without f_91074_, update switches the effect off, so nothing carries over until update
        // turns it on again.
        if (Minecraft.m_91087_().f_91074_ == null) {
            update(false, -1);
            return;
        }
        if (!active) {
            return;
        }
        activeTicks++;
        if (messageTicks > 0) {
            messageTicks--;
            messageAge++;
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        // Nothing is drawn while inactive or when f_91066_.f_92062_ is set; the vignette draws on
        // every active frame and the message only while its countdown runs.
        if (!active || Minecraft.m_91087_().f_91066_.f_92062_) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        renderVignette(graphics);
        if (messageTicks > 0) {
            renderMessage(graphics, event.getPartialTick());
        }
    }

    private static void renderVignette(GuiGraphics graphics) {
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        // Band thickness is a quarter of the smaller side, but at least 28 pixels: a 320x240 GUI
        // gives 60 over 36 layers, so layer 0 spans 0 to 1 and layer 35 spans 58 to 60.
        int depth = Math.max(28, Math.min(width, height) / 4);
        int layers = 36;
        float growth = Mth.m_14036_(activeTicks / 1200.0F, 0.0F, 1.0F);
        // At activeTicks 600, growth is 0.5, so the peak alpha before the pulse is 28 + 0.5 * 150
        // = 103; the pulse factor then scales that.
        float pulse = 0.94F + 0.06F * Mth.m_14031_(activeTicks * 0.035F);
        int maximumAlpha = (int) ((28.0F + growth * 150.0F) * pulse);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The outermost layer takes the full peak and each inner layer drops by the square of its
        // closeness: with a peak of 103, layer 18 gets 103 * 0.5 * 0.5 = 25, and 190 is the upper
        // bound.
        for (int layer = 0; layer < layers; layer++) {
            int outer = layer * depth / layers;
            // inner stays at least one pixel past outer; since depth can be 28, fewer than the 36
            // layers, some bands would otherwise have no height.
            int inner = Math.max(outer + 1, (layer + 1) * depth / layers);
            float edgeCloseness = 1.0F - (float) layer / (float) layers;
            int alpha = Mth.m_14045_((int) (maximumAlpha * edgeCloseness * edgeCloseness), 0, 190);
            int color = (alpha << 24) | 0x9B0000;
            // The top and bottom strips span the full width and the side strips only fill between
            // them, so the corners are never painted twice.
            graphics.m_280509_(outer, outer, width - outer, inner, color);
            graphics.m_280509_(outer, height - inner, width - outer, height - outer, color);
            graphics.m_280509_(outer, inner, inner, height - inner, color);
            graphics.m_280509_(width - inner, inner, width - outer, height - inner, color);
        }
        RenderSystem.disableBlend();
    }

    private static void renderMessage(GuiGraphics graphics, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        String text = MESSAGES[messageIndex];
        // Adding partialTick to the tick counters lets the fade, scale and jitter change smoothly
        // between ticks.
        float age = messageAge + partialTick;
        float remaining = messageTicks - partialTick;
        // The text fades in over its first 10 ticks and out over its last 15: at age 5 it shows at
        // half opacity, and again with 7.5 ticks left.
        float fadeIn = Mth.m_14036_(age / 10.0F, 0.0F, 1.0F);
        float fadeOut = Mth.m_14036_(remaining / 15.0F, 0.0F, 1.0F);
        float opacity = fadeIn * fadeOut;
        float desiredScale = 4.85F + Mth.m_14031_(age * 0.17F + phase) * 0.10F;
        // The cap keeps the scaled text plus 12 pixels on each side within the width: a 480-pixel
        // GUI and a measured width of 150 give 456 / 150 = 3.04, below the desired 4.85. Math.max
        // avoids dividing by zero for a zero-width string.
        float maximumScale = (graphics.m_280182_() - 24.0F) / Math.max(1.0F, minecraft.f_91062_.m_92895_(text));
        float scale = Math.min(desiredScale, maximumScale);
        float halfWidth = minecraft.f_91062_.m_92895_(text) * scale * 0.5F;
        // 9 is the font's line height
        float halfHeight = 9.0F * scale * 0.5F;
        // The random anchor is held at least 8 pixels plus half the scaled text size away from
        // each edge.
        float x = Mth.m_14036_(messageX * graphics.m_280182_(), halfWidth + 8.0F, graphics.m_280182_() - halfWidth - 8.0F);
        float y = Mth.m_14036_(messageY * graphics.m_280206_(), halfHeight + 8.0F, graphics.m_280206_() - halfHeight - 8.0F);
        float jitterX = Mth.m_14031_(age * 3.71F + phase) * 1.7F + Mth.m_14031_(age * 8.13F) * 0.65F;
        float jitterY = Mth.m_14089_(age * 4.29F + phase) * 1.35F;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x + jitterX, y + jitterY, 250.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);

        // Six echoes sit 60 degrees apart, each orbiting at a slightly different rate at a radius
        // from 2.2 to 4.95, with alpha falling from opacity * 42 to opacity * 22.
        for (int echo = 0; echo < 6; echo++) {
            float angle = age * (0.12F + echo * 0.008F) + phase + echo * (float) (Math.PI * 2.0D) / 6.0F;
            float radius = 2.2F + echo * 0.55F;
            int echoAlpha = (int) (opacity * (42 - echo * 4));
            // The font draws an alpha below 4 opaque, so the faintest text stays at 4.
            int echoColor = (Mth.m_14045_(echoAlpha, 4, 255) << 24) | 0xFF0000;
            int echoX = Math.round(Mth.m_14089_(angle) * radius);
            int echoY = Math.round(Mth.m_14031_(angle) * radius);
            graphics.m_280137_(minecraft.f_91062_, text, echoX, echoY, echoColor);
        }

        // The main line is drawn last, at the origin, so it lies over its echoes.
        int mainAlpha = Mth.m_14045_((int) (opacity * 235.0F), 4, 255);
        graphics.m_280137_(minecraft.f_91062_, text, 0, 0, (mainAlpha << 24) | 0xFF2929);
        graphics.m_280168_().m_85849_();
        RenderSystem.disableBlend();
    }
}
