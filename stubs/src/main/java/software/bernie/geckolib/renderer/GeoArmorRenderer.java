// Stand-in for GeckoLib's GeoArmorRenderer: an armour model prepared for one entity, stack and slot.
// It is a renderer and not rebuilt: each visible armour bone is drawn as one box.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel<LivingEntity> {
    private static final String[] BONES = {"armorHead", "armorBody", "armorRightArm", "armorLeftArm", "armorRightLeg", "armorLeftLeg", "armorRightBoot", "armorLeftBoot"};

    protected final GeoModel<T> model;
    private final Map<String, Boolean> visible = new LinkedHashMap<>();
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
        for (String bone : BONES) visible.put(bone, false);
    }


    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        currentEntity = entity;
        currentStack = stack;
        currentSlot = slot;
        applyBoneVisibilityBySlot(slot);
    }

    /** By default only the bones of the slot's own body part show. */
    protected void applyBoneVisibilityBySlot(EquipmentSlot slot) {
        setAllBonesVisible(false);
        switch (slot) {
            case HEAD -> visible.put("armorHead", true);
            case CHEST -> { visible.put("armorBody", true); visible.put("armorRightArm", true); visible.put("armorLeftArm", true); }
            case LEGS -> { visible.put("armorRightLeg", true); visible.put("armorLeftLeg", true); }
            case FEET -> { visible.put("armorRightBoot", true); visible.put("armorLeftBoot", true); }
            default -> { }
        }
    }

    public void setAllBonesVisible(boolean show) { visible.replaceAll((k, v) -> show); }


    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        if (currentEntity == null) return;
        for (int i = 0; i < BONES.length; i++) {
            if (visible.get(BONES[i])) renderBox(pose, buffer, PARTS[Math.min(i, PARTS.length - 1)], light, overlay, r, g, b, a);
        }
    }
}
