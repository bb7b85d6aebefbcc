package meteordevelopment.meteorclient.systems.modules.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class CaveFinderTest {
    // Ground up to y 63; a 5 x 4 x 5 cave (100 blocks) and a 2 x 2 x 2 pocket, too small to count.
    private static final String WORLD = """
        {"name": "Caves", "seed": 1, "viewDistance": 1, "worldRadius": 1,
         "layers": [{"block": "bedrock", "height": 1}, {"block": "stone", "height": 127}],
         "fills": [{"from": [2, 20, 2], "to": [6, 23, 6], "block": "cave_air"},
                   {"from": [10, 30, 10], "to": [11, 31, 11], "block": "air"}],
         "player": {"name": "Steve", "pos": [0.5, 64, 0.5]}}
        """;

    /** Collects the blocks the module draws. */
    static class BoxRecorder extends Renderer3D {
        final Set<BlockPos> boxes = new HashSet<>();

        BoxRecorder() {
            super(null, 0, null);
        }

        @Override
        public void box(BlockPos pos, Color sides, Color lines, ShapeMode mode, int exclude) {
            boxes.add(pos);
        }
    }

    @Test
    void boxesEveryBlockOfACaveBigEnough() {
        TestWorld.join(WORLD);
        CaveFinder finder = new CaveFinder();
        finder.toggle();
        BoxRecorder recorder = new BoxRecorder();
        try {
            for (int i = 0; i < 40; i++) HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            HuntressClient.EVENT_BUS.post(new Render3DEvent(recorder));
            assertEquals("1 caves", finder.getInfoString());
        } finally {
            finder.toggle();
        }
        assertEquals(100, recorder.boxes.size());
        assertTrue(recorder.boxes.contains(new BlockPos(2, 20, 2)) && recorder.boxes.contains(new BlockPos(6, 23, 6)));
        assertTrue(!recorder.boxes.contains(new BlockPos(10, 30, 10)));
    }

    @Test
    void aCaveLeftBehindIsFoundAgainOnTheWayBack() {
        Minecraft mc = TestWorld.join(WORLD);
        CaveFinder finder = new CaveFinder();
        finder.settings.get("horizontal-radius").parse("1");
        finder.toggle();
        try {
            for (int i = 0; i < 40; i++) HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            assertEquals("1 caves", finder.getInfoString());
            // ten chunks east the cave is out of range and dropped
            mc.player.setPos(160.5, 64, 0.5);
            for (int i = 0; i < 40; i++) HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            assertEquals("0 caves", finder.getInfoString());
            mc.player.setPos(0.5, 64, 0.5);
            for (int i = 0; i < 40; i++) HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            assertEquals("1 caves", finder.getInfoString());
        } finally {
            finder.toggle();
        }
    }
}
