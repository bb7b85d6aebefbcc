// Stand-in for Minecraft's SelectWorldScreen (not the real game): lists the one world (the --world file) and joins it through the stand-in server.
package net.minecraft.client.gui.screens.worldselection;

import java.io.File;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.server.StandInServer;

public class SelectWorldScreen extends Screen {
    private static final Logger LOGGER = LoggerFactory.getLogger("SelectWorldScreen");

    protected final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.literal("Select World"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        // Only one world is shown and played, named from the standin.world file. The game lists
        // every saved world and can create, edit and delete them.
        addRenderableWidget(new Button(width / 2 - 154, height - 52, 150, 20, Component.literal("Play Selected World"), b -> joinWorld(this)));
        addRenderableWidget(new Button(width / 2 + 4, height - 52, 150, 20, Component.literal("Cancel"), b -> onClose()));
    }

    /** Joins the stand-in server's world; a failure shows the disconnected screen. */
    public static void joinWorld(Screen from) {
        var mc = net.minecraft.client.Minecraft.getInstance();
        try {
            StandInServer.get().join();
            if (mc.level == null) {
                mc.setScreen(new DisconnectedScreen(from, Component.literal("Couldn't join the world"), Component.literal("The stand-in server started no world (see the console)")));
            } else if (mc.screen == from) {
                mc.setScreen(null);
            }
        } catch (RuntimeException e) {
            LOGGER.error("Couldn't join the world", e);
            mc.setScreen(new DisconnectedScreen(from, Component.literal("Couldn't join the world"), Component.literal(String.valueOf(e.getMessage()))));
        }
    }

    static String worldName() {
        String path = System.getProperty("standin.world");
        return path == null ? "New World" : new File(path).getName();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        g.centeredText(font, title, width / 2, 16, 0xFFFFFFFF);
        int left = width / 2 - 110;
        g.fill(left, 40, left + 220, 76, 0xC0000000);
        g.fill(left, 40, left + 220, 41, 0xFFFFFFFF);
        g.text(font, worldName(), left + 6, 46, 0xFFFFFFFF, true);
        g.text(font, "Survival Mode, stand-in server", left + 6, 58, 0xFF808080, true);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
