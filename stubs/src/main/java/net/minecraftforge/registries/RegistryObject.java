// Stand-in for Forge's RegistryObject: a registry entry's id, and its value once registration has run.
package net.minecraftforge.registries;

import java.util.NoSuchElementException;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) throw new NoSuchElementException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() { return id; }
}
