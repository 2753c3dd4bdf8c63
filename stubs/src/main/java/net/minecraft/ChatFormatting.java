// Stand-in for Minecraft 1.20.1's ChatFormatting: colours and text formats.
package net.minecraft;

public enum ChatFormatting {
    /**
     * This stub holds nine of Minecraft's sixteen colours.
     */
    DARK_GREEN(0x00AA00), DARK_RED(0xAA0000), DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00), GRAY(0xAAAAAA), BLUE(0x5555FF), GREEN(0x55FF55), RED(0xFF5555), YELLOW(0xFFFF55),
    OBFUSCATED(-1), BOLD(-1), STRIKETHROUGH(-1), UNDERLINE(-1), ITALIC(-1), RESET(-1);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer m_126665_() { return color >= 0 ? color : null; }
}
