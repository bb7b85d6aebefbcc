/*
 * Renders the target HUD into a 160 by 90 image inside a test world where Steve faces Alex and
 * Notch stands behind him. It then checks the item row and each player's ping. tick and render
 * both run between begin and end on the shared HudRenderer.
 */
package meteordevelopment.meteorclient.systems.hud.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.entity.EntityUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class TargetHudTest {
    // Steve faces south with Alex 3 blocks ahead; Notch stands behind.
    private static final String WORLD = """
        {
          "layers": [ {"block": "stone", "height": 64} ], "viewDistance": 1, "worldRadius": 1,
          "player": { "name": "Steve", "pos": [0.5, 0, 0.5] },
          "entities": [
            {"type": "player", "name": "Alex", "pos": [0.5, 0, 3.5], "ping": 87, "equipment": {
              "head": {"id": "diamond_helmet"}, "chest": {"id": "diamond_chestplate"},
              "mainhand": {"id": "netherite_sword"}, "offhand": {"id": "totem_of_undying"}}},
            {"type": "player", "name": "Notch", "pos": [0.5, 0, -4.5], "ping": 180}
          ]
        }
        """;

    @Test
    void showsTheTargetsArmourHeldItemsAndOwnPing() {
        Minecraft mc = TestWorld.join(WORLD);
        if (Modules.get() == null) new HuntressClient().onInitializeClient();

        TargetHud hud = new TargetHud();
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_ARGB);
        HudRenderer.INSTANCE.begin(new GuiGraphicsExtractor(image, 1));
        hud.tick(HudRenderer.INSTANCE);
        hud.render(HudRenderer.INSTANCE);
        HudRenderer.INSTANCE.end();

        // The item row is at y 65, 18 apart from x 10: head, chest, legs, feet, main hand, off hand. Icons are opaque,
        // the background is not.
        int[] alpha = new int[6];
        // Samples the alpha of each slot's middle column, at x 18, 36, 54, 72, 90 and 108, and at
        // y 73, eight below the top of the row.
        for (int i = 0; i < 6; i++) alpha[i] = image.getRGB(10 + 18 * i + 8, 73) >>> 24;
        // Alex has nothing on his legs or feet, so those two slots show the 200-alpha background
        // while the other four show opaque icons.
        assertEquals("[255, 255, 200, 200, 255, 255]", Arrays.toString(alpha));

        // Each player's ping comes from its own player-list entry.
        for (Player p : mc.level.players()) {
            // Steve, the local player, has no ping in the world description, so 0 is expected for
            // him.
            int expected = switch (p.getName().getString()) { case "Alex" -> 87; case "Notch" -> 180; default -> 0; };
            assertEquals(expected, EntityUtils.getPing(p), p.getName().getString());
        }
    }
}
