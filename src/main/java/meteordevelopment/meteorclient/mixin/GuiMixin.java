/*
 * Posts a 2D render event after the game's HUD has drawn, so listeners draw on top of it.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.renderer.Renderer2D;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class GuiMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void onRender(GuiGraphicsExtractor graphics, float frameTimeSeconds, CallbackInfo info) {
        // Set before posting so listeners drawing through Renderer2D use this frame's graphics.
        Renderer2D.setTarget(graphics);
        HuntressClient.EVENT_BUS.post(new Render2DEvent(graphics, frameTimeSeconds));
    }
}
