// Stand-in for Minecraft's GuiGraphicsExtractor (not the real game): draws with java.awt into the frame image, taking GUI-scaled coordinates through a 2D pose stack.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D g;
    private final int scale;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(BufferedImage image, int scale) {
        this.image = image;
        this.scale = scale;
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public BufferedImage image() {
        return image;
    }

    /** The current 2D transform (GUI units) applied to fills, text and scissors. */
    public Matrix3x2fStack pose() {
        return pose;
    }

    public int guiWidth() {
        return (image.getWidth() + scale - 1) / scale;
    }

    public int guiHeight() {
        return (image.getHeight() + scale - 1) / scale;
    }

    /** Sets the Graphics2D transform to GUI scale × pose, keeping the scissor clip in device space. */
    private void apply() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        Matrix3x2f m = pose;
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        g.setTransform(t);
    }

    /** Clears the whole image to an opaque colour (used by the host at the start of each frame). */
    public void clear(int rgb) {
        g.setTransform(new AffineTransform());
        g.setClip(null);
        g.setComposite(AlphaComposite.Src);
        g.setColor(new Color(rgb | 0xFF000000, true));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setComposite(AlphaComposite.SrcOver);
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        if ((argb >>> 24) == 0) return;
        int left = Math.min(x1, x2), right = Math.max(x1, x2);
        int top = Math.min(y1, y2), bottom = Math.max(y1, y2);
        if (left == right || top == bottom) return;
        apply();
        g.setColor(new Color(argb, true));
        g.fill(new Rectangle2D.Float(left, top, right - left, bottom - top));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int argbTop, int argbBottom) {
        int left = Math.min(x1, x2), right = Math.max(x1, x2);
        int top = Math.min(y1, y2), bottom = Math.max(y1, y2);
        if (left == right || top == bottom || ((argbTop >>> 24) == 0 && (argbBottom >>> 24) == 0)) return;
        apply();
        g.setPaint(new GradientPaint(0, top, new Color(argbTop, true), 0, bottom, new Color(argbBottom, true)));
        g.fill(new Rectangle2D.Float(left, top, right - left, bottom - top));
        g.setPaint(null);
    }

    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (text == null || text.isEmpty() || (argb >>> 24) == 0) return;
        // Formatting codes are stripped and the text is drawn unstyled, whereas the real game
        // applies their colours and styles.
        String plain = Font.stripFormatting(text);
        apply();
        g.setFont(font.awtFont());
        float baseline = y + 7;
        if (shadow) {
            int shadowColor = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            g.setColor(new Color(shadowColor, true));
            g.drawString(plain, x + 1f, baseline + 1f);
        }
        g.setColor(new Color(argb, true));
        g.drawString(plain, (float) x, baseline);
    }

    public void text(Font font, String text, int x, int y, int argb) {
        text(font, text, x, y, argb, true);
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        if (text != null) text(font, text.getString(), x, y, argb, shadow);
    }

    public void text(Font font, Component text, int x, int y, int argb) {
        text(font, text, x, y, argb, true);
    }

    public void centeredText(Font font, String text, int centerX, int y, int argb) {
        text(font, text, centerX - font.width(text) / 2, y, argb, true);
    }

    public void centeredText(Font font, Component text, int centerX, int y, int argb) {
        centeredText(font, text.getString(), centerX, y, argb);
    }

    /** Restricts drawing to a rectangle (transformed by the pose), intersected with any enclosing scissor. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Point2D.Float a = new Point2D.Float(), b = new Point2D.Float();
        transform(x1, y1, a);
        transform(x2, y2, b);
        int left = Math.round(Math.min(a.x, b.x) * scale), top = Math.round(Math.min(a.y, b.y) * scale);
        int right = Math.round(Math.max(a.x, b.x) * scale), bottom = Math.round(Math.max(a.y, b.y) * scale);
        Rectangle r = new Rectangle(left, top, right - left, bottom - top);
        Rectangle parent = scissors.peek();
        if (parent != null) {
            r = r.intersection(parent);
            if (r.isEmpty()) r = new Rectangle(r.x, r.y, 0, 0);
        }
        scissors.push(r);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    private void transform(float x, float y, Point2D.Float out) {
        out.x = pose.m00 * x + pose.m10 * y + pose.m20;
        out.y = pose.m01 * x + pose.m11 * y + pose.m21;
    }

    /** Draws a 16x16 placeholder icon: a square in a colour derived from the item id. */
    public void item(ItemStack stack, int x, int y) {
        if (stack == null) return;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null || id.getPath().equals("air")) return;
        int hash = id.toString().hashCode() * 0x9E3779B9;
        hash ^= hash >>> 15;
        int rgb = 0x404040 | (hash & 0xBFBFBF);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | ((rgb & 0xFEFEFE) >> 1));
        fill(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | rgb);
    }
}
