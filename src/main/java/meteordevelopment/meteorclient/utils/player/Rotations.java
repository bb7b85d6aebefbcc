package meteordevelopment.meteorclient.utils.player;

import static meteordevelopment.meteorclient.HuntressClient.mc;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.Entity;

/**
 * Server-side rotations: the server is told to face a direction while the camera stays put.
 */
public final class Rotations {
    /** Tick of the last applied rotation and its priority: one rotation per tick, highest priority wins. */
    private static int lastTick = Integer.MIN_VALUE;
    private static int lastPriority = Integer.MIN_VALUE;

    public static float serverYaw, serverPitch;

    private Rotations() {}

    public static double getYaw(BlockPos pos) {
        return yawTo(pos.getX() + 0.5, pos.getZ() + 0.5);
    }

    public static double getPitch(BlockPos pos) {
        return pitchTo(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    public static double getYaw(Entity e) {
        return yawTo(e.getX(), e.getZ());
    }

    /**
     * Pitch to the middle of the entity's height.
     */
    public static double getPitch(Entity e) {
        return pitchTo(e.getX(), e.getY() + e.getBbHeight() / 2.0, e.getZ());
    }

    private static double yawTo(double x, double z) {
        double dx = x - mc.player.getX();
        double dz = z - mc.player.getZ();
        return mc.player.getYRot() + wrap(Math.toDegrees(Math.atan2(dz, dx)) - 90.0 - mc.player.getYRot());
    }

    private static double pitchTo(double x, double y, double z) {
        double dx = x - mc.player.getX();
        double dy = y - mc.player.getEyeY();
        double dz = z - mc.player.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        return -Math.toDegrees(Math.atan2(dy, horizontal));
    }

    private static double wrap(double deg) {
        deg %= 360.0;
        if (deg >= 180.0) deg -= 360.0;
        if (deg < -180.0) deg += 360.0;
        return deg;
    }

    /**
     * Sends the rotation to the server and then runs the callback. Within one tick only a request
     * with a priority at least as high as the one already applied is sent; a lower one is dropped
     * (its callback does not run).
     */
    public static void rotate(double yaw, double pitch, int priority, Runnable callback) {
        if (mc.player == null || mc.getConnection() == null) return;
        int tick = mc.player.tickCount;
        if (tick == lastTick && priority < lastPriority) return;
        lastTick = tick;
        lastPriority = priority;
        serverYaw = (float) yaw;
        serverPitch = (float) Math.max(-90.0, Math.min(90.0, pitch));
        mc.getConnection().send(new ServerboundMovePlayerPacket.Rot(serverYaw, serverPitch, mc.player.onGround(), mc.player.horizontalCollision));
        if (callback != null) callback.run();
    }

    public static void rotate(double yaw, double pitch, Runnable callback) {
        rotate(yaw, pitch, 0, callback);
    }
}
