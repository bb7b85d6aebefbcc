// Stand-in for Minecraft's ShieldItem (not the real game): an item kind the mod tells apart with instanceof.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
