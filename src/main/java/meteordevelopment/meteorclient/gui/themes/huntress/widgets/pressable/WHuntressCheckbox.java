package meteordevelopment.meteorclient.gui.themes.huntress.widgets.pressable;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressGuiTheme;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressWidget;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.utils.animation.Animation;
import meteordevelopment.meteorclient.utils.animation.Easing;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * Dual-mode checkbox with animated transitions:
 * - Toggle Switch: Smooth sliding handle with bounce effect
 * - Checkbox: Animated checkmark drawing
 */
public class WHuntressCheckbox extends WCheckbox implements HuntressWidget {
    // Display mode
    public enum Mode {
        TOGGLE_SWITCH,  // Track with sliding handle
        CHECKBOX        // Square with checkmark
    }

    /**
     * Stays a toggle switch unless setMode is called. setMode returns this for chaining.
     */
    private Mode mode = Mode.TOGGLE_SWITCH;  // Default to toggle switch

    // Animations
    private final Animation checkAnimation;
    private final Animation hoverAnimation;

    // Previous states, used to detect changes
    private boolean previousChecked;
    private boolean previousHovered;

    // Reusable color objects
    private final Color trackColor = new Color();
    private final Color handleColor = new Color();
    private final Color borderColor = new Color();

    public WHuntressCheckbox(boolean checked) {
        super(checked);

        // Initialize animations with bounce easing
        this.checkAnimation = new Animation(200L, t -> Easing.easeOutBack(t.floatValue()));
        // Seeded to the initial state so a checkbox created checked starts fully on instead of
        // animating in.
        this.checkAnimation.set(checked ? 1.0 : 0.0);  // Initialize to current state

        this.hoverAnimation = new Animation(150L, t -> Easing.easeOutQuad(t.floatValue()));
        this.hoverAnimation.set(0.0);

        // Matching the initial state means the first render starts no animation.
        this.previousChecked = checked;
        this.previousHovered = false;
    }

    /**
     * Set the display mode for this checkbox.
     */
    public WHuntressCheckbox setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Get the current display mode.
     */
    public Mode getMode() {
        return mode;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        HuntressGuiTheme theme = theme();

        // Update animation targets if state changed
        if (checked != previousChecked) {
            checkAnimation.animateTo(checked ? 1.0 : 0.0);
            previousChecked = checked;
        }

        // Like the check state, hover only retargets its animation when it changes.
        if (mouseOver != previousHovered) {
            hoverAnimation.animateTo(mouseOver ? 1.0 : 0.0);
            previousHovered = mouseOver;
        }

        // If the easing goes past 1, the track colour snaps to PRIMARY above 0.99 and the handle
        // colour is fixed above 0.5. Handle position and glow alpha still follow the raw value.
        double checkProgress = checkAnimation.get();
        double hoverProgress = hoverAnimation.get();

        if (mode == Mode.TOGGLE_SWITCH) {
            renderToggleSwitch(renderer, theme, checkProgress, hoverProgress);
        } else {
            renderCheckbox(renderer, theme, checkProgress, hoverProgress);
        }
    }

    /**
     * Render as toggle switch with smooth sliding handle
     * Features:
     * - Track with animated fill color
     * - Square handle with bounce animation
     * - Glow effect when active
     */
    private void renderToggleSwitch(GuiRenderer renderer, HuntressGuiTheme theme, double checkProgress, double hoverProgress) {
        // Layout example with scale as identity: height 20 gives padding 3 and trackHeight 14, and
        // with s 2 the handle is 10.
        double s = theme.scale(2);
        double padding = theme.scale(3);
        double trackHeight = height - padding * 2;
        double handleSize = trackHeight - s * 2;

        double trackX = x + padding;
        double trackY = y + padding;
        double trackWidth = width - padding * 2;

        // Track background with animated color
        if (checkProgress < 0.01) {
            trackColor.set(ColorPalette.BG_CARD);
        } else if (checkProgress > 0.99) {
            trackColor.set(ColorPalette.PRIMARY);
        } else {
            // Interpolate between background and primary color
            trackColor.set(ColorPalette.lerp(ColorPalette.BG_CARD, ColorPalette.PRIMARY, (float) checkProgress));
        }

        if (hoverProgress > 0) {
            // Hover adds at most a 20% blend toward PRIMARY_LIGHT on top of the check colour.
            Color hoverBlend = ColorPalette.lerp(trackColor, ColorPalette.PRIMARY_LIGHT, (float) (hoverProgress * 0.2));
            trackColor.set(hoverBlend);
        }

        // Border
        borderColor.set(ColorPalette.lerp(ColorPalette.GLASS_BORDER, ColorPalette.SECONDARY, (float) checkProgress));

        // Draw track
        renderer.quad(trackX, trackY, trackWidth, trackHeight, trackColor);

        // Draw track border
        renderer.quad(trackX, trackY, trackWidth, s, borderColor);
        renderer.quad(trackX, trackY + trackHeight - s, trackWidth, s, borderColor);
        renderer.quad(trackX, trackY, s, trackHeight, borderColor);
        renderer.quad(trackX + trackWidth - s, trackY, s, trackHeight, borderColor);

        // Handle slides with animation
        double handleTravel = trackWidth - handleSize - s * 4;
        // The handle keeps 2s clear at each end, with x running from trackX + 2s to trackX +
        // trackWidth - 2s - handleSize. E.g. trackWidth 30, handleSize 10 and s 2 give a travel of
        // 12.
        double handleX = trackX + s * 2 + (handleTravel * checkProgress);
        // Since handleSize is trackHeight - 2s, the centring term is 0 and handleY is trackY + s.
        double handleY = trackY + s + (trackHeight - handleSize - s * 2) / 2;

        // Handle color (brighter when checked)
        if (checkProgress > 0.5) {
            // The handle colour reaches TEXT_PRIMARY at checkProgress 0.5, with a lerp factor of
            // checkProgress * 2 below that, so both branches meet there.
            handleColor.set(ColorPalette.TEXT_PRIMARY);
        } else {
            handleColor.set(ColorPalette.lerp(ColorPalette.TEXT_SECONDARY, ColorPalette.TEXT_PRIMARY, (float) (checkProgress * 2)));
        }

        // Handle glow effect when active
        if (checkProgress > 0) {
            // Glow alpha grows to 60 at full progress. It is drawn before the handle and is
            // scale(2) larger on each side, so only a rim shows.
            Color glowColor = ColorPalette.withAlpha(ColorPalette.GLOW_PURPLE, (int) (checkProgress * 60));
            double glowSize = handleSize + theme.scale(4);
            double glowX = handleX - theme.scale(2);
            double glowY = handleY - theme.scale(2);
            renderer.quad(glowX, glowY, glowSize, glowSize, glowColor);
        }

        // Draw handle
        renderer.quad(handleX, handleY, handleSize, handleSize, handleColor);

        // Handle highlight
        Color highlightColor = ColorPalette.withAlpha(ColorPalette.TEXT_PRIMARY, 76);  // 0.3 * 255
        // A strip half the border thickness along the handle's top edge.
        renderer.quad(handleX, handleY, handleSize, s / 2, highlightColor);
    }

    /**
     * Render as classic checkbox with animated checkmark
     * Features:
     * - Animated checkmark drawing
     * - Smooth hover effects
     */
    private void renderCheckbox(GuiRenderer renderer, HuntressGuiTheme theme, double checkProgress, double hoverProgress) {
        double s = theme.scale(2);
        double padding = theme.scale(2);
        // The box is a square sized from the smaller side and centred in the widget.
        double boxSize = Math.min(width, height) - padding * 2;
        double boxX = x + (width - boxSize) / 2;
        double boxY = y + (height - boxSize) / 2;

        // Box background
        if (checkProgress < 0.01) {
            trackColor.set(ColorPalette.BG_CARD);
        } else {
            trackColor.set(ColorPalette.lerp(ColorPalette.BG_CARD, ColorPalette.PRIMARY, (float) checkProgress));
        }

        // Hover effect
        if (hoverProgress > 0) {
            // Hover blends up to 50% toward GLASS_HOVER.
            Color hoverBlend = ColorPalette.lerp(trackColor, ColorPalette.GLASS_HOVER, (float) (hoverProgress * 0.5));
            trackColor.set(hoverBlend);
        }

        borderColor.set(ColorPalette.lerp(ColorPalette.GLASS_BORDER, ColorPalette.SECONDARY, (float) checkProgress));

        // Draw box
        renderer.quad(boxX, boxY, boxSize, boxSize, trackColor);

        // Draw box border
        renderer.quad(boxX, boxY, boxSize, s, borderColor);
        renderer.quad(boxX, boxY + boxSize - s, boxSize, s, borderColor);
        renderer.quad(boxX, boxY, s, boxSize, borderColor);
        renderer.quad(boxX + boxSize - s, boxY, s, boxSize, borderColor);

        // Draw animated checkmark
        if (checkProgress > 0) {
            // The checkmark is inset by 20% of the box on each side.
            double checkPadding = boxSize * 0.2;
            double checkX = boxX + checkPadding;
            double checkY = boxY + checkPadding;
            double checkWidth = boxSize - checkPadding * 2;
            double checkHeight = boxSize - checkPadding * 2;

            handleColor.set(ColorPalette.TEXT_PRIMARY);

            // Draw checkmark with thick lines
            double lineThickness = theme.scale(2);

            // Draw the checkmark lines with animation
            // Two lines forming a checkmark
            if (checkProgress <= 0.4) {
                // First segment - short line down
                double segmentProgress = checkProgress / 0.4;
                // The first 40% of progress draws the short stroke and the remaining 60% the long
                // one. E.g. 0.7 gives a full first stroke and (0.7 - 0.4) / 0.6 = 0.5 of the
                // second.
                drawCheckmarkFirstSegment(renderer, checkX, checkY, checkWidth, checkHeight,
                    segmentProgress, lineThickness, handleColor);
            } else {
                // First segment complete, show second segment
                drawCheckmarkFirstSegment(renderer, checkX, checkY, checkWidth, checkHeight,
                    1.0, lineThickness, handleColor);

                double segmentProgress = (checkProgress - 0.4) / 0.6;
                drawCheckmarkSecondSegment(renderer, checkX, checkY, checkWidth, checkHeight,
                    segmentProgress, lineThickness, handleColor);
            }
        }
    }

    /**
     * Draw the first segment of the checkmark (short diagonal down)
     */
    private void drawCheckmarkFirstSegment(GuiRenderer renderer, double checkX, double checkY,
                                           double checkWidth, double checkHeight,
                                           double progress, double thickness, Color color) {
        double startX = checkX;
        // Runs from the left edge at half height to 35% across at the bottom, where the second
        // stroke starts so the two join.
        double startY = checkY + checkHeight * 0.5;
        double endX = checkX + checkWidth * 0.35;
        double endY = checkY + checkHeight;

        // Interpolate end point based on progress
        double currentEndX = startX + (endX - startX) * progress;
        double currentEndY = startY + (endY - startY) * progress;

        // Draw line using triangles (thick line approximation)
        drawLine(renderer, startX, startY, currentEndX, currentEndY, thickness, color);
    }

    /**
     * Draw the second segment of the checkmark (long diagonal up)
     */
    private void drawCheckmarkSecondSegment(GuiRenderer renderer, double checkX, double checkY,
                                            double checkWidth, double checkHeight,
                                            double progress, double thickness, Color color) {
        double startX = checkX + checkWidth * 0.35;
        double startY = checkY + checkHeight;
        double endX = checkX + checkWidth;
        double endY = checkY;

        // Interpolate end point based on progress
        double currentEndX = startX + (endX - startX) * progress;
        double currentEndY = startY + (endY - startY) * progress;

        // Draw line using triangles (thick line approximation)
        drawLine(renderer, startX, startY, currentEndX, currentEndY, thickness, color);
    }

    /**
     * Draw a thick line using two triangles
     */
    private void drawLine(GuiRenderer renderer, double x1, double y1, double x2, double y2, double thickness, Color color) {
        // Calculate perpendicular offset for line thickness
        double dx = x2 - x1;
        double dy = y2 - y1;
        double length = Math.sqrt(dx * dx + dy * dy);

        // At progress 0 the stroke is a single point. Returning here avoids dividing by a zero
        // length.
        if (length < 0.01) return;  // Prevent division by zero

        // Normalized perpendicular vector
        double nx = -dy / length * thickness / 2.0;
        // Unit perpendicular scaled to half the thickness, so the quad is thickness wide and
        // centred on the line.
        double ny = dx / length * thickness / 2.0;

        // Four corners of the quad
        double ax = x1 + nx;
        double ay = y1 + ny;
        double bx = x2 + nx;
        double by = y2 + ny;
        double cx = x2 - nx;
        double cy = y2 - ny;
        double dx2 = x1 - nx;
        double dy2 = y1 - ny;

        // Two triangles to form the quad
        renderer.triangle(ax, ay, bx, by, cx, cy, color);
        // Triangles a-b-c and a-c-d share the diagonal a-c and together fill the quad.
        renderer.triangle(ax, ay, cx, cy, dx2, dy2, color);
    }
}
