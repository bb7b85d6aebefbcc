// Stand-in for Minecraft's TooltipComponent (not the real game): extra tooltip data attached to an item.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
