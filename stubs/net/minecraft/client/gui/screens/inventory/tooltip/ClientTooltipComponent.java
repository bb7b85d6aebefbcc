// Stand-in for Minecraft's ClientTooltipComponent (not the real game): a type only.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipComponent {
}
