package meteordevelopment.meteorclient.events.combat;

import net.minecraft.world.entity.Entity;

/**
 * Carries the entity an attack landed on; the field is final, so listeners cannot swap the target.
 */
public final class AttackLandedEvent {
    public final Entity target;

    public AttackLandedEvent(Entity target) {
        this.target = target;
    }
}
