/*
 * Tests Camera projection and Renderer3D drawing against a 200 by 100 image. project rewrites a
 * Vector3d in place into screen coordinates and returns false for a point behind the eye. The
 * drawing tests render through a GuiGraphicsExtractor backed by a BufferedImage and inspect pixel
 * colour and alpha. They show that geometry in front of the camera is drawn, and that geometry
 * behind it, or the behind part of a line, is clipped.
 */
package meteordevelopment.meteorclient.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class Renderer3DTest {
    private static final int W = 200, H = 100;

    /** Eye at the origin looking along +Z (yaw 0, pitch 0). */
    private final Camera camera = new Camera(0, 0, 0, 0, 0, W, H);

    @Test
    void pointAheadProjectsToScreenCentreAndOffsetsFollowTheView() {
        Vector3d ahead = new Vector3d(0, 0, 10);
        assertTrue(camera.project(ahead));
        // A point straight ahead lands on the centre, 100 by 50.
        assertEquals(W / 2.0, ahead.x, 1e-9);
        assertEquals(H / 2.0, ahead.y, 1e-9);

        // Facing +Z, -X is to the right and +Y is up (screen y grows downwards).
        Vector3d right = new Vector3d(-1, 0, 10);
        assertTrue(camera.project(right));
        assertTrue(right.x > W / 2.0);
        Vector3d up = new Vector3d(0, 1, 10);
        assertTrue(camera.project(up));
        assertTrue(up.y < H / 2.0);

        // Yaw 90 looks along -X.
        Vector3d west = new Vector3d(-10, 0, 0);
        // After a 90-degree yaw, a point 10 blocks along -X is straight ahead and lands on the
        // centre column.
        assertTrue(new Camera(0, 0, 0, 90, 0, W, H).project(west));
        assertEquals(W / 2.0, west.x, 1e-9);
    }

    @Test
    void pointBehindIsNotProjected() {
        Vector3d behind = new Vector3d(0, 0, -10);
        assertFalse(camera.project(behind));
        // A rejected point keeps its world coordinates, so callers must check the return value
        // before using x and y as screen positions.
        assertEquals(-10, behind.z);
    }

    @Test
    void boxAheadIsDrawnAndBoxBehindIsClippedAway() {
        Color red = new Color(255, 0, 0, 255);

        BufferedImage ahead = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        // The box spans z 4.5 to 5.5 around the view axis, so it covers the centre pixel in opaque
        // red.
        new Renderer3D(new GuiGraphicsExtractor(ahead, 1), 0, camera).box(-0.5, -0.5, 4.5, 0.5, 0.5, 5.5, red, red, ShapeMode.Both, 0);
        assertEquals(0xFFFF0000, ahead.getRGB(W / 2, H / 2));

        BufferedImage behind = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        new Renderer3D(new GuiGraphicsExtractor(behind, 1), 0, camera).box(-0.5, -0.5, -5.5, 0.5, 0.5, -4.5, red, red, ShapeMode.Both, 0);
        for (int y = 0; y < H; y++) {
            // Every pixel's alpha is zero, so nothing was drawn at all.
            for (int x = 0; x < W; x++) assertEquals(0, behind.getRGB(x, y) >>> 24);
        }
    }

    @Test
    void lineCrossingTheCameraPlaneKeepsOnlyItsVisiblePart() {
        Color white = new Color(255, 255, 255, 255);
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        // From behind-left to ahead: only the part in front may be drawn, ending at the far point.
        new Renderer3D(new GuiGraphicsExtractor(img, 1), 0, camera).line(0, -1, -5, 0, -1, 10, white);

        Vector3d far = new Vector3d(0, -1, 10);
        // Projected the same way as the renderer, to find the pixel of the line's far end; x is
        // truncated and y floored to reach that pixel.
        camera.project(far);
        assertEquals(0xFFFFFFFF, img.getRGB((int) far.x, (int) Math.floor(far.y)));
        // Nothing above the screen centre: the line lies below eye level.
        for (int y = 0; y < H / 2; y++) assertEquals(0, img.getRGB(W / 2, y) >>> 24);
    }
}
