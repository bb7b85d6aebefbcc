// Stand-in for Minecraft's InventoryMenu (not the real game): the player's own menu (id 0): 27 main + 9 hotbar slots, armour and offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        // The game's menu starts with the crafting result, grid and armour at 0-8; here the main
        // slots start at 0.
        addStandardInventorySlots(inventory);
        for (int i = 39; i >= 36; i--) addSlot(new Slot(inventory, i));
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < 27 ? moveItemStackTo(stack, 27, 36, false)
            : index < 36 ? moveItemStackTo(stack, 0, 27, false) : moveItemStackTo(stack, 0, 36, false);
        if (!moved) return ItemStack.EMPTY;
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }
}
