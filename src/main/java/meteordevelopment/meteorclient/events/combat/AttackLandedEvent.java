package meteordevelopment.meteorclient.events.combat;

import net.minecraft.world.entity.Entity;

/**
 * Carries the entity an attack landed on and the hit's damage, as charged when it was sent; the fields are final,
 * so listeners cannot swap the target.
 */
public final class AttackLandedEvent {
    public final Entity target;
    public final float damage;

    public AttackLandedEvent(Entity target, float damage) {
        this.target = target;
        this.damage = damage;
    }
}
