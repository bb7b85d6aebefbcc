package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.GameRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void onRenderWorld(GuiGraphicsExtractor graphics, float partialTick, CallbackInfo info) {
        if (HuntressClient.mc == null || HuntressClient.mc.level == null || HuntressClient.mc.player == null) return;
        HuntressClient.EVENT_BUS.post(new Render3DEvent(new Renderer3D(graphics, partialTick)));
    }
}
