package meteordevelopment.meteorclient.utils.animation;

import java.util.function.Function;

/**
 * Simple animation helper for smooth value transitions using linear interpolation and easing
 * functions. Supports setting a target value and animating from the current value to the target
 * over a specified duration.
 */
public class Animation {
    private double startValue;
    private double targetValue;
    private double currentValue;
    private long duration;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis.
     */
    private long startTime;
    private boolean running;
    private Function<Float, Float> easingFunction;

    // Identity easing
    public static final Function<Float, Float> LINEAR =
            t -> t;

    /** Creates a new animation with the specified duration in milliseconds. */
    public Animation(long durationMs) {
        this(durationMs, LINEAR);
    }

    /**
     * Creates a new animation with the specified duration and easing function.
     */
    public Animation(long durationMs, Function<Float, Float> easingFunction) {
        this.duration = durationMs;
        // Null falls back to LINEAR, so apply is never called on null.
        this.easingFunction = easingFunction != null ? easingFunction : LINEAR;
        this.startValue = 0.0;
        this.targetValue = 0.0;
        this.currentValue = 0.0;
        this.running = false;
    }

    /**
     * Sets the target value and starts/restarts the animation. If already animating, starts from
     * current position.
     */
    public Animation animateTo(double target) {
        // The call is skipped only when idle at the target. While running, even the same target
        // restarts the full duration from the current value.
        if (target == this.currentValue && !this.running) {
            return this; // Already at target
        }

        // currentValue advances only inside get(), so the new start is the value at the last
        // get(), not the position at this moment.
        this.startValue = this.currentValue;
        this.targetValue = target;
        this.startTime = System.currentTimeMillis();
        this.running = true;
        return this;
    }

    /**
     * Sets the target value and duration, then starts the animation.
     */
    public Animation animateTo(double target, long durationMs) {
        // The duration changes even when animateTo then returns early.
        this.duration = durationMs;
        return animateTo(target);
    }

    /**
     * Updates the animation and returns the current interpolated value. Call this each frame to
     * advance the animation.
     */
    public double get() {
        if (!this.running) {
            return this.currentValue;
        }

        long elapsed = System.currentTimeMillis() - this.startTime;
        float rawProgress =
                this.duration > 0 ? (float) elapsed / (float) this.duration : 1.0f;
        // Clamping also covers a negative elapsed time if the wall clock moves backward.
        rawProgress = Math.max(0.0f, Math.min(1.0f, rawProgress));

        // Apply easing function
        float easedProgress = this.easingFunction.apply(rawProgress);

        // Interpolate between start and target
        this.currentValue =
                this.startValue + (this.targetValue - this.startValue) * easedProgress;

        // Check if animation is complete
        if (rawProgress >= 1.0f) {
            // Snaps exactly to the target so the equality checks in isComplete and getProgress
            // hold.
            this.currentValue = this.targetValue;
            this.running = false;
        }

        return this.currentValue;
    }

    /** Returns the current interpolation progress (0.0 to 1.0). */
    public float getProgress() {
        if (!this.running) {
            return this.currentValue == this.targetValue ? 1.0f : 0.0f;
        }

        // Reads the time only. It neither advances currentValue nor ends the run, which only get()
        // does.
        long elapsed = System.currentTimeMillis() - this.startTime;
        float progress = this.duration > 0 ? (float) elapsed / (float) this.duration : 1.0f;
        return Math.max(0.0f, Math.min(1.0f, progress));
    }

    /** Returns the current eased progress value. */
    public float getEasedProgress() {
        return this.easingFunction.apply(getProgress());
    }

    /** Checks if the animation is currently running. */
    public boolean isRunning() {
        // Has a side effect: it advances the animation through get() and may end the run.
        if (this.running) {
            get(); // Update the animation to check completion
        }
        return this.running;
    }

    /** Returns true if the animation has reached its target value. */
    public boolean isComplete() {
        // Exact double comparison, which relies on get() snapping to the target at the end of a
        // run.
        return !this.running && this.currentValue == this.targetValue;
    }

    /** Resets the animation state, setting current value to 0. */
    public Animation reset() {
        this.startValue = 0.0;
        this.targetValue = 0.0;
        this.currentValue = 0.0;
        this.running = false;
        return this;
    }

    /** Resets the animation state, immediately setting value to the specified value. */
    public Animation reset(double value) {
        this.startValue = value;
        this.targetValue = value;
        this.currentValue = value;
        this.running = false;
        return this;
    }

    /** Sets the current value immediately without animation. */
    public Animation set(double value) {
        // Same effect as reset(double).
        this.startValue = value;
        this.targetValue = value;
        this.currentValue = value;
        this.running = false;
        return this;
    }

    /** Returns the target value that the animation is heading towards. */
    public double getTarget() {
        return this.targetValue;
    }

    /** Returns the start value that the animation began from. */
    public double getStart() {
        return this.startValue;
    }

    /** Sets the duration of the animation in milliseconds. */
    public Animation setDuration(long durationMs) {
        this.duration = durationMs;
        return this;
    }

    /** Returns the duration of the animation in milliseconds. */
    public long getDuration() {
        return this.duration;
    }

    /**
     * Sets the easing function for the animation.
     */
    public Animation setEasing(Function<Float, Float> easingFunction) {
        this.easingFunction = easingFunction != null ? easingFunction : LINEAR;
        return this;
    }

    /** Returns the current easing function. */
    public Function<Float, Float> getEasing() {
        return this.easingFunction;
    }

    /**
     * Reverses the animation direction by animating back towards the start value.
     */
    public Animation reverse() {
        // startValue is where the current run began. Example: running 0 to 10 and reversed at 4
        // gives a run from 4 to 0. Reversing again targets 4, not 10.
        return animateTo(this.startValue);
    }

    /**
     * Checks if the animation is animating forward (increasing value). Only meaningful when
     * animation is running.
     */
    public boolean isForward() {
        // Still reflects the last run after it completes.
        return this.targetValue > this.startValue;
    }

    /**
     * Checks if the animation is animating backward (decreasing value). Only meaningful when
     * animation is running.
     */
    public boolean isBackward() {
        return this.targetValue < this.startValue;
    }

    /** Creates a copy of this animation with the same settings and state. */
    public Animation copy() {
        Animation copy = new Animation(this.duration, this.easingFunction);
        copy.startValue = this.startValue;
        copy.targetValue = this.targetValue;
        copy.currentValue = this.currentValue;
        // The copy keeps the same start time, so both instances progress in lockstep. The easing
        // function object is shared.
        copy.startTime = this.startTime;
        copy.running = this.running;
        return copy;
    }
}
