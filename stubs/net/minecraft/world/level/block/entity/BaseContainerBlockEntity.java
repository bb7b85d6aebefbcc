// Stand-in for Minecraft's BaseContainerBlockEntity (not the real game): a block entity holding item slots, saved as "Items".
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Forwards the Container calls it overrides to a fixed-size SimpleContainer and saves only the
 * slot-tagged Items list, while the game's container block entities also keep a custom name and a
 * lock.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items;

    protected BaseContainerBlockEntity(String typeId, BlockPos pos, BlockState state, int size) {
        super(typeId, pos, state);
        this.items = new SimpleContainer(size);
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.getContainerSize(); i++) {
            ItemStack s = items.getItem(i);
            if (s.isEmpty()) continue;
            CompoundTag t = s.save();
            t.putByte("Slot", (byte) i);
            list.add(t);
        }
        tag.put("Items", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag) {
        items.clearContent();
        for (Tag t : tag.getListOrEmpty("Items")) {
            if (!(t instanceof CompoundTag c)) continue;
            int slot = c.getByteOr("Slot", (byte) 0) & 255;
            if (slot < items.getContainerSize()) items.setItem(slot, ItemStack.parse(c));
        }
    }

    @Override
    public int getContainerSize() {
        return items.getContainerSize();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return items.removeItem(slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return items.removeItemNoUpdate(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.setItem(slot, stack);
    }

    @Override
    public void clearContent() {
        items.clearContent();
    }
}
