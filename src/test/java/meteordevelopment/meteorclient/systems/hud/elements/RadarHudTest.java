package meteordevelopment.meteorclient.systems.hud.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class RadarHudTest {
    @Test
    void theFacingDirectionIsAtTheTop() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        // Facing south (yaw 0): Notch, 5 blocks north, is behind; Alex, 3 blocks east, is on the left.
        mc.player.setYRot(0);

        RadarHud radar = new RadarHud();
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        HudRenderer.INSTANCE.begin(new GuiGraphicsExtractor(image, 1));
        radar.render(HudRenderer.INSTANCE);
        HudRenderer.INSTANCE.end();

        // Centre 50, 50 and 0.9 pixels per block: Notch's dot is 4.5 below the centre, Alex's 2.7 left of it.
        assertEquals(0xFFFFFFFF, image.getRGB(50, 55), "Notch below the centre");
        assertEquals(0xFFFFFFFF, image.getRGB(46, 50), "Alex left of the centre");
    }
}
