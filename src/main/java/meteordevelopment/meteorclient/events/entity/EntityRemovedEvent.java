package meteordevelopment.meteorclient.events.entity;

import net.minecraft.world.entity.Entity;

/**
 * An entity is about to be removed from the client world.
 */
public class EntityRemovedEvent {
    public Entity entity;
    public Entity.RemovalReason reason;

    public EntityRemovedEvent(Entity entity, Entity.RemovalReason reason) {
        this.entity = entity;
        this.reason = reason;
    }
}
