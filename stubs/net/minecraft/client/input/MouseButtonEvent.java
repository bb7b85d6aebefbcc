// Stand-in for Minecraft's MouseButtonEvent (not the real game): a mouse button at GUI-scaled coordinates, GLFW button numbering.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
}
