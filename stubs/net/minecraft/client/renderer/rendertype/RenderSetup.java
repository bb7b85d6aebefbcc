// Stand-in for Minecraft's RenderSetup (not the real game): a type only.
package net.minecraft.client.renderer.rendertype;

public class RenderSetup {
}
