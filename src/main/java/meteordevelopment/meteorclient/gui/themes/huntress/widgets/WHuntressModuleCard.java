package meteordevelopment.meteorclient.gui.themes.huntress.widgets;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressGuiTheme;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressWidget;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPressable;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.animation.Animation;
import meteordevelopment.meteorclient.utils.animation.Easing;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * Pressable card for one module: left click toggles it, right click opens its settings screen. It
 * shows a category initial, the title, a shortened description, an optional keybind badge and a
 * gear that appears on hover.
 */
public class WHuntressModuleCard extends WPressable implements HuntressWidget {
    private final Module module;
    private double titleWidth;
    private double descWidth;
    private double keybindWidth;

    // Animation states
    private final Animation hoverAnimation;
    private final Animation activeAnimation;
    private final Animation gearAnimation;
    private final Animation barAnimation;
    private final Animation liftAnimation;

    // Colors
    private final Color bgColor = new Color();
    private final Color borderColor = new Color();
    private final Color glowColor = new Color();
    private final Color badgeColor = new Color();
    private final Color badgeTextColor = new Color();
    private final Color gearColor = new Color();
    private final Color iconColor = new Color();
    private final Color titleColor = new Color();
    private final Color descColor = new Color();
    private final Color barLeftColor = new Color();
    private final Color barRightColor = new Color();

    public WHuntressModuleCard(Module module) {
        this.module = module;
        // The tooltip carries the full description, while the card shows the truncated form.
        this.tooltip = module.description;

        // Initialize animations
        this.hoverAnimation = new Animation(150L, t -> Easing.easeOutQuad(t.floatValue()));
        this.activeAnimation = new Animation(250L, t -> Easing.easeOutBack(t.floatValue()));
        this.gearAnimation = new Animation(200L, t -> Easing.easeOutQuad(t.floatValue()));
        this.barAnimation = new Animation(250L, t -> Easing.easeOutBack(t.floatValue()));
        this.liftAnimation = new Animation(150L, t -> Easing.easeOutQuad(t.floatValue()));

        // Initialize to current state
        if (module.isActive()) {
            activeAnimation.set(1.0);
            barAnimation.set(1.0);
        }
    }

    @Override
    public double pad() {
        return theme.scale(12);
    }

    @Override
    protected void onCalculateSize() {
        HuntressGuiTheme theme = theme();
        double pad = pad();
        double iconSize = theme.scale(18);
        double iconGap = theme.scale(8);
        double gearSize = theme.scale(18);
        double gearGap = theme.scale(4);

        // Calculate content widths
        titleWidth = theme.textWidth(module.title);
        // Measured with the same truncation used when rendering, so the reserved width matches the
        // drawn text.
        String desc = getShortDescription();
        descWidth = theme.textWidth(desc);

        // Keybind badge width
        keybindWidth = 0;
        if (module.keybind.isSet()) {
            String keybindText = getKeybindDisplayText();
            // The +8 must equal 2 * badgePadX in renderKeybindBadge, or the badge drawn there will
            // not match the space reserved here.
            keybindWidth = theme.textWidth(keybindText) + theme.scale(8);
        }

        // Width: pad + icon + gap + max(title, desc) + [keybind] + gearGap + gear + pad
        double contentWidth = iconSize + iconGap;
        contentWidth += Math.max(titleWidth, descWidth);

        if (keybindWidth > 0) {
            // This 8 is the gap between the text column and the badge.
            contentWidth += theme.scale(8) + keybindWidth;
        }

        // gearGap must match the scale(4) subtracted when positioning the badge in onRender.
        contentWidth += gearGap + gearSize;

        // At scale 1, with a 60-wide title, a 100-wide description and no keybind: 12 + 18 + 8 +
        // 100 + 4 + 18 + 12 = 172.
        width = pad + contentWidth + pad;

        // Fixed height for compact two-line cards
        height = theme.scale(52);
    }

    @Override
    protected void onPressed(int button) {
        // Only left (0) and right (1) buttons act; other buttons are ignored.
        if (button == 0) {
            // Left click: toggle module
            module.toggle();
        } else if (button == 1) {
            // Right click: open module settings screen
            HuntressClient.mc.setScreen(theme.moduleScreen(module));
        }
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        HuntressGuiTheme theme = theme();
        double pad = pad();
        double borderWidth = theme.scale(1);
        double iconSize = theme.scale(18);
        double iconGap = theme.scale(8);
        double gearSize = theme.scale(18);
        double badgeHeight = theme.scale(18);
        double indicatorHeight = theme.scale(2);

        // Update animations
        boolean shouldHover = mouseOver;
        boolean shouldActive = module.isActive();
        boolean shouldShowGear = mouseOver;

        // Targets are reapplied every frame, so a change in hover or active state redirects an
        // animation already in progress.
        hoverAnimation.animateTo(shouldHover ? 1.0 : 0.0);
        activeAnimation.animateTo(shouldActive ? 1.0 : 0.0);
        gearAnimation.animateTo(shouldShowGear ? 1.0 : 0.0);
        barAnimation.animateTo(shouldActive ? 1.0 : 0.0);
        liftAnimation.animateTo(shouldHover ? 1.0 : 0.0);

        double hoverProgress = hoverAnimation.get();
        double activeProgress = activeAnimation.get();
        double gearProgress = gearAnimation.get();
        double barProgress = barAnimation.get();
        double liftProgress = liftAnimation.get();

        // Compute lift offset
        double visualLift = liftProgress * theme.scale(2);
        // Only the drawn position moves, up to 2 scaled units upward. The widget's y used for
        // layout is not changed.
        double renderY = y - visualLift;

        // Draw glow effect when active or hovered (outer glow layer)
        if (activeProgress > 0 || hoverProgress > 0) {
            // Hover alone gives at most half glow intensity. With hover fully on and the module
            // inactive, progress is 0.5 and the glow alpha is 15 of the 30 maximum.
            renderGlowEffect(renderer, renderY, Math.max(activeProgress, hoverProgress * 0.5), theme);
        }

        // Card background
        renderCardBackground(renderer, renderY, hoverProgress, activeProgress, borderWidth, theme);

        // Border with state-based color
        renderCardBorder(renderer, renderY, hoverProgress, activeProgress, borderWidth, theme);

        // Content positioning - two-line layout
        double contentX = x + pad;
        double contentY = renderY + pad;
        double lineHeight = theme.textHeight();
        double titleY = contentY + theme.scale(2);
        double descY = titleY + lineHeight + theme.scale(2);

        // Category icon (category initial in a tinted box)
        double iconX = contentX;
        // Vertically centered, then raised 4 to match the badge and gear offsets.
        double iconY = renderY + (height - iconSize) / 2 - theme.scale(4);
        renderCategoryIcon(renderer, iconX, iconY, iconSize, activeProgress, theme);

        // Main content area (shifted right to accommodate icon)
        contentX += iconSize + iconGap;

        // Render title
        renderTitle(renderer, contentX, titleY, activeProgress, theme);

        // Render description
        renderDescription(renderer, contentX, descY, theme);

        // Keybind badge (if set) - vertically centered
        if (module.keybind.isSet()) {
            // The badge's right edge sits one gear gap (4) to the left of the gear. keybindWidth
            // already includes the badge's 8 of horizontal padding. This relies on keybindWidth
            // from the last size calculation.
            double badgeX = x + width - pad - gearSize - theme.scale(4) - keybindWidth;
            double badgeY = renderY + (height - badgeHeight) / 2 - theme.scale(4);
            renderKeybindBadge(renderer, badgeX, badgeY, badgeHeight, theme);
        }

        // Gear icon (appears on hover, positioned near right edge)
        if (gearProgress > 0) {
            double gearX = x + width - pad - gearSize;
            double gearY = renderY + (height - gearSize) / 2 - theme.scale(4);
            renderGearIcon(renderer, gearX, gearY, gearSize, gearProgress, theme);
        }

        // Active indicator bar at bottom
        if (barProgress > 0) {
            // The bar sits just inside the bottom border line.
            double barY = renderY + height - indicatorHeight - borderWidth;
            double barX = x + borderWidth;
            // The bar grows from the left edge in proportion to its animation progress and spans
            // the inner width between the side borders.
            double barWidth = (width - borderWidth * 2) * barProgress;
            renderActiveIndicatorBar(renderer, barX, barY, barWidth, indicatorHeight, theme);
        }
    }

    private void renderGlowEffect(GuiRenderer renderer, double renderY, double progress, HuntressGuiTheme theme) {
        // Outer glow layer - primary color with reduced opacity
        double glowPad = theme.scale(4);
        int glowAlpha = (int) (30 * progress);
        glowColor.set(ColorPalette.PRIMARY.r, ColorPalette.PRIMARY.g, ColorPalette.PRIMARY.b, glowAlpha);

        // The glow extends 4 past every edge and is drawn first. The background and border cover
        // its center, leaving a rim.
        renderer.quad(x - glowPad, renderY - glowPad, width + glowPad * 2, height + glowPad * 2, glowColor);
    }

    private void renderCardBackground(GuiRenderer renderer, double renderY, double hoverProgress,
                                       double activeProgress, double borderWidth, HuntressGuiTheme theme) {
        // Interpolate between three states: rest -> hover -> active
        if (activeProgress > 0) {
            // Active state
            bgColor.set(ColorPalette.lerp(
                ColorPalette.GLASS_BG,
                ColorPalette.GLASS_ACTIVE,
                (float) activeProgress
            ));
        } else if (hoverProgress > 0) {
            // Hover state
            bgColor.set(ColorPalette.lerp(
                ColorPalette.GLASS_BG,
                ColorPalette.GLASS_HOVER,
                (float) hoverProgress
            ));
        } else {
            // Rest state
            bgColor.set(ColorPalette.GLASS_BG);
        }

        // Simple solid background fill with edge-line borders
        renderer.quad(
            x + borderWidth,
            renderY + borderWidth,
            width - borderWidth * 2,
            height - borderWidth * 2,
            bgColor
        );
    }

    private void renderCardBorder(GuiRenderer renderer, double renderY, double hoverProgress,
                                    double activeProgress, double borderWidth, HuntressGuiTheme theme) {
        // Interpolate between three border states: rest -> hover -> active
        if (activeProgress > 0) {
            // Active state: primary color
            borderColor.set(ColorPalette.lerp(
                ColorPalette.GLASS_BORDER,
                ColorPalette.PRIMARY,
                (float) activeProgress
            ));
        } else if (hoverProgress > 0) {
            // Hover state: translucent primary border
            Color hoverBorder = ColorPalette.withAlpha(ColorPalette.PRIMARY, 76); // ~30% alpha
            borderColor.set(ColorPalette.lerp(
                ColorPalette.GLASS_BORDER,
                hoverBorder,
                (float) hoverProgress
            ));
        } else {
            // Rest state
            borderColor.set(ColorPalette.GLASS_BORDER);
        }

        // Draw border on all sides
        // Top edge
        renderer.quad(x, renderY, width, borderWidth, borderColor);
        // Bottom edge
        renderer.quad(x, renderY + height - borderWidth, width, borderWidth, borderColor);
        // Left edge
        renderer.quad(x, renderY + borderWidth, borderWidth, height - borderWidth * 2, borderColor);
        // Right edge
        renderer.quad(x + width - borderWidth, renderY + borderWidth, borderWidth, height - borderWidth * 2, borderColor);
    }

    private void renderCategoryIcon(GuiRenderer renderer, double iconX, double iconY, double iconSize,
                                     double activeProgress, HuntressGuiTheme theme) {
        // Interpolate icon color between TEXT_MUTED and TEXT_ACCENT based on active state
        if (activeProgress > 0) {
            iconColor.set(ColorPalette.lerp(
                ColorPalette.TEXT_MUTED,
                ColorPalette.TEXT_ACCENT,
                (float) activeProgress
            ));
        } else {
            iconColor.set(ColorPalette.TEXT_MUTED);
        }

        // Get category initial letter
        String categoryInitial = module.category.name.substring(0, 1).toUpperCase();

        // Calculate text dimensions for centering
        double charWidth = theme.textWidth(categoryInitial);
        double charHeight = theme.textHeight(); // Use full line height, not character height

        // Draw background box
        Color iconBg = ColorPalette.withAlpha(iconColor, 40);
        renderer.quad(iconX, iconY, iconSize, iconSize, iconBg);

        // Draw centered text
        double textX = iconX + (iconSize - charWidth) / 2;
        // With a 9-high line and an 18 icon at scale 1, the text starts 4.5 below the box top.
        double textY = iconY + (iconSize - charHeight) / 2;
        renderer.text(categoryInitial, textX, textY, iconColor, false);
    }

    private void renderTitle(GuiRenderer renderer, double textX, double textY, double activeProgress,
                             HuntressGuiTheme theme) {
        // Interpolate title color between TEXT_PRIMARY and TEXT_ACCENT based on active state
        if (activeProgress > 0) {
            titleColor.set(ColorPalette.lerp(
                ColorPalette.TEXT_PRIMARY,
                ColorPalette.TEXT_ACCENT,
                (float) activeProgress
            ));
        } else {
            titleColor.set(ColorPalette.TEXT_PRIMARY);
        }

        renderer.text(module.title, textX, textY, titleColor, false);
    }

    private void renderDescription(GuiRenderer renderer, double textX, double textY, HuntressGuiTheme theme) {
        // Use SECONDARY color for description text
        descColor.set(ColorPalette.TEXT_SECONDARY);

        String desc = getShortDescription();
        renderer.text(desc, textX, textY, descColor, false);
    }

    private void renderKeybindBadge(GuiRenderer renderer, double badgeX, double badgeY, double badgeHeight,
                                     HuntressGuiTheme theme) {
        String keybindText = getKeybindDisplayText();
        double badgePadX = theme.scale(4);

        // Calculate badge width
        double textWidth = theme.textWidth(keybindText);
        double badgeWidth = textWidth + badgePadX * 2;

        // Draw badge background
        badgeColor.set(ColorPalette.BG_OVERLAY);
        // The background alpha is forced to 200 of 255, whatever alpha BG_OVERLAY carries.
        badgeColor.a = 200;
        renderer.quad(badgeX, badgeY, badgeWidth, badgeHeight, badgeColor);

        // Draw border
        Color badgeBorder = ColorPalette.withAlpha(ColorPalette.PRIMARY, 80);
        double bw = theme.scale(1);
        // Simple 4-edge border
        renderer.quad(badgeX, badgeY, badgeWidth, bw, badgeBorder); // top
        renderer.quad(badgeX, badgeY + badgeHeight - bw, badgeWidth, bw, badgeBorder); // bottom
        renderer.quad(badgeX, badgeY, bw, badgeHeight, badgeBorder); // left
        renderer.quad(badgeX + badgeWidth - bw, badgeY, bw, badgeHeight, badgeBorder); // right

        // Draw text
        badgeTextColor.set(ColorPalette.TEXT_SECONDARY);
        double textY = badgeY + (badgeHeight - theme.textHeight()) / 2;
        renderer.text(keybindText, badgeX + badgePadX, textY, badgeTextColor, false);
    }

    private void renderGearIcon(GuiRenderer renderer, double iconX, double iconY, double iconSize,
                                 double progress, HuntressGuiTheme theme) {
        // The gear fades in with its hover animation, up to alpha 200.
        int alpha = (int) (200 * progress);
        gearColor.set(ColorPalette.TEXT_SECONDARY.r, ColorPalette.TEXT_SECONDARY.g,
            ColorPalette.TEXT_SECONDARY.b, alpha);

        // Draw gear: filled square body with a center hole and 6 square teeth around it
        double centerX = iconX + iconSize / 2;
        double centerY = iconY + iconSize / 2;
        // At scale 1 with an 18 icon: outerRadius = 9 - 2 = 7 and innerRadius = 2.8.
        double outerRadius = iconSize / 2 - theme.scale(2);
        double innerRadius = outerRadius * 0.4;

        // Main body
        drawFilledCircle(renderer, centerX, centerY, outerRadius, gearColor);

        // Center hole
        Color holeColor = ColorPalette.withAlpha(ColorPalette.BG_SURFACE, alpha);
        drawFilledCircle(renderer, centerX, centerY, innerRadius, holeColor);

        // 6 teeth at 60° intervals (0°, 60°, 120°, 180°, 240°, 300°)
        int teeth = 6;
        double teethSize = theme.scale(3);
        for (int i = 0; i < teeth; i++) {
            double angle = 2 * Math.PI * i / teeth;
            // Tooth centers lie on the outer radius. Subtracting half the tooth size centers each
            // quad on that point.
            double tx = centerX + Math.cos(angle) * outerRadius - teethSize / 2;
            double ty = centerY + Math.sin(angle) * outerRadius - teethSize / 2;
            renderer.quad(tx, ty, teethSize, teethSize, gearColor);
        }
    }

    private void renderActiveIndicatorBar(GuiRenderer renderer, double barX, double barY,
                                           double barWidth, double barHeight, HuntressGuiTheme theme) {
        // Two-color horizontal gradient: PRIMARY -> SECONDARY
        barLeftColor.set(ColorPalette.PRIMARY);
        barRightColor.set(ColorPalette.SECONDARY);

        renderer.quad(barX, barY, barWidth, barHeight, barLeftColor, barRightColor,
            barRightColor, barLeftColor);
    }

    private void drawFilledCircle(GuiRenderer renderer, double centerX, double centerY, double radius, Color color) {
        // Approximate the circle with a single square quad
        double size = radius * 1.4;
        renderer.quad(
            centerX - size / 2,
            centerY - size / 2,
            size,
            size,
            color
        );
    }

    private String getShortDescription() {
        // Truncate description to reasonable length for compact display
        String desc = module.description;
        if (desc == null || desc.isEmpty()) {
            return "";
        }

        // Keep descriptions concise - max 45 chars
        int maxLen = 45;
        if (desc.length() > maxLen) {
            // Truncated output is always exactly 45 characters. A 60-char description keeps its
            // first 42 chars plus "...". Null or empty descriptions yield "", which measures as
            // zero width.
            return desc.substring(0, maxLen - 3) + "...";
        }
        return desc;
    }

    private String getKeybindDisplayText() {
        String keybindStr = module.keybind.toString();

        // Abbreviate common patterns
        keybindStr = keybindStr.replace("Left ", "L");
        keybindStr = keybindStr.replace("Right ", "R");
        keybindStr = keybindStr.replace("Control", "Ctrl");
        keybindStr = keybindStr.replace(" + ", "+");

        return keybindStr;
    }
}
