/*
 * Holds a double limited to an inclusive range, plus a separate range for the slider widget. The
 * builder collects the bounds and the constructor fixes them and derives the slider range.
 * parseImpl turns text into a number, and isValueValid rejects values outside [min, max] whenever
 * set() is called.
 */
package meteordevelopment.meteorclient.settings;

/**
 * Decimal number within [min, max]. Unset bounds are infinite; the slider range falls back to
 * min/max when it is unset.
 */
public class DoubleSetting extends Setting<Double> {
    public final double min, max;
    public final double sliderMin, sliderMax;

    private DoubleSetting(Builder builder) {
        super(builder);
        this.min = builder.min;
        this.max = builder.max;
        // A slider range counts as set only when its max exceeds its min; with both left at 0, or
        // after sliderRange(5, 5), the slider uses min and max instead, which may be infinite.
        boolean sliderSet = builder.sliderMax > builder.sliderMin;
        this.sliderMin = sliderSet ? builder.sliderMin : min;
        this.sliderMax = sliderSet ? builder.sliderMax : max;
    }

    @Override
    protected Double parseImpl(String str) {
        try {
            double d = Double.parseDouble(str.trim());
            // NaN is refused here, while "Infinity" parses and then passes only against an
            // infinite bound.
            return Double.isNaN(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected boolean isValueValid(Double value) {
        // NaN would already fail both comparisons; the explicit check also covers direct set()
        // calls.
        return !value.isNaN() && value >= min && value <= max;
    }

    public static class Builder extends SettingBuilder<Builder, Double, DoubleSetting> {
        private double min = Double.NEGATIVE_INFINITY, max = Double.POSITIVE_INFINITY;
        private double sliderMin, sliderMax;

        public Builder() {
            super(0.0);
        }

        /**
         * The default is stored as given; it is not checked against min and max.
         */
        public Builder defaultValue(double defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder min(double min) {
            this.min = min;
            return this;
        }

        public Builder max(double max) {
            this.max = max;
            return this;
        }

        /**
         * Only range() orders its arguments, so range(10, 1) gives min 1 and max 10, whereas
         * min(10).max(1) leaves an empty range that no value passes.
         */
        public Builder range(double min, double max) {
            this.min = Math.min(min, max);
            this.max = Math.max(min, max);
            return this;
        }

        public Builder sliderMin(double sliderMin) {
            this.sliderMin = sliderMin;
            return this;
        }

        public Builder sliderMax(double sliderMax) {
            this.sliderMax = sliderMax;
            return this;
        }

        public Builder sliderRange(double sliderMin, double sliderMax) {
            this.sliderMin = sliderMin;
            this.sliderMax = sliderMax;
            return this;
        }

        @Override
        public DoubleSetting build() {
            return new DoubleSetting(this);
        }
    }
}
