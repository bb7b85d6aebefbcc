/*
 * Holds an open flag and a height target that the SpringDamped value follows: collapsing sets the
 * target to 0, and expanding sets it to the natural height the caller supplies.
 */
package meteordevelopment.meteorclient.gui.widgets.modern;

import meteordevelopment.meteorclient.utils.anim.SpringDamped;

public class WAccordion {
    public boolean expanded;
    public double targetHeight = 0;
    private final SpringDamped animHeight = new SpringDamped(0);

    public void setExpanded(boolean on, double naturalHeight) {
        expanded = on;
        targetHeight = on ? naturalHeight : 0;
        animHeight.setTarget(targetHeight);
    }

    public double currentHeight(double deltaSec) { return animHeight.update(deltaSec); }
}
