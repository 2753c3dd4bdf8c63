// Stand-in for Minecraft 1.20.1's MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, String fallback, Object[] args) {
        this.literal = literal; this.key = key; this.fallback = fallback; this.args = args;
    }

    static MutableComponent copyOf(Component c) {
        // Any other Component becomes literal text already translated, where Minecraft's copy
        // keeps its original contents.
        MutableComponent copy = c instanceof MutableComponent m ? new MutableComponent(m.literal, m.key, m.fallback, m.args) : Component.m_237113_(c.contentsString());
        copy.style = c.m_7383_();
        copy.siblings.addAll(c.m_7360_());
        return copy;
    }

    public String getKey() { return key; }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    @Override public String contentsString() {
        if (key == null) return literal;
        String pattern = Language.m_128107_().m_118919_(key, fallback == null ? key : fallback);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            char d = pattern.charAt(i + 1);
            if (d == '%') { out.append('%'); i++; }
            else if (d == 's') { out.append(arg(next++)); i++; }
            else if (Character.isDigit(d) && pattern.indexOf("$s", i) == i + 2) { out.append(arg(d - '1')); i += 3; }
            else out.append(c);
        }
        return out.toString();
    }

    /**
     * Out-of-range indexes give empty text and other % codes stay as typed; Minecraft treats both
     * as a bad format and shows the whole pattern unsubstituted.
     */
    private String arg(int i) {
        if (i < 0 || i >= args.length) return "";
        return args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
    }

    public MutableComponent m_130948_(Style s) { style = s; return this; }
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; }
    public MutableComponent m_130944_(ChatFormatting... fs) { for (ChatFormatting f : fs) m_130940_(f); return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }

    @Override public String toString() { return getString(); }
}
