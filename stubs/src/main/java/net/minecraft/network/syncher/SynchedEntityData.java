// Stand-in for Minecraft 1.20.1's SynchedEntityData: an entity's defined data slots.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<Integer, Object> values = new HashMap<>();
    private final Entity entity;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /**
     * One counter shared by all classes, owner ignored; Minecraft numbers slots per entity class.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + " on " + entity);
        values.put(key.id(), value);
    }

    /**
     * Never calls the entity's onSyncedDataUpdated, as Minecraft does on change.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data slot " + key.id() + " not defined for " + entity);
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data slot " + key.id() + " not defined for " + entity);
        return (T) values.get(key.id());
    }
}
