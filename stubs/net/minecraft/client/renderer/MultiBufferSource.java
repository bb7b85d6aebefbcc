// Stand-in for Minecraft's MultiBufferSource (not the real game): a type only.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
