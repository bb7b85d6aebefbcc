package meteordevelopment.meteorclient.gui.clickgui;

/**
 * Eases a float from its value toward a target over a fixed time, computed from the wall clock
 * only when get() is called.
 */
public class Animation {

    private float value;

    private float targetValue;

    private float startValue;

    private long startTime;

    private long duration;

    private Easing.Function easing;

    private boolean animating;

    public Animation() {
        this(0f, 150, Easing.EASE_OUT_CUBIC);
    }

    public Animation(float initialValue) {
        this(initialValue, 150, Easing.EASE_OUT_CUBIC);
    }

    public Animation(float initialValue, long durationMs) {
        this(initialValue, durationMs, Easing.EASE_OUT_CUBIC);
    }

    public Animation(float initialValue, long durationMs, Easing.Function easing) {
        this.value = initialValue;
        this.targetValue = initialValue;
        this.startValue = initialValue;
        this.duration = durationMs;
        this.easing = easing;
        this.animating = false;
    }

    public Animation setDuration(long durationMs) {
        this.duration = durationMs;
        return this;
    }

    public Animation setEasing(Easing.Function easing) {
        this.easing = easing;
        return this;
    }

    public void animateTo(float target) {
        // Re-aiming at the running target or at the resting value is a no-op, so calling this
        // every frame does not restart the clock.
        if (target == targetValue && animating) return;
        if (target == value && !animating) return;

        // Starts from the last value get() computed, so reversing mid-run continues from there
        // instead of jumping.
        startValue = value;
        targetValue = target;
        startTime = System.currentTimeMillis();
        animating = true;
    }

    public void animateToIfNeeded(float target) {
        if (target != targetValue) {
            animateTo(target);
        }
    }

    public void set(float value) {
        this.value = value;
        this.targetValue = value;
        this.startValue = value;
        this.animating = false;
    }

    public void reset() {
        set(0f);
    }

    public float get() {
        if (!animating) {
            return value;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        // After the duration has passed, snap exactly to the target; a duration of zero or less
        // finishes on the first read.
        if (elapsed >= duration) {
            value = targetValue;
            animating = false;
            return value;
        }

        // For example, 75 ms into a 150 ms run gives 0.5 before easing.
        float progress = (float) elapsed / duration;
        float easedProgress = easing.apply(progress);

        value = startValue + (targetValue - startValue) * easedProgress;
        return value;
    }

    public float peek() {
        // Returns the last computed value without advancing the animation.
        return value;
    }

    public float getTarget() {
        return targetValue;
    }

    public boolean isAnimating() {
        get();
        return animating;
    }

    public boolean isComplete() {
        // Does not advance, so it stays false until get() has seen the run end.
        return !animating && value == targetValue;
    }

    public float getProgress() {
        if (!animating) {
            return value == targetValue ? 1f : 0f;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        // Linear time fraction, capped at 1; easing is not applied here.
        return Math.min(1f, (float) elapsed / duration);
    }

    public void animateIn() {
        animateTo(1f);
    }

    public void animateOut() {
        animateTo(0f);
    }

    public void toggle() {
        // Decides from the target, not the current value, so toggling mid-run reverses direction.
        animateTo(targetValue > 0.5f ? 0f : 1f);
    }

    public void animate(boolean active) {
        animateTo(active ? 1f : 0f);
    }

    public static Animation hover() {
        return new Animation(0f, Dimensions.ANIM_HOVER, Easing.EASE_OUT);
    }

    public static Animation transition() {
        return new Animation(0f, Dimensions.ANIM_TRANSITION, Easing.EASE_OUT_CUBIC);
    }

    public static Animation expand() {
        return new Animation(0f, 250, Easing.EASE_OUT_CUBIC);
    }

    public static Animation slide() {
        return new Animation(0f, 200, Easing.EASE_OUT_BACK);
    }

    public static Animation fade() {
        return new Animation(0f, Dimensions.ANIM_EXPAND, Easing.SMOOTH);
    }

    public static Animation bounce() {
        return new Animation(0f, Dimensions.ANIM_MODAL, Easing::easeOutBounce);
    }
}
