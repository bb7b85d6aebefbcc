/*
 * Draws one module row in the Huntress theme and handles clicks on it: a left click toggles the
 * module and a right click opens its settings screen. onCalculateSize measures the title and
 * keybind badge and reserves space for the gear icon, and it stores those widths in fields that
 * onRender and the badge and gear drawers read back. Each render frame sets three animations
 * toward targets taken from the hover and active state. Their progress values then scale the lift,
 * glow, background sweep, accent bar, title colour and gear fade.
 */
package meteordevelopment.meteorclient.gui.themes.huntress.widgets;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressGuiTheme;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressWidget;
import meteordevelopment.meteorclient.gui.utils.AlignmentX;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPressable;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.animation.Animation;
import meteordevelopment.meteorclient.utils.animation.Easing;
import meteordevelopment.meteorclient.utils.render.color.Color;

public class WHuntressModule extends WPressable implements HuntressWidget {
    /**
     * Supplies the tooltip, keybind, active state and toggle, and is passed to the theme to build
     * the settings screen.
     */
    private final Module module;
    private final String title;

    /**
     * titleWidth is measured once, while keybindWidth and gearSize are reset on every size pass
     * and read during rendering.
     */
    private double titleWidth, keybindWidth, gearSize;

    /**
     * The hover target is also 1 while the module is active, so active rows stay lifted and
     * backgrounded without the mouse.
     */
    private final Animation hoverAnimation;
    private final Animation activeAnimation;
    private final Animation gearAnimation;

    /**
     * These colours are changed in place every frame instead of being allocated per draw.
     */
    private final Color glowColor = new Color();
    private final Color badgeColor = new Color();
    private final Color badgeTextColor = new Color();
    private final Color gearColor = new Color();

    public WHuntressModule(Module module, String title) {
        this.module = module;
        this.title = title;
        this.tooltip = module.description;
        
        // Initialize animations with easing
        // Hover uses Quad for snappy feel
        this.hoverAnimation = new Animation(150L, t -> Easing.easeOutQuad(t.floatValue()));
        // Active state uses Cubic for smooth, weighty transitions
        this.activeAnimation = new Animation(250L, t -> Easing.easeOutCubic(t.floatValue()));
        // Gear animation is quick and snappy
        this.gearAnimation = new Animation(200L, t -> Easing.easeOutQuad(t.floatValue()));
        
        // Set initial state without animation for active modules
        if (module.isActive()) {
            // The gear animation is left at 0 because it follows only the mouse.
            hoverAnimation.set(1.0);
            activeAnimation.set(1.0);
        }
    }

    @Override
    public double pad() {
        // 'scale(4.0)' ensures the gap between modules matches the internal padding, creating clean spacing.
        return theme.scale(4.0);
    }

    @Override
    protected void onCalculateSize() {
        double pad = pad();

        // A zero width means the title has not been measured yet, so the measurement happens on
        // the first size pass only.
        if (titleWidth == 0) titleWidth = theme.textWidth(title);

        // Calculate keybind badge width
        keybindWidth = 0;
        if (module.keybind.isSet()) {
            String keybindText = getKeybindDisplayText();
            keybindWidth = theme.textWidth(keybindText) + theme.scale(8);
        }

        // Gear icon is as tall as the text
        gearSize = theme.textHeight(); 

        // For example, at scale 1 with a text height of 9 and a badge text 20 wide, keybindWidth
        // is 28, so extraWidth is 28+4+9+4 = 45. Without a keybind it would be 9+4 = 13.
        double extraWidth = keybindWidth > 0 ? keybindWidth + theme.scale(4) : 0;
        extraWidth += gearSize + theme.scale(4); 

        width = pad + titleWidth + extraWidth + pad;
        height = pad + theme.textHeight() + pad;
    }

    @Override
    protected void onPressed(int button) {
        // Mouse buttons other than 0 and 1 do nothing.
        if (button == 0) {
            module.toggle();
        } else if (button == 1) {
            HuntressClient.mc.setScreen(theme.moduleScreen(module));
        }
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        HuntressGuiTheme theme = theme();
        double pad = pad();
        boolean shouldHover = mouseOver || module.isActive();
        boolean shouldActive = module.isActive();
        boolean shouldShowGear = mouseOver;
        
        // Drive animations
        hoverAnimation.animateTo(shouldHover ? 1.0 : 0.0);
        activeAnimation.animateTo(shouldActive ? 1.0 : 0.0);
        gearAnimation.animateTo(shouldShowGear ? 1.0 : 0.0);

        double hoverProgress = hoverAnimation.get();
        double activeProgress = activeAnimation.get();
        double gearProgress = gearAnimation.get();
        
        // Calculate visual positions
        // Lift the element up by 2px (scaled) when hovered
        double visualLift = hoverProgress * theme.scale(2.0);
        // Every element below is drawn from renderY, so the whole row rises by up to 2 scaled
        // units together while its layout bounds stay put.
        double renderY = y - visualLift;

        // 1. Active Glow Effect
        if (activeProgress > 0) {
            renderGlowEffect(renderer, renderY, activeProgress, theme);
        }

        // 2. Hover Background
        if (hoverProgress > 0) {
            Color bgColor = ColorPalette.lerp(
                ColorPalette.withAlpha(theme.moduleBackground.get(), 0),
                theme.moduleBackground.get(),
                (float) hoverProgress
            );
            // The width grows with progress, so the background sweeps in from the left as it fades
            // in.
            renderer.quad(x, renderY, width * hoverProgress, height, bgColor);
        }
        
        // 3. Active Line Indicator
        if (activeProgress > 0) {
            double barWidth = theme.scale(3);
            double barHeight = height * activeProgress;
            // The bar grows upward from the bottom edge: at progress 0.5 it covers only the lower
            // half of the row.
            double barY = renderY + (height * (1.0 - activeProgress));

            Color top = theme.accentColor.get();
            Color bottom = theme.accentColorSecondary.get();

            // Vertical gradient bar on the left side, from top color to bottom color
            renderer.quad(x, barY, barWidth, barHeight, top, top, bottom, bottom);
        }

        // 4. Title Text
        double textX = x + pad;
        double availableWidth = width - (pad * 2);
        double rightSideWidth = 0;
        // This mirrors the space reserved in onCalculateSize, so the aligned title never runs
        // under the badge or gear. The gear slot is reserved even while the gear is hidden.
        if (module.keybind.isSet()) rightSideWidth += keybindWidth + theme.scale(4);
        rightSideWidth += gearSize + theme.scale(4);

        // Calculate alignment
        double textAreaWidth = availableWidth - rightSideWidth;
        if (theme.moduleAlignment.get() == AlignmentX.Center) {
            // For example, with a text area 100 wide and a title 40 wide, the title starts 30
            // units after the left pad.
            textX += (textAreaWidth / 2) - (titleWidth / 2);
        } else if (theme.moduleAlignment.get() == AlignmentX.Right) {
            textX += textAreaWidth - titleWidth;
        }

        // The title shifts from the theme text colour to the accent colour as the active animation
        // completes.
        Color textColor = ColorPalette.lerp(
            theme.textColor.get(),
            ColorPalette.TEXT_ACCENT,
            (float) activeProgress
        );
        renderer.text(title, textX, renderY + pad, textColor, false);

        // 6. Keybind Badge
        if (module.keybind.isSet()) {
            renderKeybindBadge(renderer, renderY, pad, theme);
        }
        
        // 7. Gear Icon Button (Settings)
        if (gearProgress > 0) {
            renderGearIcon(renderer, renderY, pad, gearProgress, theme);
        }
    }

    private void renderGlowEffect(GuiRenderer renderer, double renderY, double activeProgress, HuntressGuiTheme theme) {
        // Accent color with animated alpha
        Color accentColor = theme.accentColor.get();
        // At full activation the glow reaches alpha 40 out of 255, and at half activation it
        // reaches 20.
        int glowAlpha = (int)(40 * activeProgress);
        glowColor.set(accentColor.r, accentColor.g, accentColor.b, glowAlpha);
        double glowPad = theme.scale(2);
        // The glow extends glowPad past each edge, so it shows as a faint halo around the row.
        renderer.quad(x - glowPad, renderY - glowPad, width + glowPad * 2, height + glowPad * 2, glowColor);
    }

    private void renderKeybindBadge(GuiRenderer renderer, double renderY, double pad, HuntressGuiTheme theme) {
        String keybindText = getKeybindDisplayText();
        double badgePad = theme.scale(3);
        double badgeTextWidth = theme.textWidth(keybindText);
        double badgeWidth = badgeTextWidth + badgePad * 2;
        double badgeHeight = theme.textHeight() + theme.scale(2);
        
        // The badge is laid out leftward from the right edge: the pad, then the gear slot, then a
        // 4-unit gap, then the badge itself.
        double badgeX = x + width - pad - gearSize - theme.scale(4) - badgeWidth;
        double badgeY = renderY + (height - badgeHeight) / 2;
        
        // Background
        badgeColor.set(ColorPalette.BG_OVERLAY);
        // Overriding the alpha makes the badge background partly translucent whatever alpha the
        // palette colour carries.
        badgeColor.a = 180;
        renderer.quad(badgeX, badgeY, badgeWidth, badgeHeight, badgeColor);
        
        // Border
        Color borderColor = ColorPalette.withAlpha(ColorPalette.PRIMARY, 100);
        // The four 1-unit quads form the top, bottom, left and right edges of the badge outline.
        renderer.quad(badgeX, badgeY, badgeWidth, theme.scale(1), borderColor);
        renderer.quad(badgeX, badgeY + badgeHeight - theme.scale(1), badgeWidth, theme.scale(1), borderColor);
        renderer.quad(badgeX, badgeY, theme.scale(1), badgeHeight, borderColor);
        renderer.quad(badgeX + badgeWidth - theme.scale(1), badgeY, theme.scale(1), badgeHeight, borderColor);
        
        // Text
        badgeTextColor.set(ColorPalette.TEXT_SECONDARY);
        // The badge is two units taller than the text, so a 1-unit top offset centres the text
        // vertically.
        renderer.text(keybindText, badgeX + badgePad, badgeY + theme.scale(1), badgeTextColor, false);
    }

    private void renderGearIcon(GuiRenderer renderer, double renderY, double pad, double progress, HuntressGuiTheme theme) {
        // Position gear at right side
        double iconX = x + width - pad - gearSize;
        double iconY = renderY + (height - gearSize) / 2;
        
        // The gear fades in up to alpha 200 as the mouse enters, and the hole below uses the same
        // alpha so the two fade together.
        int alpha = (int)(200 * progress);
        gearColor.set(ColorPalette.TEXT_SECONDARY.r, ColorPalette.TEXT_SECONDARY.g, ColorPalette.TEXT_SECONDARY.b, alpha);
        
        double centerX = iconX + gearSize / 2;
        double centerY = iconY + gearSize / 2;
        // The outer radius keeps the gear 1 scaled unit inside its slot, and the hole is half as
        // wide.
        double outerRadius = gearSize / 2 - theme.scale(1);
        double innerRadius = outerRadius * 0.5;
        
        // Draw gear using circles and quads
        // Outer body
        drawCircle(renderer, centerX, centerY, outerRadius, gearColor, 12);
        
        // Inner circle (hole)
        Color holeColor = ColorPalette.withAlpha(ColorPalette.BG_SURFACE, alpha);
        // The hole is drawn after the body so that it paints over the body's middle.
        drawCircle(renderer, centerX, centerY, innerRadius, holeColor, 8);
        
        // Gear teeth (small quads evenly spaced around the rim)
        int toothCount = 6;
        double toothSize = theme.scale(2);
        for (int i = 0; i < toothCount; i++) {
            // Teeth sit 60 degrees apart, starting at angle 0 to the right of centre. Each tooth's
            // centre lies half a tooth inside the outer radius, and subtracting half the size
            // turns that centre into a top-left corner.
            double angle = Math.PI * 2 * i / toothCount;
            double toothX = centerX + Math.cos(angle) * (outerRadius - toothSize / 2) - toothSize / 2;
            double toothY = centerY + Math.sin(angle) * (outerRadius - toothSize / 2) - toothSize / 2;
            renderer.quad(toothX, toothY, toothSize, toothSize, gearColor);
        }
    }

    private void drawCircle(GuiRenderer renderer, double centerX, double centerY, double radius, Color color, int segments) {
        // Each segment adds a 2x2 centre quad plus the bounding box of its chord. The final square
        // of side 1.4 times the radius covers roughly the inscribed square. With 12 segments the
        // chords step by 30 degrees.
        double segmentAngle = Math.PI * 2 / segments;
        for (int i = 0; i < segments; i++) {
            double angle1 = segmentAngle * i;
            double angle2 = segmentAngle * (i + 1);
            
            double x1 = centerX + Math.cos(angle1) * radius;
            double y1 = centerY + Math.sin(angle1) * radius;
            double x2 = centerX + Math.cos(angle2) * radius;
            double y2 = centerY + Math.sin(angle2) * radius;
            
            // Use small quad to fill between points (fan triangulation approximation)
            renderer.quad(centerX - 1, centerY - 1, 2, 2, color);
            renderer.quad(Math.min(x1, x2), Math.min(y1, y2), 
                         Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1, color);
        }
        // Fill center
        renderer.quad(centerX - radius * 0.7, centerY - radius * 0.7, 
                     radius * 1.4, radius * 1.4, color);
    }

    private String getKeybindDisplayText() {
        // The replacements run in order, so a string such as "Left Control + F" becomes "LControl
        // + F", then "LCtrl + F", then "LCtrl+F".
        String keybindStr = module.keybind.toString();
        // Shorten modifier names for cleaner display
        keybindStr = keybindStr.replace("Left ", "L").replace("Right ", "R")
                               .replace("Control", "Ctrl").replace(" + ", "+");
        return keybindStr;
    }
}
