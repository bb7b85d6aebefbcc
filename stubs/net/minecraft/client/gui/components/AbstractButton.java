// Stand-in for Minecraft's AbstractButton (not the real game): a pressable widget drawn as a plain box with centred text.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!active || !visible || !isFocused()) return false;
        int key = event.key();
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_SPACE || key == GLFW.GLFW_KEY_KP_ENTER) {
            onPress();
            return true;
        }
        return false;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        int border = isHovered() ? 0xFFFFFFFF : 0xFF000000;
        int fill = !active ? 0xFF2C2C2C : isHovered() ? 0xFF7C7C9C : 0xFF6C6C6C;
        g.fill(x, y, x + w, y + h, border);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        Font font = Minecraft.getInstance().font;
        Component message = getMessage();
        if (message != null) {
            int color = active ? 0xFFFFFFFF : 0xFFA0A0A0;
            g.text(font, message, x + (w - font.width(message)) / 2, y + (h - 8) / 2, color, true);
        }
    }
}
