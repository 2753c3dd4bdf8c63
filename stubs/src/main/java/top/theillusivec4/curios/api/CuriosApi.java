// Stand-in for Curios' CuriosApi. Entities get the slot types data/*/curios/entities/*.json assign
// them; an item may go in a slot type when the item tag curios:<slot> holds it. A change posts
// CurioChangeEvent.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
    /**
     * Slot counts are fixed here, whereas Curios reads each slot type's size from datapack slot
     * files; a slot type not listed gets one slot.
     */
    private static final Map<String, Integer> SLOT_SIZES = Map.of("ring", 2, "back", 1, "necklace", 1, "belt", 1, "charm", 1, "head", 1, "hands", 1, "body", 1, "curio", 1);
    /**
     * Equipped stacks live only in this map and are never written to the entity's saved data,
     * unlike Curios, which saves them with the entity.
     */
    private static final Map<LivingEntity, Handler> HANDLERS = new WeakHashMap<>();
    private static Map<String, Set<String>> entitySlots;
    private static final ICuriosHelper HELPER = new Helper();

    private CuriosApi() {}

    public static ICuriosHelper getCuriosHelper() { return HELPER; }

    private static synchronized Map<String, Set<String>> entitySlots() {
        if (entitySlots != null) return entitySlots;
        entitySlots = new LinkedHashMap<>();
        try {
            for (URL root : Collections.list(CuriosApi.class.getClassLoader().getResources("data"))) {
                for (String path : standin.ClassPathScan.list(root, "")) {
                    if (!path.matches("[^/]+/curios/entities/[^/]+\\.json")) continue;
                    JsonObject json = new Resource(new URL(root + "/" + path)).json();
                    for (JsonElement entity : json.getAsJsonArray("entities")) {
                        Set<String> slots = entitySlots.computeIfAbsent(new ResourceLocation(entity.getAsString()).toString(), k -> new LinkedHashSet<>());
                        for (JsonElement slot : json.getAsJsonArray("slots")) slots.add(slot.getAsString());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return entitySlots;
    }

    private static synchronized Optional<Handler> handler(LivingEntity entity) {
        // Curios syncs the slots to the clients: a client's copy of an entity reads the server's.
        if (entity.m_9236_() instanceof net.minecraft.client.multiplayer.ClientLevel client && client.serverView().m_6815_(entity.m_19879_()) instanceof LivingEntity server) entity = server;
        Set<String> slots = entitySlots().get(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_())));
        if (slots == null || slots.isEmpty()) return Optional.empty();
        return Optional.of(HANDLERS.computeIfAbsent(entity, e -> new Handler(slots)));
    }

    private static final class Stacks implements IDynamicStackHandler {
        private final NonNullList<ItemStack> stacks;

        Stacks(int size) { stacks = NonNullList.m_122780_(size, ItemStack.f_41583_); }

        public int getSlots() { return stacks.size(); }
        public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
        public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); }
    }

    private record SlotType(Stacks stacks, Stacks cosmetics, NonNullList<Boolean> renders) implements ICurioStacksHandler {
        SlotType(int size) { this(new Stacks(size), new Stacks(size), NonNullList.m_122780_(size, true)); }

        public int getSlots() { return stacks.getSlots(); }
        public IDynamicStackHandler getStacks() { return stacks; }
        public IDynamicStackHandler getCosmeticStacks() { return cosmetics; }
        public NonNullList<Boolean> getRenders() { return renders; }
    }

    private static final class Handler implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

        Handler(Set<String> slots) { for (String slot : slots) curios.put(slot, new SlotType(SLOT_SIZES.getOrDefault(slot, 1))); }

        public Map<String, ICurioStacksHandler> getCurios() { return curios; }
    }

    private static final class Helper implements ICuriosHelper {
        public Optional<ICuriosItemHandler> getCuriosHandler(LivingEntity entity) { return handler(entity).map(h -> h); }

        public Optional<SlotResult> findFirstCurio(LivingEntity entity, Predicate<ItemStack> filter) {
            return handler(entity).flatMap(h -> {
                for (Map.Entry<String, ICurioStacksHandler> e : h.curios.entrySet()) {
                    IDynamicStackHandler stacks = e.getValue().getStacks();
                    for (int i = 0; i < stacks.getSlots(); i++) {
                        ItemStack stack = stacks.getStackInSlot(i);
                        if (!stack.m_41619_() && filter.test(stack)) {
                            // The SlotContext carries only the entity, without the slot identifier
                            // and index that the Curios record holds.
                            return Optional.of(new SlotResult(new SlotContext(entity), stack));
                        }
                    }
                }
                return Optional.empty();
            });
        }

        public boolean setEquippedCurio(LivingEntity entity, String identifier, int index, ItemStack stack) {
            Optional<Handler> handler = handler(entity);
            if (handler.isEmpty() || !handler.get().curios.containsKey(identifier)) return false;
            TagKey<net.minecraft.world.item.Item> allowed = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", identifier));
            if (!stack.m_41619_() && !stack.m_204117_(allowed)) return false;
            IDynamicStackHandler stacks = handler.get().curios.get(identifier).getStacks();
            ItemStack from = stacks.getStackInSlot(index);
            stacks.setStackInSlot(index, stack);
            MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(entity, identifier, index, from, stack));
            return true;
        }
    }
}
