package meteordevelopment.meteorclient.systems.modules.movement;

import com.mojang.blaze3d.platform.InputConstants;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

public class GUIMove extends Module {
    private static final float ROTATE_SPEED = 5; // degrees per tick an arrow key turns the view

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> arrowsRotate = sgGeneral.add(new BoolSetting.Builder()
        .name("arrows-rotate")
        .description("Arrow keys turn the camera while a screen is open, so screens do not get them.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> jump = sgGeneral.add(new BoolSetting.Builder()
        .name("jump")
        .description("Space jumps while a screen is open, so screens do not get it.")
        .defaultValue(true)
        .build()
    );

    public GUIMove() {
        super(Categories.Movement, "gui-move", "Allows you to move and look around while screens are open.");
    }

    public boolean disableArrows() {
        return isActive() && arrowsRotate.get();
    }

    public boolean disableSpace() {
        return isActive() && jump.get();
    }

    /** While a screen other than chat is open, the movement keys follow the real keys and the arrows turn the view. */
    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.player == null || mc.screen == null || mc.screen instanceof ChatScreen) return;
        for (KeyMapping key : new KeyMapping[] {mc.options.keyUp, mc.options.keyDown, mc.options.keyLeft, mc.options.keyRight}) key.setDown(Utils.isPhysicallyDown(key));
        if (jump.get()) mc.options.keyJump.setDown(Utils.isPhysicallyDown(mc.options.keyJump));
        if (!arrowsRotate.get()) return;
        mc.player.setYRot(mc.player.getYRot() + ROTATE_SPEED * (arrow(GLFW.GLFW_KEY_RIGHT) - arrow(GLFW.GLFW_KEY_LEFT)));
        mc.player.setXRot(Mth.clamp(mc.player.getXRot() + ROTATE_SPEED * (arrow(GLFW.GLFW_KEY_DOWN) - arrow(GLFW.GLFW_KEY_UP)), -90, 90));
    }

    private int arrow(int key) {
        return InputConstants.isKeyDown(mc.getWindow(), key) ? 1 : 0;
    }
}
