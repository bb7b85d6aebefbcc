package meteordevelopment.meteorclient.gui.screens;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

/**
 * Huntress Theme - A dark theme with a purple/pink gradient aesthetic
 */
public final class HuntressScreenTheme {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private HuntressScreenTheme() {}

    // ============== COLOR PALETTE ==============

    // Primary Accent Colors - Purple
    public static final int PRIMARY = 0xFF8B5CF6;           // Purple
    public static final int PRIMARY_LIGHT = 0xFFA78BFA;     // Light Purple
    public static final int PRIMARY_DARK = 0xFF7C3AED;      // Dark Purple
    public static final int SECONDARY = 0xFFEC4899;         // Pink for gradient ends
    public static final int ACCENT = 0xFF06B6D4;            // Cyan accent
    public static final int SUCCESS = 0xFF22C55E;           // Green
    public static final int WARNING = 0xFFFF9800;           // Orange
    public static final int ERROR = 0xFFEF4444;             // Red

    // Background Colors - Deep Dark Navy
    public static final int BG_PRIMARY = 0xFF0C0C10;        // Main background
    public static final int BG_SECONDARY = 0xFF14141C;      // Secondary background
    public static final int BG_CARD = 0xFF1C1C28;           // Card background
    public static final int BG_BUTTON = 0xFF1E1E2C;         // Button background
    public static final int BG_BUTTON_HOVER = 0xFF2A2A3C;   // Button hover
    public static final int BG_INPUT = 0xFF16161E;          // Input fields

    // Border Colors
    public static final int BORDER = 0xFF2A2A3C;            // Default border
    public static final int BORDER_LIGHT = 0xFF3A3A4C;      // Lighter border
    public static final int BORDER_ACCENT = 0xFF8B5CF6;     // Accent border

    // Text Colors
    public static final int TEXT_PRIMARY = 0xFFFFFFFF;      // Primary text
    public static final int TEXT_SECONDARY = 0xFFB4B4C0;    // Secondary text
    public static final int TEXT_MUTED = 0xFF6B7280;        // Muted text
    public static final int TEXT_DISABLED = 0xFF4B5563;     // Disabled text

    // ============== RENDERING METHODS ==============

    /**
     * Renders a gradient background with a purple tint and vignette
     */
    public static void renderBackground(GuiGraphicsExtractor context, int width, int height) {
        // Main background gradient (top to bottom)
        context.fillGradient(0, 0, width, height, BG_PRIMARY, BG_SECONDARY);

        // Add subtle purple tint at the top
        int glowHeight = height / 3;
        context.fillGradient(0, 0, width, glowHeight,
            withAlpha(PRIMARY, 8), 0x00000000);

        // Subtle accent line at top
        context.fillGradient(0, 0, width / 2, 2, withAlpha(PRIMARY, 0), withAlpha(PRIMARY, 40));
        // The line is brightest at the center and fades out toward both edges.
        context.fillGradient(width / 2, 0, width, 2, withAlpha(PRIMARY, 40), withAlpha(PRIMARY, 0));

        // Vignette effect on edges
        context.fillGradient(0, 0, width, 60, 0x30000000, 0x00000000);
        // The vignette bands are 60 px. On screens under 120 px tall they overlap.
        context.fillGradient(0, height - 60, width, height, 0x00000000, 0x30000000);
    }

    /**
     * Renders an overlay background (semi-transparent)
     */
    public static void renderOverlayBackground(GuiGraphicsExtractor context, int width, int height) {
        // Alpha 200 lets the screen beneath show through dimly.
        context.fill(0, 0, width, height, withAlpha(BG_PRIMARY, 200));
        context.fillGradient(0, 0, width, height / 4, withAlpha(PRIMARY, 15), 0x00000000);
    }

    /**
     * Renders a modern card with shadow and border
     */
    public static void renderCard(GuiGraphicsExtractor context, int x, int y, int width, int height) {
        renderCard(context, x, y, width, height, true);
    }

    /**
     * Renders a modern card with optional shadow
     */
    public static void renderCard(GuiGraphicsExtractor context, int x, int y, int width, int height, boolean shadow) {
        // Shadow (offset slightly)
        if (shadow) {
            // The shadow is drawn first and offset by 2. The border and card cover it except for a
            // strip along the bottom and right.
            context.fill(x + 2, y + 2, x + width + 2, y + height + 2, withAlpha(0x000000, 40));
        }

        // Border
        context.fill(x - 1, y - 1, x + width + 1, y + height + 1, BORDER);

        // Card background
        context.fill(x, y, x + width, y + height, BG_CARD);

        // Top accent line
        context.fill(x, y, x + width, y + 2, PRIMARY);
    }

    /**
     * Renders a card with gradient accent
     */
    public static void renderGradientCard(GuiGraphicsExtractor context, int x, int y, int width, int height) {
        // Shadow
        context.fill(x + 2, y + 2, x + width + 2, y + height + 2, withAlpha(0x000000, 40));

        // Border
        context.fill(x - 1, y - 1, x + width + 1, y + height + 1, BORDER);

        // Card background
        context.fill(x, y, x + width, y + height, BG_CARD);

        // Gradient accent line at top
        context.fillGradient(x, y, x + width / 2, y + 2, PRIMARY, SECONDARY);
        // The two halves meet at the center in SECONDARY and fade back to PRIMARY at both ends.
        context.fillGradient(x + width / 2, y, x + width, y + 2, SECONDARY, PRIMARY);
    }

    /**
     * Renders a modern button at full or no hover progress
     */
    public static void renderButton(GuiGraphicsExtractor context, int x, int y, int width, int height, String text, boolean hovered, boolean pressed) {
        // Without a fade the button is drawn fully hovered or not at all.
        renderButton(context, x, y, width, height, text, hovered, pressed, hovered ? 1.0f : 0.0f);
    }

    /**
     * Renders a modern button with hover fade support
     */
    public static void renderButton(GuiGraphicsExtractor context, int x, int y, int width, int height, String text, boolean hovered, boolean pressed, float hoverProgress) {
        int bgColor;
        int borderColor;

        // Alpha is interpolated along with RGB, so at full hover the background is only alpha 50.
        // The border color, filled underneath across the whole area, shows through it.
        bgColor = lerpColor(BG_BUTTON, withAlpha(PRIMARY, 50), hoverProgress);
        borderColor = lerpColor(BORDER, PRIMARY, hoverProgress);

        // Subtle shadow for depth
        if (!pressed) {
            context.fill(x + 2, y + 2, x + width + 2, y + height + 2, withAlpha(0x000000, 30));
        }

        // Border
        context.fill(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);

        // Background
        context.fill(x, y, x + width, y + height, bgColor);

        // Top highlight/shine (more intense on hover)
        if (hoverProgress > 0.1f) {
            // The highlight alpha ranges from 15 to 25, and it is only drawn once progress passes
            // 0.1.
            int highlightAlpha = (int)(15 + 10 * hoverProgress);
            context.fillGradient(x + 1, y + 1, x + width - 1, y + height / 3,
                withAlpha(0xFFFFFF, highlightAlpha), withAlpha(0xFFFFFF, 0));
        }

        // Left accent bar (appears on hover)
        if (hoverProgress > 0.05f) {
            // The bar grows to 60% of the height and stays vertically centered. For example,
            // height 20 at progress 0.5 gives a 6 px bar starting 7 px down.
            int accentHeight = (int)(height * 0.6 * hoverProgress);
            int accentY = y + (height - accentHeight) / 2;
            context.fill(x, accentY, x + 3, accentY + accentHeight, PRIMARY);
        }

        // Text
        if (text != null && HuntressClient.mc.font != null) {
            int textColor = lerpColor(TEXT_SECONDARY, TEXT_PRIMARY, hoverProgress);
            int textWidth = HuntressClient.mc.font.width(text);
            // Text wider than the button gets a negative offset and overflows both sides equally.
            int textX = x + (width - textWidth) / 2;
            // Vertically centers an 8 px text band.
            int textY = y + (height - 8) / 2;
            // The shadow is drawn first, one pixel down-right, so the main text covers it.
            context.text(HuntressClient.mc.font, text, textX + 1, textY + 1, withAlpha(0x000000, 50), false);
            context.text(HuntressClient.mc.font, text, textX, textY, textColor, false);
        }
    }

    /**
     * Renders a small modern button
     */
    public static void renderSmallButton(GuiGraphicsExtractor context, int x, int y, int width, int height, String text, boolean hovered, float hoverProgress) {
        int bgColor = lerpColor(BG_BUTTON, withAlpha(PRIMARY, 40), hoverProgress);
        int borderColor = lerpColor(BORDER, withAlpha(PRIMARY, 80), hoverProgress);

        // The border is filled as the whole rectangle grown by 1 px. The background drawn after it
        // leaves only a 1 px ring, so this order must be kept.
        context.fill(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);
        context.fill(x, y, x + width, y + height, bgColor);

        if (text != null && HuntressClient.mc.font != null) {
            int textColor = lerpColor(TEXT_SECONDARY, TEXT_PRIMARY, hoverProgress);
            int textWidth = HuntressClient.mc.font.width(text);
            int textX = x + (width - textWidth) / 2;
            int textY = y + (height - 8) / 2;
            context.text(HuntressClient.mc.font, text, textX, textY, textColor, false);
        }
    }

    /**
     * Renders a modern separator line with gradient
     */
    public static void renderSeparator(GuiGraphicsExtractor context, int x, int y, int width) {
        // Gradient line that fades at edges
        int midX = x + width / 2;
        // midX uses integer halving, so for odd widths the right half is one pixel wider.
        context.fillGradient(x, y, midX, y + 1, withAlpha(PRIMARY, 0), withAlpha(PRIMARY, 60));
        context.fillGradient(midX, y, x + width, y + 1, withAlpha(PRIMARY, 60), withAlpha(PRIMARY, 0));
    }

    /**
     * Renders a simple modern separator
     */
    public static void renderSimpleSeparator(GuiGraphicsExtractor context, int x, int y, int width) {
        context.fill(x, y, x + width, y + 1, withAlpha(BORDER, 100));
    }

    /**
     * Draws centered modern text
     */
    public static void drawCenteredText(GuiGraphicsExtractor context, String text, int centerX, int y, int color) {
        if (HuntressClient.mc.font == null) return;
        int textWidth = HuntressClient.mc.font.width(text);
        // Integer halving shifts text with an odd width half a pixel left.
        context.text(HuntressClient.mc.font, text, centerX - textWidth / 2, y, color, false);
    }

    /**
     * Draws centered text with shadow for better visibility
     */
    public static void drawCenteredTextWithShadow(GuiGraphicsExtractor context, String text, int centerX, int y, int color) {
        if (HuntressClient.mc.font == null) return;
        int textWidth = HuntressClient.mc.font.width(text);
        int x = centerX - textWidth / 2;
        context.text(HuntressClient.mc.font, text, x + 1, y + 1, withAlpha(0x000000, 80), false);
        context.text(HuntressClient.mc.font, text, x, y, color, false);
    }

    /**
     * Renders gradient text (horizontal gradient across characters)
     */
    public static void drawGradientText(GuiGraphicsExtractor context, String text, int x, int y, int color1, int color2) {
        if (HuntressClient.mc.font == null || text.isEmpty()) return;

        int charX = x;
        for (int i = 0; i < text.length(); i++) {
            // t runs from 0 at the first character to 1 at the last. For "abc" that is 0, 0.5, 1.
            // A single character uses color1, which also avoids dividing by zero.
            float t = text.length() > 1 ? (float) i / (text.length() - 1) : 0.0f;
            int color = lerpColor(color1, color2, t);
            String ch = String.valueOf(text.charAt(i));
            context.text(HuntressClient.mc.font, ch, charX, y, color, false);
            // Advancing by each glyph's own width keeps proportional characters spaced as the font
            // lays them out.
            charX += HuntressClient.mc.font.width(ch);
        }
    }

    /**
     * Renders an input field
     */
    public static void renderInputField(GuiGraphicsExtractor context, int x, int y, int width, int height, boolean focused) {
        int borderColor = focused ? PRIMARY : BORDER;

        // Border
        context.fill(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);

        // Background
        context.fill(x, y, x + width, y + height, BG_INPUT);

        // Bottom accent when focused
        if (focused) {
            context.fill(x, y + height - 1, x + width, y + height, PRIMARY);
        }
    }

    /**
     * Renders a modern slot highlight (for item slots)
     */
    public static void renderSlotHighlight(GuiGraphicsExtractor context, int x, int y, int size, float intensity) {
        // The intensity scales alpha linearly. At 1.0 the fill is alpha 60 and the edges are 100.
        // withAlpha clamps anything outside 0..255.
        int alpha = (int)(60 * intensity);
        context.fill(x, y, x + size, y + size, withAlpha(PRIMARY, alpha));

        // Border glow
        int borderAlpha = (int)(100 * intensity);
        // Edges are 1 px. The left and right edges span the full height, so the four corner pixels
        // are blended twice and look denser.
        context.fill(x, y, x + size, y + 1, withAlpha(PRIMARY, borderAlpha));
        context.fill(x, y + size - 1, x + size, y + size, withAlpha(PRIMARY, borderAlpha));
        context.fill(x, y, x + 1, y + size, withAlpha(PRIMARY, borderAlpha));
        context.fill(x + size - 1, y, x + size, y + size, withAlpha(PRIMARY, borderAlpha));
    }

    // ============== UTILITY METHODS ==============

    /**
     * Blends two colors
     */
    public static int lerpColor(int color1, int color2, float t) {
        // The clamp keeps every channel inside 0..255. Overshooting hover progress would otherwise
        // push a channel's bits into the neighbouring byte.
        t = Mth.clamp(t, 0f, 1f);

        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        // Each channel is interpolated on its own and truncated toward zero. For example,
        // 0xFF000000 to 0xFFFFFFFF at t = 0.5 gives 127 (0x7F) per channel, not 128.
        return ((int)(a1 + (a2 - a1) * t) << 24) |
               ((int)(r1 + (r2 - r1) * t) << 16) |
               ((int)(g1 + (g2 - g1) * t) << 8) |
               (int)(b1 + (b2 - b1) * t);
    }

    /**
     * Applies alpha to a color (0-255)
     */
    public static int withAlpha(int color, int alpha) {
        // Replaces the alpha byte and keeps RGB. For example, withAlpha(PRIMARY, 50) gives
        // 0x328B5CF6. The clamp keeps values like 256 from shifting out to an alpha of 0.
        return (color & 0x00FFFFFF) | (Mth.clamp(alpha, 0, 255) << 24);
    }

    /**
     * Darkens a color by a factor (0-1)
     */
    public static int darken(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        // The factor is expected in 0..1, and alpha is kept unchanged. For example, factor 0.25
        // turns a red byte of 139 into (int)(139 * 0.75) = 104.
        int r = (int)(((color >> 16) & 0xFF) * (1 - factor));
        int g = (int)(((color >> 8) & 0xFF) * (1 - factor));
        int b = (int)((color & 0xFF) * (1 - factor));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Lightens a color by a factor (0-1)
     */
    public static int lighten(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        // Adds a fixed 255 * factor to each channel rather than a proportional amount, capped at
        // 255. For example, 139 with factor 0.1 becomes (int)(139 + 25.5) = 164.
        int r = Math.min(255, (int)(((color >> 16) & 0xFF) + (255 * factor)));
        int g = Math.min(255, (int)(((color >> 8) & 0xFF) + (255 * factor)));
        int b = Math.min(255, (int)((color & 0xFF) + (255 * factor)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Calculates ease in/out interpolation
     */
    public static float easeInOut(float t) {
        // Quadratic ease for t in 0..1. Both branches give 0.5 at t = 0.5, so the curve is
        // continuous there.
        return t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(-2 * t + 2, 2) / 2;
    }

    /**
     * Updates hover progress smoothly
     */
    public static float updateHoverProgress(float current, boolean hovered, float speed) {
        float target = hovered ? 1.0f : 0.0f;
        // Moves a fixed fraction of the remaining distance per call, so the value approaches its
        // target but never reaches it exactly. With speed 0.2 from 0 it goes 0.2, 0.36, 0.488, and
        // so on. The rate depends on how often it is called.
        return current + (target - current) * speed;
    }

    /**
     * Renders a subtle modern outline
     */
    public static void renderOutline(GuiGraphicsExtractor context, int x, int y, int width, int height, int color, int thickness) {
        context.fill(x, y, x + width, y + thickness, color);
        context.fill(x, y + height - thickness, x + width, y + height, color);
        // The side strips stop short of the top and bottom bands, so corner pixels are filled
        // once. This matters for translucent colors.
        context.fill(x, y + thickness, x + thickness, y + height - thickness, color);
        context.fill(x + width - thickness, y + thickness, x + width, y + height - thickness, color);
    }

    /**
     * Renders a horizontal line
     */
    public static void renderHorizontalLine(GuiGraphicsExtractor context, int x1, int x2, int y, int color) {
        // min and max let the endpoints be given in either order.
        context.fill(Math.min(x1, x2), y, Math.max(x1, x2), y + 1, color);
    }

    /**
     * Renders a vertical line
     */
    public static void renderVerticalLine(GuiGraphicsExtractor context, int x, int y1, int y2, int color) {
        context.fill(x, Math.min(y1, y2), x + 1, Math.max(y1, y2), color);
    }

    /**
     * Renders a gradient line (horizontal)
     */
    public static void renderGradientLine(GuiGraphicsExtractor context, int x, int y, int width, int colorStart, int colorEnd) {
        context.fillGradient(x, y, x + width, y + 1, colorStart, colorEnd);
    }

    /**
     * Renders a pulsing glow border effect
     */
    public static void renderGlowPulse(GuiGraphicsExtractor context, int x, int y, int width, int height, float pulseProgress) {
        // Alpha follows a sine from 0 to 30 with period 1 in pulseProgress: 15 at 0, 30 at 0.25, 0
        // at 0.75.
        int glowAlpha = (int)(30 * (0.5 + 0.5 * Math.sin(pulseProgress * Math.PI * 2)));

        // Multiple layers for glow effect
        for (int i = 3; i >= 1; i--) {
            // The outermost layer (i = 3) is drawn first at a third of the alpha. Narrower layers
            // stack on top, so pixels nearest the box collect all three and glow strongest.
            int layerAlpha = glowAlpha / i;
            context.fill(x - i, y - i, x + width + i, y, withAlpha(PRIMARY, layerAlpha));
            context.fill(x - i, y + height, x + width + i, y + height + i, withAlpha(PRIMARY, layerAlpha));
            // The side strips cover only y..y + height, because the top and bottom strips already
            // span the corners. This way no pixel gets the same layer twice.
            context.fill(x - i, y, x, y + height, withAlpha(PRIMARY, layerAlpha));
            context.fill(x + width, y, x + width + i, y + height, withAlpha(PRIMARY, layerAlpha));
        }
    }

    /**
     * Renders a dark gradient background with animated glow effect
     */
    public static void renderAnimatedBackground(GuiGraphicsExtractor context, int width, int height, long time) {
        // Calculate animation factor (0-1 range, smooth)
        float wave = (float)(Math.sin(time * 0.0005) * 0.5 + 0.5);

        // Main gradient background with animation
        int topColor = lerpColor(BG_PRIMARY, withAlpha(PRIMARY, 20), wave * 0.3f);
        int bottomColor = BG_SECONDARY;
        context.fillGradient(0, 0, width, height, topColor, bottomColor);

        // Animated accent line
        int accentAlpha = (int)(40 + 20 * wave);
        context.fillGradient(0, 0, width / 2, 2, withAlpha(PRIMARY, 0), withAlpha(PRIMARY, accentAlpha));
        // The accent alpha swings between 40 and 60 with the wave.
        context.fillGradient(width / 2, 0, width, 2, withAlpha(PRIMARY, accentAlpha), withAlpha(PRIMARY, 0));

        // Subtle grid pattern, scrolling horizontally
        int gridColor = withAlpha(BORDER, 10);
        int gridSpacing = 60;
        // The grid scrolls by time * 0.01 modulo the 60 px spacing. Starting each frame at -offset
        // makes the motion wrap without a jump.
        int offset = (int)((time * 0.01) % gridSpacing);

        // Running to width + gridSpacing guarantees a line near the right edge even while shifted
        // left.
        for (int x = -offset; x < width + gridSpacing; x += gridSpacing) {
            context.fill(x, 0, x + 1, height, gridColor);
        }
        // Horizontal grid lines do not scroll.
        for (int y = 0; y < height; y += gridSpacing) {
            context.fill(0, y, width, y + 1, gridColor);
        }

        // Vignette effect on edges
        context.fillGradient(0, 0, width, 60, 0x30000000, 0x00000000);
        context.fillGradient(0, height - 60, width, height, 0x00000000, 0x30000000);
    }

    /**
     * Renders a progress/loading bar
     */
    public static void renderProgressBar(GuiGraphicsExtractor context, int x, int y, int width, int height, float progress) {
        progress = Mth.clamp(progress, 0f, 1f);

        // Background
        context.fill(x, y, x + width, y + height, BG_INPUT);

        // Border
        renderOutline(context, x, y, width, height, BORDER, 1);

        // Fill
        int fillWidth = (int)(width * progress);
        // Zero progress draws no fill at all.
        if (fillWidth > 0) {
            context.fillGradient(x, y, x + fillWidth, y + height, PRIMARY, SECONDARY);
        }

        // Shine on top
        if (fillWidth > 2) {
            // The shine is inset by 1 px on each side, so the fill must be wider than 2 to give a
            // non-empty area.
            context.fillGradient(x + 1, y + 1, x + fillWidth - 1, y + height / 3,
                withAlpha(0xFFFFFF, 30), withAlpha(0xFFFFFF, 0));
        }
    }

    /**
     * Renders a modern checkbox
     */
    public static void renderCheckbox(GuiGraphicsExtractor context, int x, int y, int size, boolean checked, float hoverProgress) {
        int bgColor = lerpColor(BG_BUTTON, withAlpha(PRIMARY, 40), hoverProgress);
        // A checked box always shows the full accent border, whatever the hover state.
        int borderColor = lerpColor(BORDER, PRIMARY, checked ? 1.0f : hoverProgress);

        // Background
        context.fill(x - 1, y - 1, x + size + 1, y + size + 1, borderColor);
        context.fill(x, y, x + size, y + size, bgColor);

        // Checkmark
        if (checked) {
            // Check mark drawn as a filled square
            int checkPadding = size / 4;
            // The padding is a quarter of the size on each side. For example, size 12 gives a 6 px
            // filled square.
            context.fill(x + checkPadding, y + checkPadding,
                        x + size - checkPadding, y + size - checkPadding, PRIMARY);
        }
    }

    /**
     * Renders a modern toggle/slider background
     */
    public static void renderSlider(GuiGraphicsExtractor context, int x, int y, int width, int height, float value, float hoverProgress) {
        value = Mth.clamp(value, 0f, 1f);

        // Track background
        int trackHeight = 4;
        int trackY = y + (height - trackHeight) / 2;
        context.fill(x, trackY, x + width, trackY + trackHeight, BG_INPUT);

        // Filled portion
        int fillWidth = (int)(width * value);
        if (fillWidth > 0) {
            context.fillGradient(x, trackY, x + fillWidth, trackY + trackHeight, PRIMARY_DARK, PRIMARY);
        }

        // Handle
        int handleSize = height;
        // The handle is a square with side height. It travels width - height, so at value 1 it
        // sits flush with the right end.
        int handleX = x + (int)((width - handleSize) * value);
        int handleColor = lerpColor(PRIMARY, PRIMARY_LIGHT, hoverProgress);

        // Handle shadow
        context.fill(handleX + 1, y + 1, handleX + handleSize + 1, y + handleSize + 1, withAlpha(0x000000, 30));
        // Handle
        context.fill(handleX, y, handleX + handleSize, y + handleSize, handleColor);
        // Handle border
        renderOutline(context, handleX, y, handleSize, handleSize, withAlpha(0xFFFFFF, 30), 1);
    }

    /**
     * Renders a modern tooltip background
     */
    public static void renderTooltip(GuiGraphicsExtractor context, int x, int y, int width, int height) {
        // Shadow
        context.fill(x + 2, y + 2, x + width + 2, y + height + 2, withAlpha(0x000000, 60));

        // Border
        context.fill(x - 1, y - 1, x + width + 1, y + height + 1, BORDER_ACCENT);

        // Background
        context.fill(x, y, x + width, y + height, withAlpha(BG_PRIMARY, 250));

        // Top highlight
        context.fillGradient(x + 1, y + 1, x + width - 1, y + 4, withAlpha(0xFFFFFF, 15), withAlpha(0xFFFFFF, 0));
    }

    /**
     * Renders a modern tab background
     */
    public static void renderTab(GuiGraphicsExtractor context, int x, int y, int width, int height, String text, boolean selected, float hoverProgress) {
        // A selected tab ignores hover for both background and text color.
        int bgColor = selected ? withAlpha(PRIMARY, 40) : lerpColor(BG_BUTTON, withAlpha(PRIMARY, 20), hoverProgress);
        int textColor = selected ? TEXT_PRIMARY : lerpColor(TEXT_MUTED, TEXT_SECONDARY, hoverProgress);

        // Background
        context.fill(x, y, x + width, y + height, bgColor);

        // Selected indicator (bottom border)
        if (selected) {
            context.fill(x, y + height - 2, x + width, y + height, PRIMARY);
        }

        // Text
        if (text != null && HuntressClient.mc.font != null) {
            int textWidth = HuntressClient.mc.font.width(text);
            int textX = x + (width - textWidth) / 2;
            int textY = y + (height - 8) / 2;
            context.text(HuntressClient.mc.font, text, textX, textY, textColor, false);
        }
    }
}
