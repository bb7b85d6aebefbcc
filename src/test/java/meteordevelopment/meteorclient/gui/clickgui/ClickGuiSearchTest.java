/*
 * Opens the click GUI through the first tab and checks that its search filter changes which module
 * a click on the Combat panel's first row toggles. With "hit s" typed, that row must be
 * hit-select, and auto-mine must keep its state. The original active states are recorded first, so
 * the assertions hold whatever those states were.
 */
package meteordevelopment.meteorclient.gui.clickgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClickGuiSearchTest {
    @BeforeAll
    static void client() {
        // Init runs only when no module registry exists.
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
    }

    @Test
    void firstTabIsTheClickGuiAndItsSearchFiltersTheRowsThatClicksHit() {
        Minecraft mc = Minecraft.getInstance();
        // Combat panel expanded at its default place, unscrolled
        PanelConfig.get().setPosition(Categories.Combat, 20, 60, false, 0);

        Module first = Modules.get().get("auto-mine");
        Module wanted = Modules.get().get("hit-select");
        boolean firstWas = first.isActive(), wantedWas = wanted.isActive();

        Tabs.get().getFirst().openScreen(GuiThemes.get());
        HuntressClickGUI gui = assertInstanceOf(HuntressClickGUI.class, mc.screen);
        // A rendered frame lays out the panels before any click lands.
        mc.renderFrame();

        int width = mc.getWindow().getGuiScaledWidth();
        // A click at the screen's horizontal centre, 30 px down, focuses the search field before
        // typing.
        gui.mouseClicked(new MouseButtonEvent(width / 2.0, 30, 0, 0), false);
        for (char c : "hit s".toCharArray()) gui.charTyped(new CharacterEvent(c, 0));

        // First row of the Combat panel: header 26 + padding 4 below the panel top
        gui.mouseClicked(new MouseButtonEvent(40, 60 + 26 + 4 + 10, 0, 0), false);

        assertEquals(!wantedWas, wanted.isActive());
        assertEquals(firstWas, first.isActive());

        // Toggling back and closing the screen undo the click's effect for later tests.
        wanted.toggle();
        mc.setScreen(null);
    }
}
