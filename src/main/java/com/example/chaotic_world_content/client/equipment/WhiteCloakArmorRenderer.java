/*
 * GeckoLib armor renderer for WhiteCloakItem. It loads its model from the bielgg_spells resource
 * armor/white_cloak and overrides the slot-based bone visibility hook so that every bone stays
 * visible.
 */
package com.example.chaotic_world_content.client.equipment;

import com.example.chaotic_world_content.equipment.WhiteCloakItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class WhiteCloakArmorRenderer extends GeoArmorRenderer<WhiteCloakItem> {
    public WhiteCloakArmorRenderer() {
        super(new DefaultedItemGeoModel(new ResourceLocation("bielgg_spells", "armor/white_cloak")));
    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        // The currentSlot argument is ignored, so the whole cloak is drawn even though
        // WhiteCloakRenderer always prepares it for EquipmentSlot.CHEST.
        setAllBonesVisible(true);
    }
}
