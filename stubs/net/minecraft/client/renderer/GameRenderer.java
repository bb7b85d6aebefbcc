// Stand-in for Minecraft's GameRenderer (not the real game): draws a plain sky and ground backdrop that follows the player's pitch; no world geometry.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class GameRenderer {
    private final Minecraft minecraft;
    private int shake;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The world pass of a frame. */
    public void renderLevel(GuiGraphicsExtractor g, float partialTick) {
        shake = 0;
        bobHurt(partialTick);
        int w = g.guiWidth(), h = g.guiHeight();
        float pitch = minecraft.player != null ? minecraft.player.getXRot() : 0;
        int horizon = h / 2 - Math.round(pitch / 90f * h / 2f) + shake;
        horizon = Math.max(0, Math.min(h, horizon));
        g.fillGradient(0, 0, w, horizon, 0xFF6A9BE0, 0xFFB5D3F5);
        g.fillGradient(0, horizon, w, h, 0xFF5E8C3A, 0xFF3B5A24);
    }

    /** The hurt-camera shake: a small vertical offset while the player's hurt animation runs. */
    public void bobHurt(float partialTick) {
        if (minecraft.player == null) return;
        float hurt = minecraft.player.hurtTime - partialTick;
        if (hurt > 0) shake = Math.round((float) Math.sin(hurt * Math.PI / 5) * 3);
    }
}
