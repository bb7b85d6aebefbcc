/*
 * Mixin accessor that reads the registryAccess field of the client network handler as a frozen
 * RegistryAccess; the meteor$ prefix keeps the generated method name apart from names on the
 * target class.
 */
package meteordevelopment.meteorclient.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;

@Mixin(ClientPacketListener.class)
public interface ClientPlayNetworkHandlerAccessor {
    @Accessor("registryAccess")
    RegistryAccess.Frozen meteor$getCombinedDynamicRegistries();
}
