package meteordevelopment.meteorclient.gui.renderer.packer;

/**
 * An icon that widgets can draw in place of text. The stand-in renderer has no texture atlas, so
 * a texture is drawn as a tinted square of its size.
 */
public class GuiTexture {
}
