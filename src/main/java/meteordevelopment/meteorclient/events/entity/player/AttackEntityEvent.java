package meteordevelopment.meteorclient.events.entity.player;

import meteordevelopment.meteorclient.events.Cancellable;
import net.minecraft.world.entity.Entity;

/**
 * The local player is about to attack an entity. Cancelling stops the attack.
 */
public class AttackEntityEvent extends Cancellable {
    public Entity entity;

    public AttackEntityEvent(Entity entity) {
        this.entity = entity;
    }
}
