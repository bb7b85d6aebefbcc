package meteordevelopment.meteorclient.systems.modules.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class NoHurtCamTest {
    @Test
    void hurtShakeIsRemovedOrReducedInTheWorldPass() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        NoHurtCam noHurtCam = Modules.get().get(NoHurtCam.class);
        mc.player.setXRot(0);

        // hurtTime 3 at partial tick 0.5 is the peak of the shake: 3 pixels down from the middle (100).
        assertEquals(103, horizon(mc));
        noHurtCam.toggle();
        try {
            assertEquals(100, horizon(mc));
            noHurtCam.settings.get("mode").parse("Reduce");
            assertEquals(102, horizon(mc), "half of 3, rounded");
        } finally {
            noHurtCam.settings.get("mode").parse("Remove");
            noHurtCam.toggle();
        }
    }

    private static int horizon(Minecraft mc) {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        mc.player.hurtTime = 3;
        mc.gameRenderer.renderLevel(new GuiGraphicsExtractor(image, 1), 0.5f);
        for (int y = 0; y < image.getHeight(); y++) {
            int rgb = image.getRGB(0, y);
            if (((rgb >> 8) & 255) > (rgb & 255)) return y;
        }
        return -1;
    }
}
