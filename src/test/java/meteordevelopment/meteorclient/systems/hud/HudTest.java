/*
 * Checks the HUD's default layout and its tag round trip. After init, placeDefaults arranges the
 * elements for a 427 by 240 screen. Each element's box is its x and y plus the width and height of
 * the Hud.Kind that kindOf reports for it. The save test shows that toTag writes no element list
 * until the defaults have been placed. It also shows that fromTag followed by init restores
 * positions, element settings and the HUD-wide text scale.
 */
package meteordevelopment.meteorclient.systems.hud;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HudTest {
    private static HudElement element(Hud hud, String name) {
        // Finds an element by its info name and throws NoSuchElementException if none has that
        // name.
        return hud.elements.stream().filter(e -> e.info.name.equals(name)).findFirst().orElseThrow();
    }

    @Test
    void defaultLayoutPlacesEveryKindOnceWithoutOverlap() {
        Hud hud = new Hud();
        hud.init();
        hud.placeDefaults(427, 240);

        List<HudElement> elements = hud.elements;
        Set<String> names = new HashSet<>();
        for (HudElement e : elements) names.add(e.info.name);
        // 12 elements with 12 distinct names means each kind is placed exactly once.
        assertEquals(12, elements.size());
        assertEquals(12, names.size());

        for (HudElement a : elements) {
            Hud.Kind ka = hud.kindOf(a);
            // The whole box, not just its corner, must fit inside the 427 by 240 screen.
            assertTrue(a.x >= 0 && a.y >= 0 && a.x + ka.width() <= 427 && a.y + ka.height() <= 240, a.info.name);
            for (HudElement b : elements) {
                if (a == b) continue;
                Hud.Kind kb = hud.kindOf(b);
                // Two boxes overlap only if they overlap on both axes; boxes that merely touch at
                // an edge do not count.
                boolean overlap = a.x < b.x + kb.width() && b.x < a.x + ka.width()
                    && a.y < b.y + kb.height() && b.y < a.y + ka.height();
                assertFalse(overlap, a.info.name + " overlaps " + b.info.name);
            }
        }
    }

    @Test
    void saveAndLoadKeepPositionsAndSettings() {
        Hud hud = new Hud();
        hud.init();
        // Not yet placed: nothing to keep, so the next start places the defaults again.
        assertFalse(hud.toTag().contains("elements"));

        hud.placeDefaults(427, 240);
        HudElement clock = element(hud, "clock");
        clock.x = 37;
        clock.y = 55;
        clock.settings.get("24-hour").parse("false");
        hud.settings.get("text-scale").parse("1.5");

        CompoundTag tag = hud.toTag();
        Hud loaded = new Hud();
        // Loaded before init, like at startup; the checks below show init then keeps the loaded
        // elements instead of placing defaults.
        loaded.fromTag(tag);
        loaded.init();

        HudElement loadedClock = element(loaded, "clock");
        assertEquals(12, loaded.elements.size());
        assertEquals(37, loadedClock.x);
        assertEquals(55, loadedClock.y);
        assertEquals(false, loadedClock.settings.get("24-hour").get());
        assertEquals(1.5, loaded.getTextScale());
    }
}
