/*
 * Exposes RenderType's private state field as its RenderSetup, so callers can read the setup a
 * render type holds.
 */
package meteordevelopment.meteorclient.mixin;

import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RenderType.class)
public interface RenderLayerAccessor {
    @Accessor("state")
    RenderSetup getRenderSetup();
}
