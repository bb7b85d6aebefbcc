// Stand-in for Minecraft's Gui (not the real game): the in-game overlay: crosshair, a plain hotbar and the chat lines.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.world.entity.player.Inventory;

public class Gui {
    private final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public ChatComponent getChat() {
        return chat;
    }

    /** Draws the overlay; called every frame in a world while hideGui is off, before any screen. */
    public void render(GuiGraphicsExtractor g, float frameTimeSeconds) {
        int w = g.guiWidth(), h = g.guiHeight();
        g.fill(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xE0FFFFFF);
        g.fill(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xE0FFFFFF);

        if (minecraft.player != null) {
            Inventory inventory = minecraft.player.getInventory();
            int x = w / 2 - 91, y = h - 22;
            g.fill(x, y, x + 182, y + 22, 0x90000000);
            int selected = inventory.getSelectedSlot();
            for (int i = 0; i < 9; i++) {
                int sx = x + 1 + i * 20;
                if (i == selected) g.fill(sx - 1, y, sx + 21, y + 22, 0xFFFFFFFF);
                g.fill(sx + 1, y + 1, sx + 19, y + 21, 0xFF3A3A3A);
                g.item(inventory.getItem(i), sx + 2, y + 3);
            }
        }

        chat.render(g, h, minecraft.screen instanceof ChatScreen);
    }
}
