/*
 * Draws the arena and death-sorrows overlays on the client and turns a caster's scroll and use
 * input into packets for the server. After the GUI renders, a red vignette appears when
 * ClientDeathSorrowsData or the arena ultimate is active. A caster in an active arena also gets
 * the spell list and a centred crosshair. While ClientArenaData marks this client as an active
 * caster, scrolling and the use key are cancelled locally and sent as PacketArenaInput actions.
 * All state is read from ClientDeathSorrowsData and ClientArenaData and never written here.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketArenaInput;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", value = Dist.CLIENT)
public class ClientArenaHandler {
    private static final ResourceLocation VIGNETTE_TEXTURE = new ResourceLocation("bielgg_spells", "textures/gui/vein_vignette.png");
    private static final ResourceLocation CROSSHAIR_TEXTURE = new ResourceLocation("bielgg_spells", "textures/gui/crosshair.png");

    private static final int COLOR_SELECTED = 0xFFFF0000;
    private static final int COLOR_NORMAL = 0xFFFFFFFF;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (ClientDeathSorrowsData.active) {
            Minecraft mc = Minecraft.m_91087_();
            // Nothing is drawn while mc.f_91074_ is null.
            if (mc.f_91074_ != null) {
                renderVignette(event.getGuiGraphics(), mc);
            }
        }
        if (ClientArenaData.active) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                if (ClientArenaData.ultimateActive) {
                    renderVignette(event.getGuiGraphics(), mc);
                }
                if (ClientArenaData.caster) {
                    renderCasterHUD(event.getGuiGraphics(), mc);
                    renderCrosshair(event.getGuiGraphics(), mc);
                }
            }
        }
    }

    /**
     * Draws a 16×16 texture centred in the two window sizes read below; for a width of 854 the
     * left edge is (854 - 16) / 2 = 419.
     */
    private static void renderCrosshair(GuiGraphics gui, Minecraft mc) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, CROSSHAIR_TEXTURE);

        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        int size = 16;
        int x = (width - size) / 2;
        int y = (height - size) / 2;

        gui.m_280398_(CROSSHAIR_TEXTURE, x, y, 0, 0.0F, 0.0F, size, size, size, size);

        RenderSystem.disableBlend();
    }

    /**
     * Blending uses SRC_ALPHA and ONE, so the texture adds to what is already on screen instead of
     * covering it. The red values at 0.3 alpha passed before drawing are reset to opaque white
     * afterwards. Depth test and depth writes are off while drawing, and every state change is
     * reversed at the end so later GUI drawing is unaffected.
     */
    private static void renderVignette(GuiGraphics gui, Minecraft mc) {
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        
        gui.m_280246_(1.0F, 0.0F, 0.0F, 0.3F);
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, VIGNETTE_TEXTURE);

        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        
        // Rozciągnij grafikę na cały ekran (zoom out to avoid cutting off)
        float scale = 1.1F;
        // Scaling by 1.1 and centring pushes the texture past each edge: a width of 400 gives 440
        // and x = (400 - 440) / 2 = -20, so 20 pixels fall off each side.
        int scaledWidth = (int)(width * scale);
        int scaledHeight = (int)(height * scale);
        int x = (width - scaledWidth) / 2;
        int y = (height - scaledHeight) / 2;
        
        gui.m_280398_(VIGNETTE_TEXTURE, x, y, -90, 0.0F, 0.0F, scaledWidth, scaledHeight, scaledWidth, scaledHeight);

        gui.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    private static void renderCasterHUD(GuiGraphics gui, Minecraft mc) {
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        int startX = 10;
        // The spell list starts 50 above the vertical centre, and the time line sits 20 above
        // that.
        int startY = (height / 2) - 50;

        // Czas
        gui.m_280430_(mc.f_91062_, Component.m_237110_("hud.bielgg_spells.arena.time", (ClientArenaData.timeLeft / 20)), startX, startY - 20, 0xFFFFAA00);

        // Zaklęcia
        Component[] spellNames = {
            Component.m_237115_("hud.bielgg_spells.arena.spell.infernal_strike"),
            Component.m_237115_("hud.bielgg_spells.arena.spell.comet_shower"),
            Component.m_237115_("hud.bielgg_spells.arena.spell.magma_bomb"),
            Component.m_237115_("hud.bielgg_spells.arena.spell.lava_bomb"),
            Component.m_237115_("spell.bielgg_spells.death_sorrows")
        };

        // The bound 5 matches the five spellNames entries. Rows are 25 apart, and the row equal to
        // selectedSlot is green while the others are grey.
        for (int i = 0; i < 5; i++) {
            int y = startY + i * 25;
            int color = (i == ClientArenaData.selectedSlot) ? 0xFF55FF55 : 0xFFAAAAAA;
            
            gui.m_280430_(mc.f_91062_, spellNames[i], startX + 10, y, color);
            
            if (i == 4) {
                 gui.m_280430_(mc.f_91062_, Component.m_237115_("hud.bielgg_spells.arena.one_use_only"), startX + 10, y + 10, 0xFFFF0000);
            }

            // Cooldown
            int cd = ClientArenaData.cooldowns.getOrDefault(i, 0);
            if (cd > 0) {
                // Only slot 4 treats a cooldown above 9999 as a marker for "used". Any other
                // positive cooldown is shown in seconds, so 30 ticks shows as "1.5s".
                if (i == 4 && cd > 9999) {
                    gui.m_280430_(mc.f_91062_, Component.m_237115_("hud.bielgg_spells.arena.used"), startX + 100, y, 0xFFAA0000);
                } else {
                    String cdText = String.format("%.1fs", cd / 20.0f);
                    gui.m_280488_(mc.f_91062_, cdText, startX + 100, y, 0xFFFF5555);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        // Any positive or negative delta sends one packet whatever its size. The event is
        // cancelled even for a zero delta, so vanilla scrolling never happens for an active
        // caster.
        if (ClientArenaData.active && ClientArenaData.caster) {
            if (event.getScrollDelta() > 0) {
                 NetworkHandler.CHANNEL.sendToServer(new PacketArenaInput(PacketArenaInput.Action.SCROLL_UP));
            } else if (event.getScrollDelta() < 0) {
                 NetworkHandler.CHANNEL.sendToServer(new PacketArenaInput(PacketArenaInput.Action.SCROLL_DOWN));
            }
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMouseClick(InputEvent.InteractionKeyMappingTriggered event) {
        if (ClientArenaData.active && ClientArenaData.caster) {
            // Wysyłamy pakiet CAST do serwera
            if (event.isUseItem()) {
                 NetworkHandler.CHANNEL.sendToServer(new PacketArenaInput(PacketArenaInput.Action.CAST));
                event.setCanceled(true);
            }
        }
    }
}
