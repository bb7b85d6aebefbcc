// Stand-in for Minecraft's Inventory (not the real game): 36 main slots (0-8 hotbar), armour 36-39 (feet..head) and offhand 40.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final SimpleContainer slots = new SimpleContainer(41);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < 9;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        // An index outside 0-8 is silently ignored here, while the game's Inventory throws
        // IllegalArgumentException.
        if (isHotbarSlot(slot)) selected = slot;
    }

    public ItemStack getSelectedItem() {
        return getItem(selected);
    }

    public static int slotOf(EquipmentSlot slot) {
        return switch (slot) {
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case OFFHAND -> SLOT_OFFHAND;
            case MAINHAND -> -1;
        };
    }

    public ItemStack getEquipped(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? getSelectedItem() : getItem(slotOf(slot));
    }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) if (getItem(i).isEmpty()) return i;
        return -1;
    }

    /** Merges into matching stacks first, then empty slots; true when everything fitted. */
    public boolean add(ItemStack stack) {
        // Merges only into slots 0-35 in index order; the game's add tries the selected slot and
        // the offhand before the main slots.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.isStackable()) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                if (move > 0) {
                    s.grow(move);
                    stack.shrink(move);
                }
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            setItem(free, stack.split(stack.getMaxStackSize()));
        }
        return true;
    }

    @Override
    public int getContainerSize() {
        return slots.getContainerSize();
    }

    @Override
    public boolean isEmpty() {
        return slots.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slots.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return slots.removeItem(slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return slots.removeItemNoUpdate(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        slots.setItem(slot, stack);
    }

    @Override
    public void clearContent() {
        slots.clearContent();
    }
}
