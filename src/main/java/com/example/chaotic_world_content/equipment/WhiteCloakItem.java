/*
 * Makes the white cloak a leather chestplate whose worn model is a GeckoLib renderer instead of
 * the plain armor model. The client extension builds that renderer on the first request. Each time
 * before handing it back, it refreshes the renderer with the entity, stack and slot.
 */
package com.example.chaotic_world_content.equipment;

import com.example.chaotic_world_content.client.equipment.WhiteCloakArmorRenderer;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A chest piece drawn by GeckoLib; worn in a Curios back slot it is drawn by WhiteCloakRenderer.
 */
public class WhiteCloakItem extends ArmorItem implements GeoItem {
    /**
     * One cache per item instance, which GeckoLib reads through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WhiteCloakItem(Properties properties) {
        super(ArmorMaterials.LEATHER, Type.CHESTPLATE, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private WhiteCloakArmorRenderer renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // Created lazily and then reused, so each extension holds a single renderer, built
                // only when the model is first asked for.
                if (renderer == null) renderer = new WhiteCloakArmorRenderer();
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        });
    }

    /**
     * No controllers are added, so the geo model is drawn without animation.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
