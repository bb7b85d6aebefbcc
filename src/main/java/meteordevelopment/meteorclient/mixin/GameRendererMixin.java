/*
 * Hooks the game renderer for two jobs: after the world is drawn it posts a 3D render event
 * holding a renderer built for that frame, and it lets the NoHurtCam module skip or shrink the
 * hurt camera shake. Both shake hooks sit in bobHurt: the head injection may cancel the whole
 * method, and only when it does not does the argument modifier scale the value before it is
 * rounded.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.render.NoHurtCam;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.GameRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void onRenderWorld(GuiGraphicsExtractor graphics, float partialTick, CallbackInfo info) {
        // Skipped while no world or player is loaded, so listeners can use both without null
        // checks.
        if (HuntressClient.mc == null || HuntressClient.mc.level == null || HuntressClient.mc.player == null) return;
        // A new Renderer3D each frame carries that frame's graphics and partial tick.
        HuntressClient.EVENT_BUS.post(new Render3DEvent(new Renderer3D(graphics, partialTick)));
    }

    // The hurt-camera shake, removed or scaled down by NoHurtCam.
    @Inject(method = "bobHurt", at = @At("HEAD"), cancellable = true)
    private void onBobHurt(float partialTick, CallbackInfo info) {
        // With no module registry the shake is left as the game computes it.
        if (Modules.get() != null && Modules.get().get(NoHurtCam.class).shouldRemove()) info.cancel();
    }

    // The shake amount is rounded to whole pixels; scaling it before the rounding reduces the shake.
    @ModifyArg(method = "bobHurt", at = @At(value = "INVOKE", target = "Ljava/lang/Math;round(F)I"))
    private float scaleHurtShake(float shake) {
        if (Modules.get() == null) return shake;
        // The multiplier scales the value before rounding, e.g. a multiplier of 0.5 turns a shake
        // of 8 into 4.
        return shake * Modules.get().get(NoHurtCam.class).getHurtMultiplier();
    }
}
