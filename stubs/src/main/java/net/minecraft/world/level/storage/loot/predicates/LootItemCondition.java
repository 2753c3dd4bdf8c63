// Stand-in for Minecraft 1.20.1's LootItemCondition; the host reads minecraft:random_chance.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    static LootItemCondition parse(JsonObject json) {
        String type = json.get("condition").getAsString();
        if (type.equals("minecraft:random_chance") || type.equals("random_chance")) {
            float chance = json.get("chance").getAsFloat();
            return context -> context.m_230907_().m_188501_() < chance;
        }
        // Every other condition type throws here; Minecraft knows many more.
        throw new IllegalArgumentException("Unknown loot condition " + type);
    }
}
