// Stand-in for cataclysm's Altar of Fire renderer: its flame is drawn with the frame texture of the
// altar's age. A renderer is not rebuilt; this one only picks and draws the flame quad.
package com.github.L_Ender.cataclysm.client.render.blockentity;

import com.github.L_Ender.cataclysm.blockentities.AltarOfFire_Block_Entity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class RendererAltar_of_Fire<T extends AltarOfFire_Block_Entity> {
    private int frame;

    public void m_6922_(T altar, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        renderFlamePart(poseStack, buffer, combinedLight);
        frame = (frame + 1) % 8;
    }

    private void renderFlamePart(PoseStack poseStack, MultiBufferSource buffer, int light) {
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110460_(new ResourceLocation("cataclysm", "textures/block/altar_of_fire/altar_fire_" + frame + ".png"), false));
        for (int corner = 0; corner < 4; corner++) {
            consumer.m_252986_(poseStack.m_85850_().m_252922_(), corner < 2 ? 0 : 1, corner % 3 == 0 ? 0 : 1, 0.5F).m_6122_(255, 255, 255, 255).m_85969_(light);
            consumer.m_5752_();
        }
    }
}
