/*
 * Computes where a dragged panel should land so that it lines up with the screen margins or with
 * other panels, and which guide lines to show for it. calculateSnap tries the four screen margins
 * first, then walks the other panels, and fixes each axis on its own at the first match. The
 * result carries the final position, one flag per axis and the guides. renderGuides then hands
 * each guide to a caller-supplied GuideRenderer. All state is passed in, and the class itself
 * holds only constants.
 */
package meteordevelopment.meteorclient.gui.clickgui;

import java.util.ArrayList;
import java.util.List;

/**
 * Snap manager with edge snapping and visual feedback
 */
public class SnapManager {
    /**
     * Panel-to-panel snapping fires when the distance is strictly less than this many pixels.
     */
    public static final int SNAP_THRESHOLD = 12;
    /**
     * Spacing kept between panels placed side by side; at zero, the snapped panel's edge touches
     * the other panel's edge exactly.
     */
    public static final int SNAP_GAP = 0;
    /**
     * An edge snap fires when the distance from a screen margin is strictly less than this; edge
     * snaps are checked before any panel snap.
     */
    public static final int EDGE_THRESHOLD = 15;
    /**
     * Inset from each screen side that edge snapping aligns to.
     */
    public static final int EDGE_MARGIN = 8;

    /**
     * Outcome of one snap calculation; on any axis whose flag is false, x or y equals the
     * requested target.
     */
    public static class SnapResult {
        public final int x, y;
        public final boolean snappedX, snappedY;
        public final List<SnapGuide> guides;

        public SnapResult(int x, int y, boolean snappedX, boolean snappedY, List<SnapGuide> guides) {
            this.x = x;
            this.y = y;
            this.snappedX = snappedX;
            this.snappedY = snappedY;
            this.guides = guides;
        }
    }

    /**
     * One line to draw: position is an x coordinate when vertical and a y coordinate otherwise,
     * and start to end is its extent along the other axis.
     */
    public static class SnapGuide {
        public final int position;
        public final boolean vertical;
        public final int start, end;

        public SnapGuide(int position, boolean vertical, int start, int end) {
            this.position = position;
            this.vertical = vertical;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Centre values use integer division, so a width of 51 at x 0 gives centerX 25.
     */
    public static class PanelBounds {
        public final String id;
        public final int x, y, width, height;

        public PanelBounds(String id, int x, int y, int width, int height) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int right() { return x + width; }
        public int bottom() { return y + height; }
        public int centerX() { return x + width / 2; }
        public int centerY() { return y + height / 2; }
    }

    /**
     * Returns the snapped position for dragging moved to targetX, targetY. Each axis snaps to at
     * most one panel, and a screen-edge snap takes priority over every panel.
     */
    public static SnapResult calculateSnap(
        PanelBounds dragging,
        List<PanelBounds> others,
        int targetX, int targetY,
        int screenWidth, int screenHeight
    ) {
        int newX = targetX;
        int newY = targetY;
        boolean snappedX = false;
        boolean snappedY = false;
        List<SnapGuide> guides = new ArrayList<>();

        int dragRight = targetX + dragging.width;
        int dragBottom = targetY + dragging.height;
        int dragCenterX = targetX + dragging.width / 2;
        int dragCenterY = targetY + dragging.height / 2;

        // Example: targetX 20 gives |20 - 8| = 12, which is below 15, so the panel moves to x 8.
        // If the right-edge check below also matches, it overwrites newX, while both guides stay
        // in the list.
        if (Math.abs(targetX - EDGE_MARGIN) < EDGE_THRESHOLD) {
            newX = EDGE_MARGIN;
            snappedX = true;
            guides.add(new SnapGuide(EDGE_MARGIN, true, 0, screenHeight));
        }
        if (Math.abs(dragRight - (screenWidth - EDGE_MARGIN)) < EDGE_THRESHOLD) {
            newX = screenWidth - EDGE_MARGIN - dragging.width;
            snappedX = true;
            guides.add(new SnapGuide(screenWidth - EDGE_MARGIN, true, 0, screenHeight));
        }
        if (Math.abs(targetY - EDGE_MARGIN) < EDGE_THRESHOLD) {
            newY = EDGE_MARGIN;
            snappedY = true;
            guides.add(new SnapGuide(EDGE_MARGIN, false, 0, screenWidth));
        }
        if (Math.abs(dragBottom - (screenHeight - EDGE_MARGIN)) < EDGE_THRESHOLD) {
            newY = screenHeight - EDGE_MARGIN - dragging.height;
            snappedY = true;
            guides.add(new SnapGuide(screenHeight - EDGE_MARGIN, false, 0, screenWidth));
        }

        // Panels are checked in list order, and an axis is not changed again once it has snapped,
        // so the first panel that matches wins. The id comparison keeps the dragged panel from
        // snapping to itself when it is in the list.
        for (PanelBounds other : others) {
            if (other.id.equals(dragging.id)) continue;

            int curX = snappedX ? newX : targetX;
            int curY = snappedY ? newY : targetY;
            int curRight = curX + dragging.width;
            int curBottom = curY + dragging.height;

            if (!snappedX) {
                // Checks run in this order: align left edges, align right edges, sit just right of
                // the other panel, sit just left of it, then align centres. Example: other.x 100
                // and curX 108 differ by 8, below 12, so newX becomes 100.
                if (Math.abs(curX - other.x) < SNAP_THRESHOLD) {
                    newX = other.x;
                    snappedX = true;
                    // The guide runs from the higher top to the lower bottom of the two panels, so
                    // it spans both.
                    guides.add(new SnapGuide(other.x, true, Math.min(curY, other.y), Math.max(curBottom, other.bottom())));
                } else if (Math.abs(curRight - other.right()) < SNAP_THRESHOLD) {
                    newX = other.right() - dragging.width;
                    snappedX = true;
                    guides.add(new SnapGuide(other.right(), true, Math.min(curY, other.y), Math.max(curBottom, other.bottom())));
                } else if (Math.abs(curX - (other.right() + SNAP_GAP)) < SNAP_THRESHOLD) {
                    newX = other.right() + SNAP_GAP;
                    snappedX = true;
                    guides.add(new SnapGuide(other.right(), true, Math.min(curY, other.y), Math.max(curBottom, other.bottom())));
                } else if (Math.abs(curRight - (other.x - SNAP_GAP)) < SNAP_THRESHOLD) {
                    newX = other.x - SNAP_GAP - dragging.width;
                    snappedX = true;
                    guides.add(new SnapGuide(other.x, true, Math.min(curY, other.y), Math.max(curBottom, other.bottom())));
                } else if (Math.abs(dragCenterX - other.centerX()) < SNAP_THRESHOLD) {
                    newX = other.centerX() - dragging.width / 2;
                    snappedX = true;
                    guides.add(new SnapGuide(other.centerX(), true, Math.min(curY, other.y), Math.max(curBottom, other.bottom())));
                }
            }

            // Recomputed so that the horizontal guide's span below reflects an x snap made against
            // this panel.
            curX = snappedX ? newX : targetX;
            curRight = curX + dragging.width;

            // Mirrors the x checks on the vertical axis, using top, bottom and centre edges.
            if (!snappedY) {
                if (Math.abs(curY - other.y) < SNAP_THRESHOLD) {
                    newY = other.y;
                    snappedY = true;
                    guides.add(new SnapGuide(other.y, false, Math.min(curX, other.x), Math.max(curRight, other.right())));
                } else if (Math.abs(curBottom - other.bottom()) < SNAP_THRESHOLD) {
                    newY = other.bottom() - dragging.height;
                    snappedY = true;
                    guides.add(new SnapGuide(other.bottom(), false, Math.min(curX, other.x), Math.max(curRight, other.right())));
                } else if (Math.abs(curY - (other.bottom() + SNAP_GAP)) < SNAP_THRESHOLD) {
                    newY = other.bottom() + SNAP_GAP;
                    snappedY = true;
                    guides.add(new SnapGuide(other.bottom(), false, Math.min(curX, other.x), Math.max(curRight, other.right())));
                } else if (Math.abs(curBottom - (other.y - SNAP_GAP)) < SNAP_THRESHOLD) {
                    newY = other.y - SNAP_GAP - dragging.height;
                    snappedY = true;
                    guides.add(new SnapGuide(other.y, false, Math.min(curX, other.x), Math.max(curRight, other.right())));
                } else if (Math.abs(dragCenterY - other.centerY()) < SNAP_THRESHOLD) {
                    newY = other.centerY() - dragging.height / 2;
                    snappedY = true;
                    guides.add(new SnapGuide(other.centerY(), false, Math.min(curX, other.x), Math.max(curRight, other.right())));
                }
            }
        }

        return new SnapResult(newX, newY, snappedX, snappedY, guides);
    }

    /**
     * Vertical guides go to drawVerticalLine and all others to drawHorizontalLine.
     */
    public static void renderGuides(List<SnapGuide> guides, GuideRenderer renderer) {
        for (SnapGuide guide : guides) {
            if (guide.vertical) {
                renderer.drawVerticalLine(guide.position, guide.start, guide.end);
            } else {
                renderer.drawHorizontalLine(guide.position, guide.start, guide.end);
            }
        }
    }

    /**
     * drawHorizontalLine has a default that draws nothing, so a lambda renderer shows only
     * vertical guides.
     */
    @FunctionalInterface
    public interface GuideRenderer {
        void drawVerticalLine(int x, int yStart, int yEnd);
        default void drawHorizontalLine(int y, int xStart, int xEnd) {}
    }
}
