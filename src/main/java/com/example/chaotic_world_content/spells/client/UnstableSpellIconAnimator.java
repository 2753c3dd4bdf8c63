/*
 * Animates a fixed set of spell icons on the client. Each icon's PNG is read as a vertical strip
 * of 16x16 frames, a 16x16 DynamicTexture is registered under the same location, and on every
 * second end-phase tick one frame is copied into it. tick builds the icons lazily on first use and
 * tears them down through reset whenever ContentAvailability.unstableEnabled() is false, so ICONS,
 * initialized and ticks start fresh after the content is enabled again.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class UnstableSpellIconAnimator {
    /**
     * Each name is read from textures/gui/spell_icons/<name>.png in the demo_spells namespace.
     */
    private static final String[] NAMES = {
            "laser_ex3",
            "glitch_projectiles",
            "file_collection",
            "earth_corruption",
            "unstable_blink",
            "unstable_bombardment",
            "multi_task"
    };

    private static final List<AnimatedIcon> ICONS = new ArrayList<>();
    private static boolean initialized;
    private static int ticks;

    private UnstableSpellIconAnimator() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!ContentAvailability.unstableEnabled()) {
            // reset runs only if something was built, so it is not repeated on every tick while
            // the content is disabled.
            if (initialized || !ICONS.isEmpty()) {
                reset();
            }
            return;
        }
        if (!initialized) initialize();

        // Advance one frame every two ticks, cycling through the strip's eight frames.
        ticks++;
        if (ticks % 2 != 0) return;
        // With frame = ticks / 2 mod 8, ticks 2 to 14 give frames 1 to 7 and tick 16 wraps to 0,
        // so a full cycle takes 16 ticks.
        int frame = (ticks / 2) % 8;
        ICONS.forEach(icon -> icon.upload(frame));
    }

    private static void initialize() {
        // initialized is set before loading so a failing icon is not retried on every tick; a
        // missing resource or unreadable image leaves that name out of ICONS.
        initialized = true;
        Minecraft minecraft = Minecraft.m_91087_();
        for (String name : NAMES) {
            ResourceLocation location = new ResourceLocation("demo_spells", "textures/gui/spell_icons/" + name + ".png");
            try (InputStream stream = minecraft.m_91098_().m_213713_(location).orElseThrow().m_215507_()) {
                NativeImage strip = NativeImage.m_85058_(stream);
                DynamicTexture dynamic = new DynamicTexture(16, 16, true);
                // The texture is registered under the strip's own location and frame 0 is uploaded
                // at once, so the icon has content before the first animated tick.
                minecraft.m_91097_().m_118495_(location, dynamic);
                AnimatedIcon icon = new AnimatedIcon(location, strip, dynamic);
                ICONS.add(icon);
                icon.upload(0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closes each strip and passes its location to m_118513_, then clears the state so the next
     * enabled tick runs initialize again, starting from frame 0.
     */
    public static void reset() {
        Minecraft minecraft = Minecraft.m_91087_();
        ICONS.forEach(icon -> icon.close(minecraft));
        ICONS.clear();
        initialized = false;
        ticks = 0;
    }

    private record AnimatedIcon(ResourceLocation location, NativeImage strip, DynamicTexture texture) {
        void upload(int frame) {
            NativeImage target = texture.m_117991_();
            if (target == null) return;
            // Frame n occupies rows n * 16 to n * 16 + 15, so frame 7 needs a strip at least 16
            // pixels wide and 128 tall; nothing is copied when the texture holds no image.
            int sourceY = frame * 16;
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    target.m_84988_(x, y, strip.m_84985_(x, sourceY + y));
                }
            }
            texture.m_117985_();
        }

        void close(Minecraft minecraft) {
            strip.close();
            minecraft.m_91097_().m_118513_(location);
        }
    }
}
