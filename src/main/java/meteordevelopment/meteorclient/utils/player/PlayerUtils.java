/*
 * Answers questions about the local player: distances to an entity and the dimension of the
 * current level.
 */
package meteordevelopment.meteorclient.utils.player;

import static meteordevelopment.meteorclient.HuntressClient.mc;

import meteordevelopment.meteorclient.utils.world.Dimension;

import net.minecraft.world.entity.Entity;

/**
 * Facts about the local player.
 */
public final class PlayerUtils {
    private PlayerUtils() {}

    public static double squaredDistanceTo(Entity e) {
        // Callers must make sure a player exists, because mc.player is used without a check here,
        // unlike in getDimension.
        return mc.player.distanceToSqr(e);
    }

    public static double distanceTo(Entity e) {
        return Math.sqrt(squaredDistanceTo(e));
    }

    /**
     * The dimension of the current level, Overworld when unknown.
     */
    public static Dimension getDimension() {
        if (mc.level == null || mc.level.dimension() == null) return Dimension.Overworld;
        return Dimension.of(mc.level.dimension().toString());
    }
}
