package meteordevelopment.meteorclient.utils.performance;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Rendering optimization utilities.
 * Provides methods for distance culling and a rough view-direction check.
 */
public class RenderOptimization {
    private RenderOptimization() {}

    // Culling stats
    private static int culledCount = 0;
    private static int renderedCount = 0;
    private static int totalChecks = 0;

    /**
     * Checks if an entity should be rendered based on distance.
     * 
     * @param entity The entity to check
     * @param maxDistance Maximum render distance (0 = unlimited)
     * @return true if entity should be rendered
     */
    public static boolean shouldRender(Entity entity, double maxDistance) {
        // Returns false with no player, and such calls are not counted in any statistic.
        if (HuntressClient.mc.player == null) return false;
        totalChecks++;

        // Any maxDistance of 0 or less means unlimited. The edge itself is inclusive.
        if (maxDistance > 0) {
            double distSq = entity.distanceToSqr(HuntressClient.mc.player);
            if (distSq > maxDistance * maxDistance) {
                culledCount++;
                return false;
            }
        }

        renderedCount++;
        return true;
    }

    /**
     * Checks if an entity is within render distance.
     */
    public static boolean isWithinRenderDistance(Entity entity, double maxDistance) {
        if (HuntressClient.mc.player == null) return false;
        // There is no unlimited case here. 0 passes only entities at exactly the player's
        // position, and no statistics are updated.
        return entity.distanceToSqr(HuntressClient.mc.player) <= maxDistance * maxDistance;
    }

    /**
     * Checks if a position is within render distance.
     */
    public static boolean isWithinRenderDistance(Vec3 pos, double maxDistance) {
        if (HuntressClient.mc.player == null) return false;
        return HuntressClient.mc.player.distanceToSqr(pos) <= maxDistance * maxDistance;
    }

    /**
     * Checks if an AABB is within render distance of the player.
     */
    public static boolean isWithinRenderDistance(AABB box, double maxDistance) {
        if (HuntressClient.mc.player == null) return false;

        Vec3 playerPos = HuntressClient.mc.player.position();
        
        // Use closest point on AABB to player
        double closestX = Math.max(box.minX, Math.min(playerPos.x, box.maxX));
        double closestY = Math.max(box.minY, Math.min(playerPos.y, box.maxY));
        double closestZ = Math.max(box.minZ, Math.min(playerPos.z, box.maxZ));

        double dx = playerPos.x - closestX;
        double dy = playerPos.y - closestY;
        double dz = playerPos.z - closestZ;

        return (dx*dx + dy*dy + dz*dz) <= maxDistance * maxDistance;
    }

    /**
     * Basic frustum check - verifies entity is roughly in front of camera.
     * This is a simple dot-product check, not a full frustum cull.
     */
    public static boolean isInFrontOfCamera(Entity entity) {
        // With nothing to compare against, this returns true, unlike the distance checks, which
        // return false.
        if (HuntressClient.mc.player == null || HuntressClient.mc.gameRenderer == null) {
            return true;
        }

        Vec3 playerPos = HuntressClient.mc.player.getEyePosition();
        Vec3 entityPos = entity.position().add(0, entity.getBbHeight() / 2, 0);
        Vec3 toEntity = entityPos.subtract(playerPos).normalize();

        // Get player look direction from rotation
        float yaw = (float) Math.toRadians(HuntressClient.mc.player.getYRot());
        float pitch = (float) Math.toRadians(HuntressClient.mc.player.getXRot());
        // Unit look vector: yaw 0 faces +Z, yaw 90 faces -X, and positive pitch points downward.
        Vec3 lookDir = new Vec3(
            -Math.sin(yaw) * Math.cos(pitch),
            -Math.sin(pitch),
            Math.cos(yaw) * Math.cos(pitch)
        );

        // Dot product > 0 means entity is in front
        double dot = toEntity.dot(lookDir);
        // -0.3 accepts directions up to about 107 degrees from the look vector, so targets
        // slightly behind to the side still pass.
        return dot > -0.3; // Allow some peripheral vision
    }

    // ==================== Stats ====================

    public static void resetStats() {
        culledCount = 0;
        renderedCount = 0;
        totalChecks = 0;
    }

    public static int getCulledCount() {
        return culledCount;
    }

    public static int getRenderedCount() {
        return renderedCount;
    }

    public static int getTotalChecks() {
        return totalChecks;
    }

    /**
     * A ratio from 0 to 1 over counted calls only.
     */
    public static double getCullRate() {
        if (totalChecks == 0) return 0;
        return (double) culledCount / totalChecks;
    }
}
