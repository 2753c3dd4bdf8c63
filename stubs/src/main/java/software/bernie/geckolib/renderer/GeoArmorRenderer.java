// Stand-in for GeckoLib's GeoArmorRenderer: an armour model prepared for one entity, stack and slot.
// It is a renderer and not rebuilt: each visible armour bone that the model's geo file holds is drawn as one box.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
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

    /**
     * The base model is ignored, whereas GeckoLib keeps it so the armour bones follow the wearer's
     * pose.
     */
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
    @SuppressWarnings("unchecked")
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        if (currentEntity == null) return;
        // The geo file is read and parsed again on every draw, and only the origin and size of
        // each bone's first cube are used, so rotations, pivots and animations play no part,
        // unlike GeckoLib's baked, animated model.
        Map<String, float[]> boxes = boxes(model.getModelResource((T) currentStack.m_41720_()));
        for (String bone : BONES) {
            if (visible.get(bone) && boxes.containsKey(bone)) renderBox(pose, buffer, boxes.get(bone), light, overlay, r, g, b, a);
        }
    }

    /** Each bone's first cube from the geo file (format 1.12.0), turned from its y-up pixels into the model's y-down ones. */
    private static Map<String, float[]> boxes(ResourceLocation location) {
        Map<String, float[]> boxes = new HashMap<>();
        Resource file = Minecraft.m_91087_().m_91098_().m_213713_(location).orElseThrow(() -> new IllegalStateException("Unable to find model " + location));
        JsonObject geometry = file.json().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject bone = element.getAsJsonObject();
            if (!bone.has("cubes")) continue;
            JsonObject cube = bone.getAsJsonArray("cubes").get(0).getAsJsonObject();
            float[] o = floats(cube.getAsJsonArray("origin")), s = floats(cube.getAsJsonArray("size"));
            boxes.put(bone.get("name").getAsString(), new float[]{-o[0] - s[0], 24 - o[1] - s[1], o[2], -o[0], 24 - o[1], o[2] + s[2]});
        }
        return boxes;
    }

    private static float[] floats(JsonArray array) { return new float[]{array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()}; }
}
