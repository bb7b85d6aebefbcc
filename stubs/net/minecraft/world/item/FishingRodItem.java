// Stand-in for Minecraft's FishingRodItem (not the real game): an item kind the mod tells apart with instanceof.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) {
        super(properties);
    }
}
