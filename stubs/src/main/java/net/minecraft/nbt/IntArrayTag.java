// Stand-in for Minecraft 1.20.1's IntArrayTag.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] data;

    /**
     * Copies in and out; Minecraft's tag shares the caller's array.
     */
    public IntArrayTag(int[] data) { this.data = data.clone(); }

    public int[] m_128648_() { return data.clone(); }

    @Override public byte m_7060_() { return 11; }
    @Override public Tag m_6426_() { return new IntArrayTag(data); }
    @Override public String m_7916_() { return Arrays.toString(data); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return m_7916_(); }
}
