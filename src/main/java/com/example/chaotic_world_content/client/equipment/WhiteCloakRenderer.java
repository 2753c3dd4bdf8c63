/*
 * Draws the white cloak as a Curios accessory by handing each render call to one
 * WhiteCloakArmorRenderer. It takes the wearer from the slot context and checks the parent layer's
 * model from m_7200_. Only when that model is a HumanoidModel does it prepare the armor renderer
 * as chest armor for that entity and stack, then draw it into a buffer for TEXTURE. For any other
 * parent model nothing is drawn.
 */
package com.example.chaotic_world_content.client.equipment;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public final class WhiteCloakRenderer implements ICurioRenderer {
    public static final ResourceLocation TEXTURE = new ResourceLocation("bielgg_spells", "textures/item/armor/white_cloak.png");
    /**
     * One instance serves every wearer, so the per-call state set by prepForRender has to be set
     * again before each draw.
     */
    private final WhiteCloakArmorRenderer model = new WhiteCloakArmorRenderer();

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext, PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent, MultiBufferSource multiBufferSource, int light, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        LivingEntity entity = slotContext.entity();
        // The pattern match also binds humanoidModel, which prepForRender receives as the base
        // model.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<?> humanoidModel) {
            model.prepForRender(entity, stack, EquipmentSlot.CHEST, humanoidModel);
            // Drawn with the light value passed in, the OverlayTexture constant f_118083_ and four
            // 1.0F arguments, into the buffer for the render type that m_110431_ builds from
            // TEXTURE.
            model.m_7695_(poseStack, multiBufferSource.m_6299_(RenderType.m_110431_(TEXTURE)), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
