// Stand-in for Minecraft's ContainerScreen (not the real game): the chest screen over a ChestMenu, drawn as a plain panel of slots with placeholder item icons.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

public class ContainerScreen extends Screen {
    private final ChestMenu menu;

    /**
     * The playerInventory argument is ignored. Slot clicks are not handled, so items cannot be
     * moved, and a grey fill stands where the game draws the chest texture.
     */
    public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public ContainerScreen(ChestMenu menu, Component title) {
        this(menu, null, title);
    }

    public ChestMenu getMenu() {
        return menu;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        int rows = menu.getRowCount();
        int panelHeight = 114 + rows * 18;
        int left = (width - 176) / 2, top = (height - panelHeight) / 2;
        g.fill(left, top, left + 176, top + panelHeight, 0xFFC6C6C6);
        g.text(font, title, left + 8, top + 6, 0xFF404040, false);
        g.text(font, "Inventory", left + 8, top + rows * 18 + 20, 0xFF404040, false);
        for (int i = 0; i < menu.slots.size(); i++) {
            int x, y;
            if (i < rows * 9) {
                x = 8 + (i % 9) * 18;
                y = 18 + (i / 9) * 18;
            } else if (i < rows * 9 + 27) {
                int j = i - rows * 9;
                x = 8 + (j % 9) * 18;
                y = rows * 18 + 31 + (j / 9) * 18;
            } else {
                x = 8 + (i - rows * 9 - 27) * 18;
                y = rows * 18 + 89;
            }
            x += left;
            y += top;
            g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
            g.fill(x, y, x + 16, y + 16, 0xFF555555);
            ItemStack stack = menu.getSlot(i).getItem();
            g.item(stack, x, y);
            if (stack != null && stack.getCount() > 1) {
                String count = String.valueOf(stack.getCount());
                g.text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
            }
        }
    }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
