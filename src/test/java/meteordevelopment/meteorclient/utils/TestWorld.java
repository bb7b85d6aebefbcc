package meteordevelopment.meteorclient.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.client.Minecraft;
import standin.server.StandInServer;

/**
 * Joins the stand-in server with a small flat world: stone up to y = -1, the player (Steve, diamond
 * sword in slot 0, diamond pickaxe in slot 1) at 0.5, 0, 0.5, Alex 3 blocks east (20 hp), Notch 5
 * blocks north (6 hp), a one-block stone step at 3, 0, 5 and a stone pillar at −4, 0..1, 0.
 */
public final class TestWorld {
    private static final String WORLD = """
        {
          "name": "Test", "brand": "vanilla", "dimension": "minecraft:overworld", "seed": 1,
          "time": 6000, "weather": "clear", "viewDistance": 2, "worldRadius": 2,
          "layers": [ {"block": "bedrock", "height": 1}, {"block": "stone", "height": 63} ],
          "blocks": [
            {"pos": [3, 0, 5], "block": "stone"},
            {"pos": [-4, 0, 0], "block": "stone"},
            {"pos": [-4, 1, 0], "block": "stone"}
          ],
          "player": {
            "name": "Steve", "pos": [0.5, 0, 0.5], "yaw": 0, "pitch": 0, "health": 20, "food": 20,
            "gameMode": "survival", "selectedSlot": 0,
            "inventory": [ {"slot": 0, "id": "diamond_sword"}, {"slot": 1, "id": "diamond_pickaxe"} ]
          },
          "entities": [
            {"type": "player", "name": "Alex", "pos": [3.5, 0, 0.5], "health": 20},
            {"type": "player", "name": "Notch", "pos": [0.5, 0, -4.5], "health": 6}
          ]
        }
        """;

    private TestWorld() {}

    public static Minecraft join() {
        return join(WORLD);
    }

    /** Joins the stand-in server with the given world file text (the format in README.md). */
    public static Minecraft join(String worldJson) {
        try {
            Path file = Files.createTempFile("huntress-test-world", ".json");
            Files.writeString(file, worldJson);
            System.setProperty("standin.world", file.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Minecraft mc = Minecraft.getInstance();
        HuntressClient.mc = mc;
        StandInServer.get().join();
        return mc;
    }
}
