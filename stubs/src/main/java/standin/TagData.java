// The host's own: tag membership read from data/<namespace>/tags/<kind>/<path>.json on the class path,
// "#namespace:tag" entries included.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;

public final class TagData {
    private static final Map<String, Set<ResourceLocation>> RESOLVED = new HashMap<>();

    private TagData() {}

    public static boolean contains(TagKey<?> tag, ResourceLocation id) { return values(kind(tag), tag.location()).contains(id); }

    private static String kind(TagKey<?> tag) {
        String registry = tag.registry().m_135782_().m_135815_();
        return switch (registry) {
            case "item" -> "items";
            case "block" -> "blocks";
            case "entity_type" -> "entity_types";
            default -> registry;
        };
    }

    private static synchronized Set<ResourceLocation> values(String kind, ResourceLocation tag) {
        String key = kind + "/" + tag;
        Set<ResourceLocation> cached = RESOLVED.get(key);
        if (cached != null) return cached;
        RESOLVED.put(key, Set.of());
        Set<ResourceLocation> values = new LinkedHashSet<>();
        try {
            String path = "data/" + tag.m_135827_() + "/tags/" + kind + "/" + tag.m_135815_() + ".json";
            for (URL url : Collections.list(TagData.class.getClassLoader().getResources(path))) {
                JsonObject json = new Resource(url).json();
                if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                for (JsonElement e : json.getAsJsonArray("values")) {
                    // The object form's "required" flag is never read, so an optional entry is
                    // added even when its id does not exist, whereas Minecraft skips missing
                    // optional entries.
                    String value = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                    if (value.startsWith("#")) values.addAll(values(kind, new ResourceLocation(value.substring(1))));
                    else values.add(new ResourceLocation(value));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Set<ResourceLocation> result = Set.copyOf(values);
        RESOLVED.put(key, result);
        return result;
    }
}
