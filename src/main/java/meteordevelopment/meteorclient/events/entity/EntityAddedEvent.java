package meteordevelopment.meteorclient.events.entity;

import net.minecraft.world.entity.Entity;

/**
 * An entity was added to the client world.
 */
public class EntityAddedEvent {
    public Entity entity;

    public EntityAddedEvent(Entity entity) {
        this.entity = entity;
    }
}
