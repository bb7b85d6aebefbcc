/*
 * Reads the private reloadState field of a ResourceLoadStateTracker, giving callers the tracker's
 * current reload state object.
 */
package meteordevelopment.meteorclient.mixin;

import net.minecraft.client.ResourceLoadStateTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ResourceLoadStateTracker.class)
public interface ResourceReloadLoggerAccessor {
    @Accessor("reloadState")
    ResourceLoadStateTracker.ReloadState meteor$getReloadState();
}
