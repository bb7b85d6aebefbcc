package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.render.NoHurtCam;
import net.minecraft.client.renderer.GameRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The hurt-camera shake, removed or scaled down by NoHurtCam. */
@Mixin(GameRenderer.class)
public abstract class GameRendererHurtMixin {
    @Inject(method = "bobHurt", at = @At("HEAD"), cancellable = true)
    private void onBobHurt(float partialTick, CallbackInfo info) {
        if (Modules.get() != null && Modules.get().get(NoHurtCam.class).shouldRemove()) info.cancel();
    }

    // The shake amount is rounded to whole pixels; scaling it before the rounding reduces the shake.
    @ModifyArg(method = "bobHurt", at = @At(value = "INVOKE", target = "Ljava/lang/Math;round(F)I"))
    private float scaleHurtShake(float shake) {
        if (Modules.get() == null) return shake;
        return shake * Modules.get().get(NoHurtCam.class).getHurtMultiplier();
    }
}
