/*
 * Draws a flat, pulsing square marker for a BoneIndicatorEntity from two nested thin boxes in one
 * translucent buffer. The outer box is darker and slightly see-through, and the inner box is
 * brighter and opaque. The marker is turned 90 degrees about one of two axes when the entity's
 * axis() is 2 or 3, and left flat for any other value.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.spells.entity.BoneIndicatorEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class BoneIndicatorRenderer extends EntityRenderer<BoneIndicatorEntity> {
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("bielgg_spells", "textures/entity/sans_magic.png");

    public BoneIndicatorRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(BoneIndicatorEntity entity, float yaw, float partialTick,
            PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        if (entity.axis() == 2) pose.m_252781_(Axis.f_252403_.m_252977_(90.0F));
        else if (entity.axis() == 3) pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        // Math.sin keeps the scale between 0.84 and 1.00. The 0.8 factor gives a period of about
        // 7.9 ticks, and adding partialTick makes the pulse smooth between ticks.
        float pulse = 0.92F + (float) Math.sin((entity.f_19797_ + partialTick) * 0.8F) * 0.08F;
        pose.m_85841_(pulse, pulse, pulse);
        VertexConsumer out = buffers.m_6299_(RenderType.m_234338_(TEXTURE));
        // The wider, lower-alpha box is emitted first. The inner box has a larger half-height
        // (0.032 against 0.025), so its top and bottom faces sit just outside the outer box's
        // faces instead of lying on them.
        SansRenderUtil.box(pose, out, -0.82F, -0.025F, -0.82F, 0.82F, 0.025F, 0.82F, 255, 8, 18, 235);
        SansRenderUtil.box(pose, out, -0.68F, -0.032F, -0.68F, 0.68F, 0.032F, 0.68F, 255, 80, 88, 255);
        pose.m_85849_();
        // The base renderer is called after m_85849_, so it gets the pose without this rotation
        // and scale.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(BoneIndicatorEntity entity) {
        return TEXTURE;
    }
}
