package meteordevelopment.meteorclient.events.render;

import meteordevelopment.meteorclient.renderer.Renderer3D;

/**
 * The world pass of one frame: draw world-space shapes through {@link #renderer}.
 */
public class Render3DEvent {
    public Renderer3D renderer;

    public Render3DEvent(Renderer3D renderer) {
        this.renderer = renderer;
    }
}
