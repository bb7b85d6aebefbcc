package meteordevelopment.meteorclient.renderer;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;

import org.joml.Vector3d;

/**
 * World-space shapes for Render3DEvent. Every point goes through the player's eye camera
 * ({@link Camera}); lines and faces are clipped at the camera's near plane so nothing behind the
 * viewer is drawn, then outlines and fills are drawn with the frame's draw context.
 */
public class Renderer3D {
    /**
     * Face bits for the exclude argument of box(): a set bit leaves that face (and its edges) out.
     */
    public static final int EXCLUDE_UP = 1 << 1, EXCLUDE_DOWN = 1 << 2, EXCLUDE_NORTH = 1 << 3,
        EXCLUDE_SOUTH = 1 << 4, EXCLUDE_WEST = 1 << 5, EXCLUDE_EAST = 1 << 6;

    private final GuiGraphicsExtractor ctx;
    private final Camera camera;

    /**
     * The camera is the player's eyes at the current tick position; the stand-in moves the player
     * once per tick, so partialTick does not shift it.
     */
    public Renderer3D(GuiGraphicsExtractor ctx, float partialTick) {
        this(ctx, partialTick, Camera.current());
    }

    public Renderer3D(GuiGraphicsExtractor ctx, float partialTick, Camera camera) {
        this.ctx = ctx;
        this.camera = camera;
    }

    public void box(BlockPos pos, Color sides, Color lines, ShapeMode mode, int exclude) {
        box(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1, sides, lines, mode, exclude);
    }

    public void box(double x1, double y1, double z1, double x2, double y2, double z2, Color sides, Color lines, ShapeMode mode, int exclude) {
        if (camera == null || ctx == null) return;

        if (mode.sides()) {
            int argb = sides.getPacked();
            if ((exclude & EXCLUDE_DOWN) == 0) face(argb, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2);
            if ((exclude & EXCLUDE_UP) == 0) face(argb, x1, y2, z1, x2, y2, z1, x2, y2, z2, x1, y2, z2);
            if ((exclude & EXCLUDE_NORTH) == 0) face(argb, x1, y1, z1, x2, y1, z1, x2, y2, z1, x1, y2, z1);
            if ((exclude & EXCLUDE_SOUTH) == 0) face(argb, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2);
            if ((exclude & EXCLUDE_WEST) == 0) face(argb, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1);
            if ((exclude & EXCLUDE_EAST) == 0) face(argb, x2, y1, z1, x2, y1, z2, x2, y2, z2, x2, y2, z1);
        }

        if (mode.lines()) {
            boolean down = (exclude & EXCLUDE_DOWN) == 0, up = (exclude & EXCLUDE_UP) == 0;
            boolean north = (exclude & EXCLUDE_NORTH) == 0, south = (exclude & EXCLUDE_SOUTH) == 0;
            boolean west = (exclude & EXCLUDE_WEST) == 0, east = (exclude & EXCLUDE_EAST) == 0;

            // An edge is drawn when at least one of its two faces is drawn.
            if (down || north) line(x1, y1, z1, x2, y1, z1, lines);
            if (down || south) line(x1, y1, z2, x2, y1, z2, lines);
            if (down || west) line(x1, y1, z1, x1, y1, z2, lines);
            if (down || east) line(x2, y1, z1, x2, y1, z2, lines);
            if (up || north) line(x1, y2, z1, x2, y2, z1, lines);
            if (up || south) line(x1, y2, z2, x2, y2, z2, lines);
            if (up || west) line(x1, y2, z1, x1, y2, z2, lines);
            if (up || east) line(x2, y2, z1, x2, y2, z2, lines);
            if (north || west) line(x1, y1, z1, x1, y2, z1, lines);
            if (north || east) line(x2, y1, z1, x2, y2, z1, lines);
            if (south || west) line(x1, y1, z2, x1, y2, z2, lines);
            if (south || east) line(x2, y1, z2, x2, y2, z2, lines);
        }
    }

    public void line(double x1, double y1, double z1, double x2, double y2, double z2, Color color) {
        if (camera == null || ctx == null) return;

        Vector3d a = new Vector3d(), b = new Vector3d();
        camera.toView(x1, y1, z1, a);
        camera.toView(x2, y2, z2, b);

        if (a.z < Camera.NEAR && b.z < Camera.NEAR) return;
        // Cut the part behind the near plane
        if (a.z < Camera.NEAR) clipTo(b, a);
        else if (b.z < Camera.NEAR) clipTo(a, b);

        camera.viewToScreen(a, a);
        camera.viewToScreen(b, b);
        Renderer2D.drawLine(ctx, a.x, a.y, b.x, b.y, color.getPacked());
    }

    /**
     * A flat quad at height y spanning (x1, z1) to (x2, z2), filled.
     */
    public void quadHorizontal(double x1, double y, double z1, double x2, double z2, Color color) {
        if (camera == null || ctx == null) return;
        face(color.getPacked(), x1, y, z1, x2, y, z1, x2, y, z2, x1, y, z2);
    }

    /**
     * Fills the planar quad a-b-c-d: clipped against the near plane, projected, then drawn as a
     * triangle fan.
     */
    private void face(int argb, double ax, double ay, double az, double bx, double by, double bz,
                      double cx, double cy, double cz, double dx, double dy, double dz) {
        if ((argb >>> 24) == 0) return;

        List<Vector3d> in = new ArrayList<>(4);
        in.add(view(ax, ay, az));
        in.add(view(bx, by, bz));
        in.add(view(cx, cy, cz));
        in.add(view(dx, dy, dz));

        // Sutherland-Hodgman against z >= NEAR
        List<Vector3d> out = new ArrayList<>(6);
        for (int i = 0; i < in.size(); i++) {
            Vector3d cur = in.get(i), next = in.get((i + 1) % in.size());
            boolean curIn = cur.z >= Camera.NEAR, nextIn = next.z >= Camera.NEAR;
            if (curIn) out.add(cur);
            if (curIn != nextIn) {
                double t = (Camera.NEAR - cur.z) / (next.z - cur.z);
                out.add(new Vector3d(cur).lerp(next, t));
            }
        }
        if (out.size() < 3) return;

        for (Vector3d v : out) camera.viewToScreen(v, v);
        Vector3d p0 = out.get(0);
        for (int i = 1; i + 1 < out.size(); i++) {
            Vector3d p1 = out.get(i), p2 = out.get(i + 1);
            Renderer2D.fillTriangle(ctx, p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, argb);
        }
    }

    private Vector3d view(double x, double y, double z) {
        Vector3d v = new Vector3d();
        camera.toView(x, y, z, v);
        return v;
    }

    /**
     * Moves behind (depth below NEAR) along the segment towards front until it sits on the near plane.
     */
    private static void clipTo(Vector3d front, Vector3d behind) {
        double t = (Camera.NEAR - behind.z) / (front.z - behind.z);
        behind.lerp(front, t);
    }
}
