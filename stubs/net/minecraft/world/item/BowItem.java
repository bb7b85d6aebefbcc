// Stand-in for Minecraft's BowItem (not the real game): an item kind the mod tells apart with instanceof.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
