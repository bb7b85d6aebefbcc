// Stand-in for Minecraft's CrossbowItem (not the real game): an item kind the mod tells apart with instanceof.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
