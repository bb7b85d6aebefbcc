// Stand-in for Minecraft's AbstractContainerMenu (not the real game): slots plus the cursor stack, with the game's click rules.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** Adds the 27 main inventory slots then the 9 hotbar slots, as the game's menus do. */
    protected void addStandardInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i));
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public List<ItemStack> getItems() {
        List<ItemStack> list = new ArrayList<>();
        for (Slot s : slots) list.add(s.getItem());
        return list;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack == null ? ItemStack.EMPTY : stack;
    }

    public int getStateId() {
        return stateId;
    }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        this.stateId = stateId;
    }

    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < slots.size(); i++) getSlot(i).set(items.get(i));
        this.carried = carried;
        this.stateId = stateId;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public boolean stillValid(Player player) {
        return true;
    }

    public void removed(Player player) {
        // Whatever add cannot fit is discarded here; the game drops it.
        if (!carried.isEmpty() && player != null) {
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Applies a click the way the game does for PICKUP, QUICK_MOVE, SWAP and THROW. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= slots.size()) {
            // Clicking outside the window only deletes the carried stack, or one item of it, here;
            // the game drops it into the world as an item entity.
            if (slotId == -999 && type == ClickType.PICKUP) carried = button == 0 ? ItemStack.EMPTY : shrunk(carried);
            return;
        }
        Slot slot = getSlot(slotId);
        switch (type) {
            case QUICK_MOVE -> {
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = quickMoveStack(player, slotId);
                }
            }
            case PICKUP -> pickup(slot, button);
            case SWAP -> {
                if (button < 0 || button > 8 && button != 40) return;
                Inventory inv = player.getInventory();
                ItemStack hotbar = inv.getItem(button);
                ItemStack inSlot = slot.getItem();
                inv.setItem(button, inSlot);
                slot.set(hotbar);
            }
            case THROW -> {
                // The thrown items are removed without being dropped into the world, as the game
                // would drop them.
                if (carried.isEmpty()) slot.remove(button == 0 ? 1 : slot.getItem().getCount());
            }
            // CLONE, QUICK_CRAFT and PICKUP_ALL do nothing in this stub, though the game handles
            // each of them.
            default -> {
            }
        }
    }

    private static ItemStack shrunk(ItemStack s) {
        s.shrink(1);
        return s.isEmpty() ? ItemStack.EMPTY : s;
    }

    private void pickup(Slot slot, int button) {
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty()) return;
            int n = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
            carried = slot.remove(n);
        } else if (inSlot.isEmpty()) {
            int n = button == 0 ? carried.getCount() : 1;
            n = Math.min(n, slot.getMaxStackSize(carried));
            slot.set(carried.split(n));
            if (carried.isEmpty()) carried = ItemStack.EMPTY;
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
            int room = slot.getMaxStackSize(inSlot) - inSlot.getCount();
            int n = Math.min(button == 0 ? carried.getCount() : 1, room);
            if (n > 0) {
                inSlot.grow(n);
                carried.shrink(n);
                if (carried.isEmpty()) carried = ItemStack.EMPTY;
            }
        } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
            slot.set(carried);
            carried = inSlot;
        }
    }

    /** Moves a stack into slots [start, end): first merges, then empty slots; true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot s = getSlot(reverse ? end - 1 - k : start + k);
                ItemStack there = s.getItem();
                if (!there.isEmpty() && ItemStack.isSameItemSameComponents(stack, there)) {
                    int n = Math.min(stack.getCount(), s.getMaxStackSize(there) - there.getCount());
                    if (n > 0) {
                        there.grow(n);
                        stack.shrink(n);
                        moved = true;
                    }
                }
            }
        }
        // Fills as many empty slots as it needs, whereas the game's moveItemStackTo stops after
        // placing into the first empty slot.
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot s = getSlot(reverse ? end - 1 - k : start + k);
            if (s.getItem().isEmpty() && s.mayPlace(stack)) {
                s.set(stack.split(s.getMaxStackSize(stack)));
                moved = true;
            }
        }
        return moved;
    }
}
