// Stand-in for Minecraft's Font (not the real game): an AWT sans-serif font sized so a line is 9 GUI pixels; measures in GUI pixels.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    private final java.awt.Font awtFont;
    private final FontRenderContext context;

    /** A font drawn in GUI units (size 9) and measured as it renders at the given GUI scale. */
    public Font(int scale) {
        this.awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
        this.context = new FontRenderContext(AffineTransform.getScaleInstance(scale, scale), true, false);
    }

    public int width(String text) {
        if (text == null || text.isEmpty()) return 0;
        return (int) Math.ceil(awtFont.getStringBounds(stripFormatting(text), context).getWidth());
    }

    public int width(Component text) {
        return text == null ? 0 : width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = text.length();
        while (end > 0 && width(text.substring(0, end)) > maxWidth) end--;
        return text.substring(0, end);
    }

    public java.awt.Font awtFont() {
        return awtFont;
    }

    /** Removes "§x" formatting codes, which this font does not style. */
    public static String stripFormatting(String text) {
        if (text.indexOf('\u00a7') < 0) return text;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) i++;
            else sb.append(c);
        }
        return sb.toString();
    }
}
