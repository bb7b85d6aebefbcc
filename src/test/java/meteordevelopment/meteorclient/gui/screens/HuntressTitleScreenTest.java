package meteordevelopment.meteorclient.gui.screens;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.WidgetScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.Test;

class HuntressTitleScreenTest {
    @Test
    void theModsTitleScreenReplacesTheGamesAndItsButtonsAct() throws Exception {
        Main.initMods();
        Minecraft mc = HuntressClient.mc;
        ClientLevel level = mc.level;
        mc.level = null;
        try {
            // the game asks for its title screen at start, on disconnect and when a menu closes outside a world
            mc.setScreen(new TitleScreen());
            assertInstanceOf(HuntressTitleScreen.class, mc.screen);
            mc.setScreen(null);
            assertInstanceOf(HuntressTitleScreen.class, mc.screen);

            // Singleplayer (first menu button, y 100..148) opens the world list; Huntress (y 212..260) the first tab
            mc.screen.mouseClicked(new MouseButtonEvent(60, 120, 0, 0), false);
            assertInstanceOf(SelectWorldScreen.class, mc.screen);
            mc.setScreen(null);
            mc.screen.mouseClicked(new MouseButtonEvent(60, 230, 0, 0), false);
            assertInstanceOf(WidgetScreen.class, mc.screen);
        } finally {
            mc.level = level;
            mc.screen = null;
        }
    }
}
