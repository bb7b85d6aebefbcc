/*
 * Mixin into the client world that posts entity-added and entity-removed events on the mod's event
 * bus. Adding is hooked at the end of the method so listeners see the entity already in the world;
 * removal is hooked at the start so the id can still be looked up to the entity before the world
 * drops it.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.entity.EntityAddedEvent;
import meteordevelopment.meteorclient.events.entity.EntityRemovedEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {
    @Inject(method = "addEntity", at = @At("TAIL"))
    private void onAddEntity(Entity entity, CallbackInfo info) {
        // No event is posted for a null entity.
        if (entity != null) HuntressClient.EVENT_BUS.post(new EntityAddedEvent(entity));
    }

    @Inject(method = "removeEntity", at = @At("HEAD"))
    private void onRemoveEntity(int id, Entity.RemovalReason reason, CallbackInfo info) {
        Entity entity = ((ClientLevel) (Object) this).getEntity(id);
        // An id the world cannot resolve posts nothing.
        if (entity != null) HuntressClient.EVENT_BUS.post(new EntityRemovedEvent(entity, reason));
    }
}
