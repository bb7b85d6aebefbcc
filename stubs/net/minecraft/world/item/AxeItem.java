// Stand-in for Minecraft's AxeItem (not the real game): an item kind the mod tells apart with instanceof.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
