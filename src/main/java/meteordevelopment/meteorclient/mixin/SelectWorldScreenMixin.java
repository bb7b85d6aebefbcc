/*
 * Targets SelectWorldScreen and extends Screen so the mixin compiles against it; it adds no
 * members, and its constructor only passes the title up to Screen.
 */
package meteordevelopment.meteorclient.mixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(SelectWorldScreen.class)
public abstract class SelectWorldScreenMixin extends Screen {
    protected SelectWorldScreenMixin(Component title) {
        super(title);
    }

}
