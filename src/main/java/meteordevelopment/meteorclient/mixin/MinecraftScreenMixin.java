package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.gui.screens.HuntressTitleScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Minecraft.class)
public abstract class MinecraftScreenMixin {
    @Shadow
    public ClientLevel level;

    // Shows the mod's title screen wherever the game would show its own (a TitleScreen, or no screen outside a world).
    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen onSetScreen(Screen screen) {
        if (screen instanceof TitleScreen || (screen == null && level == null)) return new HuntressTitleScreen();
        return screen;
    }
}
