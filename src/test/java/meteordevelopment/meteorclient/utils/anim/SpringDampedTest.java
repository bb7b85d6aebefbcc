package meteordevelopment.meteorclient.utils.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpringDampedTest {
    @Test
    void settlesAtLowFrameRates() {
        // 25 fps: 40 ms frames, above the 27 ms where an update with the old position grows.
        SpringDamped spring = new SpringDamped(0);
        spring.setTarget(1);
        for (int i = 0; i < 100; i++) spring.update(0.04);
        assertEquals(1, spring.get(), 1e-3);
    }
}
