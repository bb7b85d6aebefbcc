package meteordevelopment.meteorclient.gui.themes.huntress.widgets.pressable;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.renderer.packer.GuiTexture;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressGuiTheme;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressWidget;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.utils.animation.Animation;
import meteordevelopment.meteorclient.utils.animation.Easing;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * Button with:
 * - Smooth animations for hover and press
 * - Glow shadow on hover
 * - Press feedback
 */
public class WHuntressButton extends WButton implements HuntressWidget {
    /**
     * Hover and press progress, each animated between 0 and 1 with ease-out quad. Press (100 ms)
     * runs faster than hover (150 ms).
     */
    private final Animation hoverAnimation = new Animation(150L, t -> Easing.easeOutQuad(t.floatValue()));
    private final Animation pressAnimation = new Animation(100L, t -> Easing.easeOutQuad(t.floatValue()));
    /**
     * These hold last frame's states, so animateTo is only called when hover or press actually
     * changes, not on every render.
     */
    private boolean wasHovered = false;
    private boolean wasPressed = false;

    // Reusable color objects to avoid GC pressure
    private final Color bgColor = new Color();
    private final Color borderColor = new Color();
    private final Color shadowColor = new Color();

    public WHuntressButton(String text, GuiTexture texture) {
        super(text, texture);
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        HuntressGuiTheme theme = theme();
        double pad = pad();

        // Update animations based on state changes
        updateAnimations();

        // Get animation values
        double hoverValue = hoverAnimation.get();
        // Both values lie in 0..1 and drive the vertical offset. Hover lifts by scale(1) and press
        // pushes down by scale(2), so a hovered, fully pressed button ends scale(1) lower.
        double pressValue = pressAnimation.get();

        // Vertical offset: lift on hover, push down on press
        double yOffset = -(hoverValue * theme.scale(1)) + (pressValue * theme.scale(2));

        // Background with hover glow effect and press feedback
        renderAnimatedBackground(renderer, hoverValue, pressValue, yOffset);

        // Render text/icon with slight yOffset for press feedback
        double textY = y + pad + yOffset;

        // With no text, the texture is drawn instead, as a square one text height tall and centred
        // horizontally.
        if (text != null) {
            renderer.text(text,
                x + width / 2.0 - textWidth / 2.0,
                textY,
                theme.textColor.get(),
                false);
        } else {
            double ts = theme.textHeight();
            renderer.quad(
                x + width / 2.0 - ts / 2.0,
                textY,
                ts,
                ts,
                texture,
                theme.textColor.get());
        }
    }

    /**
     * Update animation triggers based on hover and press state changes
     */
    private void updateAnimations() {
        // Handle hover state changes
        if (mouseOver && !wasHovered) {
            hoverAnimation.animateTo(1.0);
        } else if (!mouseOver && wasHovered) {
            hoverAnimation.animateTo(0.0);
        }
        // Stored after the comparison, so the next frame compares against this frame's state.
        wasHovered = mouseOver;

        // Handle press state changes
        if (pressed && !wasPressed) {
            pressAnimation.animateTo(1.0);
        } else if (!pressed && wasPressed) {
            pressAnimation.animateTo(0.0);
        }
        wasPressed = pressed;
    }

    /**
     * Render background with animated hover glow and press feedback
     */
    private void renderAnimatedBackground(GuiRenderer renderer, double hoverValue, double pressValue, double yOffset) {
        HuntressGuiTheme theme = theme();
        // Border thickness. The background is inset by it on every side.
        double s = theme.scale(2);

        // Interpolate background color based on hover and press state
        Color hoverBg;
        // This branch applies the hover blend first, then mixes toward translucent primary (alpha
        // 51 of 255). At pressValue 0 it matches the hover-only branch.
        if (pressValue > 0) {
            // Press state takes priority
            hoverBg = ColorPalette.lerp(ColorPalette.BG_CARD, ColorPalette.BG_ELEVATED, (float) hoverValue);
            Color pressedBg = ColorPalette.withAlpha(ColorPalette.PRIMARY, 51);  // 0.2 * 255
            Color finalBg = ColorPalette.lerp(hoverBg, pressedBg, (float) pressValue);
            // The components are copied into the reused bgColor rather than keeping the lerp
            // result.
            bgColor.set(finalBg.r, finalBg.g, finalBg.b, finalBg.a);
        } else {
            // Only hover state
            Color finalBg = ColorPalette.lerp(ColorPalette.BG_CARD, ColorPalette.BG_ELEVATED, (float) hoverValue);
            bgColor.set(finalBg.r, finalBg.g, finalBg.b, finalBg.a);
        }

        // Border color animation
        if (pressValue > 0) {
            Color hoverBorder = ColorPalette.lerp(
                ColorPalette.GLASS_BORDER,
                ColorPalette.withAlpha(ColorPalette.PRIMARY, 128),  // 0.5 * 255
                (float) hoverValue
            );
            Color finalBorder = ColorPalette.lerp(hoverBorder, ColorPalette.PRIMARY, (float) pressValue);
            borderColor.set(finalBorder.r, finalBorder.g, finalBorder.b, finalBorder.a);
        } else {
            Color hoverBorder = ColorPalette.withAlpha(ColorPalette.PRIMARY, 128);  // 0.5 * 255
            Color finalBorder = ColorPalette.lerp(ColorPalette.GLASS_BORDER, hoverBorder, (float) hoverValue);
            borderColor.set(finalBorder.r, finalBorder.g, finalBorder.b, finalBorder.a);
        }

        // Draw glow shadow on hover
        double renderY = y + yOffset;
        // Shadow alpha is 30 * hover * (1 - press), so full hover at half press gives 15. The
        // shadow is skipped when not hovered or fully pressed.
        if (hoverValue > 0 && pressValue < 1.0) {
            // Shadow fades in with hover and out with press
            int shadowAlpha = (int) (30.0 * hoverValue * (1.0 - pressValue));
            shadowColor.set(ColorPalette.PRIMARY.r, ColorPalette.PRIMARY.g, ColorPalette.PRIMARY.b, shadowAlpha);
            double shadowOffset = theme.scale(2) * hoverValue;
            double shadowExpand = theme.scale(1) * hoverValue;

            // Drawn before the background so the button covers it. It is widened by shadowExpand
            // on both sides, extended downward and shifted down by shadowOffset.
            renderer.quad(
                x - shadowExpand,
                renderY + shadowOffset,
                width + shadowExpand * 2,
                height + shadowExpand,
                shadowColor);
        }

        // Draw background with animated color
        renderer.quad(x + s, renderY + s, width - s * 2, height - s * 2, bgColor);

        // Draw animated borders
        renderer.quad(x, renderY, width, s, borderColor);
        renderer.quad(x, renderY + height - s, width, s, borderColor);
        // The side strips start at s and are height - 2s tall, so the corners covered by the top
        // and bottom strips aren't drawn twice.
        renderer.quad(x, renderY + s, s, height - s * 2, borderColor);
        renderer.quad(x + width - s, renderY + s, s, height - s * 2, borderColor);
    }
}
