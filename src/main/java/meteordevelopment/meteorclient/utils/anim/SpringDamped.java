package meteordevelopment.meteorclient.utils.anim;

/**
 * Damped spring driven by {@code (frequency, damping)}. Smooth, optionally overshooting;
 * suitable for value transitions in UI animation. Use {@link #update(double)} each frame.
 */
public class SpringDamped {
    private double value;
    private double target;
    private double velocity;
    private final double frequency;
    private final double damping;

    /**
     * frequency must be nonzero because it is divided by below. damping 1 settles without
     * overshoot, and values below 1 overshoot.
     */
    public SpringDamped(double initial, double frequency, double damping) {
        this.value = initial;
        this.target = initial;
        this.velocity = 0;
        this.frequency = frequency;
        this.damping = damping;
    }

    public SpringDamped(double initial) {
        this(initial, 12.0, 1.0);
    }

    public void setTarget(double target) {
        this.target = target;
    }

    public double get() {
        return value;
    }

    /**
     * Both position and velocity must be within 0.001 to count as settled.
     */
    public boolean isSettled() {
        return Math.abs(value - target) < 1e-3 && Math.abs(velocity) < 1e-3;
    }

    public double update(double deltaSec) {
        // Spring integration with the step clamped and the stiffness term kept stable for large steps.
        double dt = Math.min(deltaSec, 0.05);
        // With the defaults (12, 1): f ≈ 75.4, k1 ≈ 0.0265, k2 ≈ 0.000176. At dt = 0.05, stable =
        // max(0.000176, 0.00125 + 0.00066) ≈ 0.00191, so the large-step bound governs.
        double f = 2 * Math.PI * frequency;
        double k1 = damping / (Math.PI * frequency);
        double k2 = 1 / (f * f);
        double stable = Math.max(k2, (dt * dt) / 2 + dt * k1 / 2);
        // The acceleration uses the position after this step (semi-implicit Euler), the update the
        // stable bound holds for.
        double xdd = (target - (value + dt * velocity) - k1 * velocity) / stable;
        // Position advances using the old velocity before velocity is updated.
        value += dt * velocity;
        velocity += dt * xdd;
        return value;
    }
}
