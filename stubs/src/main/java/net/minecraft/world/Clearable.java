// Stand-in for Minecraft 1.20.1's Clearable: something whose contents can be emptied.
package net.minecraft.world;

public interface Clearable {
    void m_6211_();

    static void m_18908_(Object o) {
        if (o instanceof Clearable clearable) clearable.m_6211_();
    }
}
