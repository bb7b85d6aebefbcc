// Stand-in for Minecraft's RenderType (not the real game): holds the field a mixin accessor names.
package net.minecraft.client.renderer.rendertype;

public class RenderType {
    private final RenderSetup state;

    public RenderType(RenderSetup state) {
        this.state = state;
    }
}
