package meteordevelopment.meteorclient.systems.modules.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.containers.WContainer;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.world.OreSimulator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class OreSimTest {
    @Test
    void seedTypedInTheWidgetShowsDiamondsNearThePlayer() {
        TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        OreSimulator.get().clearSeed();
        OreSim oreSim = new OreSim();
        oreSim.toggle();
        CaveFinderTest.BoxRecorder recorder = new CaveFinderTest.BoxRecorder();
        try {
            assertEquals("No Seed", oreSim.getInfoString());
            WContainer widget = (WContainer) oreSim.getWidget(GuiThemes.get());
            WTextBox seed = null;
            WButton setSeed = null;
            for (Cell<?> cell : widget.cells) {
                if (cell.widget() instanceof WTextBox box) seed = box;
                if (cell.widget() instanceof WButton button && setSeed == null) setSeed = button;
            }
            seed.set(" 1234567890 ");
            setSeed.action.run();
            assertEquals(1234567890L, OreSimulator.get().getSeed());

            HuntressClient.EVENT_BUS.post(new Render3DEvent(recorder));
            assertEquals(recorder.boxes.size() + " ores", oreSim.getInfoString());
        } finally {
            oreSim.toggle();
        }
        assertFalse(recorder.boxes.isEmpty());
        // Player at y 0, vertical range 30; diamonds only generate below y 16.
        for (BlockPos pos : recorder.boxes) assertTrue(pos.getY() >= -30 && pos.getY() < 16 + 12, pos.toString());
    }

    @Test
    void theSameSeedPredictsTheSameOresInEveryLaunch() {
        OreSimulator sim = OreSimulator.get();
        sim.setSeed(42);
        List<BlockPos> diamonds = sim.getOresInChunk(0, 0, Set.of(Blocks.DEEPSLATE_DIAMOND_ORE)).get(Blocks.DEEPSLATE_DIAMOND_ORE);
        sim.clearSeed();
        // Recorded from an earlier run: a prediction must not depend on anything but the seed.
        assertEquals(32, diamonds.size());
        assertEquals(new BlockPos(-2, -60, 10), diamonds.get(0));
    }
}
