// Stand-in for Minecraft's ClickEvent (not the real game): what a click on chat text does; subclassed by the mod.
package net.minecraft.network.chat;

public interface ClickEvent {
}
