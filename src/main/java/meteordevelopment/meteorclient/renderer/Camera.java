package meteordevelopment.meteorclient.renderer;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.client.player.LocalPlayer;

import org.joml.Vector3d;

/**
 * A pinhole camera at the player's eyes: yaw/pitch as the game defines them (yaw 0 looks towards
 * +Z, yaw grows clockwise seen from above; positive pitch looks down), a vertical field of view of
 * 70 degrees and the GUI-scaled screen size.
 */
public class Camera {
    public static final double FOV = 70;
    /**
     * Points closer than this along the view axis count as behind the camera.
     */
    public static final double NEAR = 0.05;

    public final double x, y, z;
    public final double width, height;

    // View basis: forward, right (screen +x) and up (screen -y)
    private final double fx, fy, fz;
    private final double rx, rz;
    private final double ux, uy, uz;
    private final double focal;

    public Camera(double x, double y, double z, float yaw, float pitch, double width, double height) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;

        double yawR = Math.toRadians(yaw), pitchR = Math.toRadians(pitch);
        double sy = Math.sin(yawR), cy = Math.cos(yawR);
        double sp = Math.sin(pitchR), cp = Math.cos(pitchR);

        fx = -sy * cp;
        fy = -sp;
        fz = cy * cp;
        rx = -cy;
        rz = -sy;
        // up = right x forward
        ux = -rz * fy;
        uy = rz * fx - rx * fz;
        uz = rx * fy;

        focal = (height / 2) / Math.tan(Math.toRadians(FOV / 2));
    }

    /**
     * The camera at the local player's eyes, or null outside a world.
     */
    public static Camera current() {
        LocalPlayer player = HuntressClient.mc.player;
        if (player == null || HuntressClient.mc.getWindow() == null) return null;
        return new Camera(player.getX(), player.getEyeY(), player.getZ(), player.getYRot(), player.getXRot(),
            HuntressClient.mc.getWindow().getGuiScaledWidth(), HuntressClient.mc.getWindow().getGuiScaledHeight());
    }

    /**
     * Camera-space coordinates of a world point into out: x right, y up, z depth along the view.
     */
    public void toView(double px, double py, double pz, Vector3d out) {
        double dx = px - x, dy = py - y, dz = pz - z;
        out.set(dx * rx + dz * rz, dx * ux + dy * uy + dz * uz, dx * fx + dy * fy + dz * fz);
    }

    /**
     * Projects a camera-space point (depth at least NEAR) to screen x/y in out; out.z keeps the depth.
     */
    public void viewToScreen(Vector3d view, Vector3d out) {
        double depth = view.z;
        out.set(width / 2 + view.x * focal / depth, height / 2 - view.y * focal / depth, depth);
    }

    /**
     * Projects the world point in pos to screen coordinates in place. Returns false, leaving pos
     * unchanged, when the point is behind the camera.
     */
    public boolean project(Vector3d pos) {
        Vector3d view = new Vector3d();
        toView(pos.x, pos.y, pos.z, view);
        if (view.z < NEAR) return false;
        viewToScreen(view, pos);
        return true;
    }
}
