/*
 * Hooks the main client class to post tick events around each client tick, a game-left event on
 * disconnect, and to swap the vanilla title screen for the mod's own. The shadowed level field is
 * read directly so the hooks can tell whether a world is loaded: disconnect reports leaving only
 * when one was, and a null screen is replaced only when none is.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.game.GameLeftEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.gui.screens.HuntressTitleScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Shadow
    public ClientLevel level;

    @Inject(method = "tick", at = @At("HEAD"))
    private void onPreTick(CallbackInfo info) {
        // Pre runs at the head of the tick and Post at its tail; the same event instances are
        // posted each tick.
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void onPostTick(CallbackInfo info) {
        HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
    }

    @Inject(method = "disconnect", at = @At("HEAD"))
    private void onDisconnect(CallbackInfo info) {
        // Only posted when a world was loaded.
        if (level != null) HuntressClient.EVENT_BUS.post(GameLeftEvent.INSTANCE);
    }

    // Shows the mod's title screen wherever the game would show its own (a TitleScreen, or no screen outside a world).
    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen onSetScreen(Screen screen) {
        // Inside a world a null screen is left alone, since it closes the current screen back to
        // gameplay; a new title screen is built on each call that is replaced.
        if (screen instanceof TitleScreen || (screen == null && level == null)) return new HuntressTitleScreen();
        return screen;
    }
}
