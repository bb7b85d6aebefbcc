/*
 * Turns wheel clicks into a velocity that halves every halfLifeMs while it moves offset, which is
 * kept between 0 and contentHeight minus viewHeight.
 */
package meteordevelopment.meteorclient.gui.widgets.modern;

public class WMomentumScroll {
    public double offset;     // pixels scrolled
    public double velocity;   // px/sec
    public double contentHeight;
    public double viewHeight;
    public double halfLifeMs = 250.0;

    public void update(long elapsedMs) {
        // For example, 1200 px/s over 250 ms decays to 600 and moves offset 150 px; decay is
        // applied before the move.
        double decay = Math.pow(0.5, elapsedMs / halfLifeMs);
        velocity *= decay;
        offset += velocity * (elapsedMs / 1000.0);
        double maxOffset = Math.max(0, contentHeight - viewHeight);
        offset = Math.max(0, Math.min(maxOffset, offset));
        if (Math.abs(velocity) < 0.5) velocity = 0;
    }

    public boolean mouseScrolled(double dy) {
        velocity -= dy * 600.0; // 600 px/sec per click
        return true;
    }
}
