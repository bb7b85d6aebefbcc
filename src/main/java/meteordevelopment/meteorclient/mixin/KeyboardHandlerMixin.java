package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.KeyAction;
import meteordevelopment.meteorclient.events.meteor.KeyEvent;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class KeyboardHandlerMixin {
    @Shadow
    @Final
    private Minecraft minecraft;

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo info) {
        if (window != minecraft.getWindow().handle() || key == GLFW.GLFW_KEY_UNKNOWN) return;
        if (HuntressClient.EVENT_BUS.post(new KeyEvent(key, modifiers, KeyAction.get(action))).isCancelled()) info.cancel();
    }
}
