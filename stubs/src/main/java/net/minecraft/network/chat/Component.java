// Stand-in for Minecraft 1.20.1's Component: literal and translatable chat text.
package net.minecraft.network.chat;

import java.util.List;

/**
 * Adds contentsString, which Minecraft's Component lacks; getString appends each sibling's string
 * after it, in order.
 */
public interface Component {
    Style m_7383_();

    List<Component> m_7360_();

    /** This component's own text, without its siblings, translated through the language. */
    String contentsString();

    default String getString() {
        StringBuilder out = new StringBuilder(contentsString());
        for (Component sibling : m_7360_()) out.append(sibling.getString());
        return out.toString();
    }

    default MutableComponent m_6881_() { return MutableComponent.copyOf(this); }

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null, new Object[0]); }
    static MutableComponent m_237119_() { return m_237113_(""); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, null, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, null, args); }
    static MutableComponent m_264568_(String key, String fallback) { return new MutableComponent(null, key, fallback, new Object[0]); }
}
