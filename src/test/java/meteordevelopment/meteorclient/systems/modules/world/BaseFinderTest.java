package meteordevelopment.meteorclient.systems.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class BaseFinderTest {
    // Ten containers in chunk (1, 1) score 30 (MEDIUM); six in chunk (-1, -1) score 18 (LOW, no chat).
    private static final String WORLD = """
        {"name": "Bases", "seed": 1, "viewDistance": 2, "worldRadius": 2,
         "layers": [{"block": "bedrock", "height": 1}, {"block": "stone", "height": 63}],
         "chests": [
           {"pos": [18, 0, 18], "block": "chest"}, {"pos": [20, 0, 18], "block": "barrel"},
           {"pos": [22, 0, 18], "block": "trapped_chest"}, {"pos": [24, 0, 18], "block": "shulker_box"},
           {"pos": [26, 0, 18], "block": "chest"}, {"pos": [18, 0, 22], "block": "barrel"},
           {"pos": [20, 0, 22], "block": "chest"}, {"pos": [22, 0, 22], "block": "barrel"},
           {"pos": [24, 0, 22], "block": "chest"}, {"pos": [26, 0, 22], "block": "barrel"},
           {"pos": [-2, 0, -2], "block": "chest"}, {"pos": [-4, 0, -2], "block": "chest"},
           {"pos": [-6, 0, -2], "block": "chest"}, {"pos": [-2, 0, -4], "block": "barrel"},
           {"pos": [-4, 0, -4], "block": "barrel"}, {"pos": [-6, 0, -4], "block": "barrel"}],
         "player": {"name": "Steve", "pos": [0.5, 0, 0.5]}}
        """;

    @Test
    void flagsContainerChunksAndNamesTheMediumOneInChat() {
        Minecraft mc = TestWorld.join(WORLD);
        BaseFinder finder = new BaseFinder();
        finder.toggle();
        try {
            for (int i = 0; i < 100; i++) HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            assertEquals("2", finder.getInfoString());
        } finally {
            finder.toggle();
        }
        List<String> found = mc.gui.getChat().getRecentLines().stream().filter(l -> l.contains("Potential base")).toList();
        assertEquals(1, found.size(), String.valueOf(found));
        assertEquals(true, found.get(0).contains("chunk (1, 1) [MEDIUM confidence] - containers: 10"), found.get(0));
    }
}
