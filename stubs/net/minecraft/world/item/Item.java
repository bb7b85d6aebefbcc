// Stand-in for Minecraft's Item (not the real game): an item kind with stack size, durability, attack values, armour and tags.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getDefaultMaxStackSize() {
        return properties.maxDamage > 0 ? 1 : properties.maxStackSize;
    }

    public int getMaxDamage() {
        return properties.maxDamage;
    }

    public float getAttackDamage() {
        return properties.attackDamage;
    }

    public float getAttackSpeed() {
        return properties.attackSpeed;
    }

    public EquipmentSlot getEquipmentSlot() {
        return properties.slot;
    }

    public int getDefense() {
        return properties.defense;
    }

    public boolean isIn(TagKey<Item> tag) {
        return properties.tags.contains(tag);
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        // Builds a literal name from the registry path, where the game returns a translatable
        // component keyed by the description id.
        return Component.literal(Block.prettyName(id == null ? "item" : id.getPath()));
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "unregistered_item" : id.toString();
    }

    /** Item settings, built the way the game's Item.Properties is. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        float attackDamage = 1;
        float attackSpeed = 4;
        EquipmentSlot slot;
        int defense;
        final Set<TagKey<Item>> tags = new HashSet<>();

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** Attack damage (total, including the player's base 1) and attack speed (attacks per second). */
        public Properties attack(float damage, float speed) {
            this.attackDamage = damage;
            this.attackSpeed = speed;
            return this;
        }

        public Properties equippable(EquipmentSlot slot) {
            this.slot = slot;
            return this;
        }

        public Properties armor(EquipmentSlot slot, int defense) {
            this.slot = slot;
            this.defense = defense;
            return this;
        }

        public Properties tag(TagKey<Item> tag) {
            tags.add(tag);
            return this;
        }
    }
}
