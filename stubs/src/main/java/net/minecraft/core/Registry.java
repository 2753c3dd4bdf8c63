// Stand-in for Minecraft 1.20.1's Registry: a registry's values and their holders.
package net.minecraft.core;

public interface Registry<T> extends Iterable<T> {
    default Holder<T> m_263177_(T value) { return Holder.m_205709_(value); }
}
