// Stand-in for Minecraft 1.20.1's Registry: id to value lookups.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceLocation m_7981_(T value);

    T m_7745_(ResourceLocation id);

    default Holder<T> m_263177_(T value) { return Holder.m_205709_(value); }
}
