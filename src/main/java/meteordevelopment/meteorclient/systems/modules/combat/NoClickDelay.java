package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.mixin.MinecraftClientAccessor;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

/**
 * Removes the vanilla attack delay for faster clicking.
 */
public class NoClickDelay extends Module {
    public NoClickDelay() {
        super(Categories.Combat, "no-click-delay", "Removes the attack cooldown between hits.");
    }

    /**
     * This runs after every client tick and overwrites the cooldown with 0. Any delay set during
     * the tick lasts only until the tick ends.
     */
    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.player == null) return;

        // Reset the attack cooldown to 0 after each tick
        // This allows for instant re-clicking
        ((MinecraftClientAccessor) mc).meteor$setAttackCooldown(0);
    }
}
