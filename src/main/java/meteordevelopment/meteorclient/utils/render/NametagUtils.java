package meteordevelopment.meteorclient.utils.render;

import meteordevelopment.meteorclient.renderer.Camera;

import org.joml.Vector3d;

/**
 * Screen placement of world-anchored labels, using the same camera as the world renderer.
 */
public final class NametagUtils {
    private NametagUtils() {
    }

    /**
     * Projects pos in place to GUI-scaled screen x/y (z becomes the distance along the view) and
     * returns true when it lands on screen. The label scale is applied by the caller's text
     * renderer, so it does not move the anchor; a point behind the camera or off screen gives
     * false and leaves pos as it was.
     */
    public static boolean to2D(Vector3d pos, double scale) {
        Camera camera = Camera.current();
        if (camera == null) return false;

        Vector3d screen = new Vector3d(pos);
        if (!camera.project(screen)) return false;
        if (screen.x < 0 || screen.x > camera.width || screen.y < 0 || screen.y > camera.height) return false;

        pos.set(screen);
        return true;
    }
}
