/*
 * A MultiBufferSource that can also take an integer x, y, z offset.
 */
package meteordevelopment.meteorclient.utils.render;

import net.minecraft.client.renderer.MultiBufferSource;

public interface IVertexConsumerProvider extends MultiBufferSource {
    void setOffset(int x, int y, int z);
}
