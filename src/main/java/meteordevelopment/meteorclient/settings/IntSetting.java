/*
 * Holds an int limited to an inclusive range, plus a separate range for the slider widget. The
 * builder collects the bounds and the constructor fixes them and derives the slider range.
 * parseImpl turns text into a number, and isValueValid checks it against [min, max] whenever set()
 * is called.
 */
package meteordevelopment.meteorclient.settings;

/**
 * Whole number within [min, max]. Unset bounds are Integer.MIN_VALUE / MAX_VALUE (unbounded);
 * the slider range falls back to min/max when it is unset.
 */
public class IntSetting extends Setting<Integer> {
    public final int min, max;
    public final int sliderMin, sliderMax;

    private IntSetting(Builder builder) {
        super(builder);
        this.min = builder.min;
        this.max = builder.max;
        // A slider range counts as set only when its max exceeds its min; the builder's 0 and 0
        // fail this test, so the slider then spans min to max.
        boolean sliderSet = builder.sliderMax > builder.sliderMin;
        this.sliderMin = sliderSet ? builder.sliderMin : min;
        this.sliderMax = sliderSet ? builder.sliderMax : max;
    }

    @Override
    protected Integer parseImpl(String str) {
        try {
            // Text outside the int range, such as "3000000000", or a decimal such as "2.5", throws
            // here and becomes null.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected boolean isValueValid(Integer value) {
        // Unboxing is safe because set() refuses null before calling this.
        return value >= min && value <= max;
    }

    public static class Builder extends SettingBuilder<Builder, Integer, IntSetting> {
        private int min = Integer.MIN_VALUE, max = Integer.MAX_VALUE;
        private int sliderMin, sliderMax;

        public Builder() {
            super(0);
        }

        /**
         * The default is stored as given; it is not checked against min and max.
         */
        public Builder defaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder min(int min) {
            this.min = min;
            return this;
        }

        public Builder max(int max) {
            this.max = max;
            return this;
        }

        /**
         * Only range() orders its arguments, so range(10, 1) gives min 1 and max 10, whereas
         * min(10).max(1) leaves a range no value passes.
         */
        public Builder range(int min, int max) {
            this.min = Math.min(min, max);
            this.max = Math.max(min, max);
            return this;
        }

        public Builder sliderMin(int sliderMin) {
            this.sliderMin = sliderMin;
            return this;
        }

        public Builder sliderMax(int sliderMax) {
            this.sliderMax = sliderMax;
            return this;
        }

        public Builder sliderRange(int sliderMin, int sliderMax) {
            this.sliderMin = sliderMin;
            this.sliderMax = sliderMax;
            return this;
        }

        @Override
        public IntSetting build() {
            return new IntSetting(this);
        }
    }
}
