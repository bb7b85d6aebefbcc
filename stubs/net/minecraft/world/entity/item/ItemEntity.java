// Stand-in for Minecraft's ItemEntity (not the real game): a dropped item stack.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public int getAge() {
        return age;
    }

    @Override
    public Component getName() {
        return hasCustomName() ? getCustomName() : item.getHoverName();
    }

    @Override
    public void tick() {
        super.tick();
        // Only counts age; the game also moves, merges and despawns the item at age 6000.
        age++;
    }
}
