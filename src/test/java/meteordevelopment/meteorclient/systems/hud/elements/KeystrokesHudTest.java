package meteordevelopment.meteorclient.systems.hud.elements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class KeystrokesHudTest {
    @Test
    void labelsAreDrawnOverTheKeys() {
        TestWorld.join();
        KeystrokesHud keystrokes = new KeystrokesHud();
        BufferedImage image = new BufferedImage(70, 94, BufferedImage.TYPE_INT_ARGB);
        HudRenderer.INSTANCE.begin(new GuiGraphicsExtractor(image, 1));
        keystrokes.render(HudRenderer.INSTANCE);
        HudRenderer.INSTANCE.end();

        // The W key (24, 0, 22 x 22) holds white label pixels.
        int white = 0;
        for (int x = 24; x < 46; x++) for (int y = 0; y < 22; y++) if (image.getRGB(x, y) == 0xFFFFFFFF) white++;
        assertTrue(white > 0, "the W label shows on its key");
    }
}
