// Stand-in for Forge's LootModifierManager: reads data/forge/loot_modifiers/global_loot_modifiers.json
// from every data pack on the class path, builds each listed modifier through its registered codec
// and applies them in order.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {}

    public static synchronized List<IGlobalLootModifier> modifiers() {
        // The list is built once and kept for the JVM's life; Forge's manager rebuilds it on each
        // data pack reload.
        if (modifiers == null) modifiers = load();
        return modifiers;
    }

    private static List<IGlobalLootModifier> load() {
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(LootModifierManager.class.getClassLoader().getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
                JsonObject list = new Resource(url).json();
                if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement e : list.getAsJsonArray("entries")) entries.add(new ResourceLocation(e.getAsString()));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        List<IGlobalLootModifier> built = new ArrayList<>();
        for (ResourceLocation id : entries) {
            URL url = LootModifierManager.class.getClassLoader().getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
            // A missing file or unknown type stops the whole load here; Forge's manager logs a
            // warning and skips that modifier.
            if (url == null) throw new IllegalStateException("Missing loot modifier " + id);
            JsonObject json = new Resource(url).json();
            Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + json.get("type"));
            built.add(codec.parse(json));
        }
        return List.copyOf(built);
    }

    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers()) loot = modifier.apply(loot, context);
        return loot;
    }
}
