// Stand-in for Minecraft's ItemStack (not the real game): an item with count, damage and an optional custom name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private int damage;
    private String customName;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().isIn(tag);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Compares only damage and custom name; the game's check compares every data component of
        // the two stacks.
        return isSameItem(a, b) && a.damage == b.damage && java.util.Objects.equals(a.customName, b.customName);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.isEmpty() && b.isEmpty() || isSameItemSameComponents(a, b) && a.getCount() == b.getCount();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public boolean isDamageableItem() {
        return getItem().getMaxDamage() > 0;
    }

    public boolean isDamaged() {
        return isDamageableItem() && damage > 0;
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, Math.min(damage, getMaxDamage()));
    }

    public Component getHoverName() {
        return customName != null ? Component.literal(customName) : getItem().getName();
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.customName = customName;
        return c;
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    /** The game's saved form: {id, count, components: {minecraft:damage, minecraft:custom_name}}. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag components = new CompoundTag();
        if (damage > 0) components.putInt("minecraft:damage", damage);
        if (customName != null) components.putString("minecraft:custom_name", customName);
        if (!components.isEmpty()) tag.put("components", components);
        return tag;
    }

    public static ItemStack parse(CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(tag.getStringOr("id", "minecraft:air")));
        ItemStack stack = new ItemStack(item, tag.getIntOr("count", 1));
        if (stack.isEmpty()) return EMPTY;
        CompoundTag components = tag.getCompoundOrEmpty("components");
        stack.setDamageValue(components.getIntOr("minecraft:damage", 0));
        // The name is kept as a plain string, while the game's custom_name component holds a text
        // component.
        stack.customName = components.getStringOr("minecraft:custom_name", null);
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (damage > 0 ? " (damage " + damage + ")" : "");
    }
}
