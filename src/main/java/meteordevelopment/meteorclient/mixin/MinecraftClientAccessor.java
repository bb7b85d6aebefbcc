/*
 * Mixin accessor pair that reads and writes the client's missTime field as an int tick count,
 * named here as an attack cooldown; the meteor$ prefix keeps the names apart from the target's own
 * methods.
 */
package meteordevelopment.meteorclient.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import net.minecraft.client.Minecraft;

@Mixin(Minecraft.class)
public interface MinecraftClientAccessor {
    @Accessor("missTime")
    void meteor$setAttackCooldown(int ticks);

    @Accessor("missTime")
    int meteor$getAttackCooldown();
}
