// Stand-in for Forge's ForgeRegistry. A defaulted registry (blocks, items, entity types) answers its
// default entry for an unknown id, as Forge's does.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Forge's ForgeRegistry is not itself a vanilla Registry; here one object is both.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    /** Every registry, in the order registration events fire for them. */
    public static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key, String defaultKey) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k, defaultKey == null ? null : new ResourceLocation(defaultKey)));
    }

    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) { return of(key, null); }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override public ResourceLocation getKey(V value) { ResourceLocation id = byValue.get(value); return id == null ? defaultKey : id; }
    @Override public V getValue(ResourceLocation id) { V v = byId.get(id); return v == null && defaultKey != null ? byId.get(defaultKey) : v; }
    @Override public Collection<V> getValues() { return List.copyOf(byId.values()); }
    @Override public Set<ResourceLocation> getKeys() { return Set.copyOf(byId.keySet()); }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }
}
