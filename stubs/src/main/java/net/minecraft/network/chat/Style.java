// Stand-in for Minecraft 1.20.1's Style: colour and the text formats, unset until given.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null);
    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean obfuscated;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean obfuscated) {
        this.color = color; this.bold = bold; this.italic = italic; this.obfuscated = obfuscated;
    }

    public TextColor m_131135_() { return color; }

    public Style m_178520_(int rgb) { return new Style(TextColor.m_131266_(rgb), bold, italic, obfuscated); }
    public Style m_131136_(Boolean b) { return new Style(color, b, italic, obfuscated); }
    public Style m_131155_(Boolean i) { return new Style(color, bold, i, obfuscated); }
    public Style m_178524_(Boolean o) { return new Style(color, bold, italic, o); }

    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case OBFUSCATED -> m_178524_(true);
            case RESET -> f_131099_;
            // Strikethrough and underline change nothing here, where Minecraft sets those flags.
            case STRIKETHROUGH, UNDERLINE -> this;
            default -> m_178520_(f.m_126665_());
        };
    }
}
