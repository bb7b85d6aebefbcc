/*
 * Catches raw mouse button input for the game window before the game handles it and posts it as
 * the mod's MouseButtonEvent with button index, modifier bits and the action mapped through
 * KeyAction; cancelling the event stops the game's button handler from running.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.KeyAction;
import meteordevelopment.meteorclient.events.meteor.MouseButtonEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
    @Shadow
    @Final
    private Minecraft minecraft;

    @Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
    private void onButton(long window, int button, int action, int modifiers, CallbackInfo info) {
        // Input for other windows passes through untouched.
        if (window != minecraft.getWindow().handle()) return;
        if (HuntressClient.EVENT_BUS.post(new MouseButtonEvent(button, modifiers, KeyAction.get(action))).isCancelled()) info.cancel();
    }
}
