/*
 * Mixin accessor returning the physical key bound to a KeyMapping, read from its key field; the
 * huntress$ prefix keeps the generated name apart from the target's own methods.
 */
package meteordevelopment.meteorclient.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {
    @Accessor("key")
    InputConstants.Key huntress$getKey();
}
