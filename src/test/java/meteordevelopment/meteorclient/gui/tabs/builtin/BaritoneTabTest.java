package meteordevelopment.meteorclient.gui.tabs.builtin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import baritone.api.BaritoneAPI;
import baritone.api.IBaritone;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.utils.CharFilter;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.pathing.PathManagers;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.coordination.ModuleCoordinator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.server.StandInServer;

class BaritoneTabTest {
    private WTextBox commandBox;
    private String lastLine;

    // Hands out the screen's widgets as usual and remembers the command box and the last line added.
    private final GuiTheme theme = new GuiTheme("test") {
        @Override
        public WTextBox textBox(String text, String placeholder, CharFilter filter) {
            WTextBox box = super.textBox(text, placeholder, filter);
            if (placeholder != null && placeholder.startsWith("Tell Baritone")) commandBox = box;
            return box;
        }

        @Override
        public WLabel label(String text, boolean title) {
            lastLine = text;
            return super.label(text, title);
        }
    };

    @BeforeAll
    static void client() {
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
    }

    private void command(Screen screen, String text) {
        // Each command adds chat lines above the box, so lay out again before aiming at it
        Minecraft.getInstance().renderFrame();
        screen.mouseClicked(new MouseButtonEvent(commandBox.x + 2, commandBox.y + 2, 0, 0), false);
        for (char c : text.toCharArray()) screen.charTyped(new CharacterEvent(c, 0));
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0));
    }

    // Types each command and checks the answer it gets in the command history.
    private void assertAnswers(String[][] commandsAndAnswers) {
        Minecraft mc = Minecraft.getInstance();
        Tabs.get(BaritoneTab.class).openScreen(theme);
        Screen screen = mc.screen;
        try {
            for (String[] c : commandsAndAnswers) {
                command(screen, c[0]);
                assertEquals("[Baritone] " + c[1], lastLine, c[0]);
            }
        } finally {
            PathManagers.get().stop();
            mc.setScreen(null);
        }
    }

    @Test
    void stopAndPauseWordsInsideNamesNeitherStopNorPause() {
        assertAnswers(new String[][] {
            {"mine end stone", "Mining end stone"},
            {"find end portal", "Searching for stronghold"},
            {"find end city", "Searching for end city"},
            {"find stronghold", "Searching for stronghold"},
        });
    }

    @Test
    void namesHoldingAShorterNameGetTheirOwnBlocks() {
        assertAnswers(new String[][] {
            {"find valuable ores", "Mining valuable ores"},
            {"mine crying obsidian", "Mining crying obsidian"},
            {"mine dripstone", "Mining dripstone"},
            {"mine cobbled deepslate", "Mining deepslate"},
            {"get birch logs", "Chopping birch"},
            {"harvest glow berries", "Harvesting glow berries"},
        });
    }

    @Test
    void followsCategoriesNotPlayersNamedLikeThem() {
        assertAnswers(new String[][] {
            {"chase that mob", "Following nearest hostile mob"},
            {"follow someone", "Following nearest player"},
            {"hunt zombies", "Following nearest hostile mob"},
            {"follow Notch", "Following player: notch"},
        });
    }

    @Test
    void unpauseResumesInsteadOfPausing() {
        Minecraft mc = Minecraft.getInstance();
        Tabs.get(BaritoneTab.class).openScreen(theme);
        Screen screen = mc.screen;
        assertNotNull(commandBox);
        try {
            PathManagers.get().moveTo(new BlockPos(100, 64, 200));
            command(screen, "pause");
            assertFalse(PathManagers.get().isPathing());

            command(screen, "unpause");
            assertTrue(PathManagers.get().isPathing());
        } finally {
            PathManagers.get().stop();
            mc.setScreen(null);
        }
    }

    @Test
    void pauseHoldsWhileFollowingUntilResumeGoesOn() {
        Minecraft mc = TestWorld.join();
        IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
        Tabs.get(BaritoneTab.class).openScreen(theme);
        Screen screen = mc.screen;
        try {
            command(screen, "follow Notch"); // 5 blocks away: beyond the follow radius
            command(screen, "pause");
            for (int i = 0; i < 60; i++) mc.tick();
            assertFalse(baritone.getPathingBehavior().isPathing(), "still paused three seconds later");

            command(screen, "resume");
            assertTrue(baritone.getPathingBehavior().isPathing());
            assertTrue(baritone.getCustomGoalProcess().getGoal().isInGoal(0, 0, -5), "Notch's block");
        } finally {
            PathManagers.get().stop();
            mc.setScreen(null);
        }
    }

    @Test
    void miningHoldsThroughAFightAndAPauseAtItsGoal() throws InterruptedException {
        Minecraft mc = TestWorld.join();
        IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
        StandInServer.get().runCommand("setblock 3 -1 -3 diamond_ore");
        Tabs.get(BaritoneTab.class).openScreen(theme);
        Screen screen = mc.screen;
        try {
            command(screen, "mine diamonds");
            for (Entity e : mc.level.entitiesForRendering()) if ("Alex".equals(e.getName().getString())) ModuleCoordinator.setTarget(e);
            Thread.sleep(260); // a fight: the combat check runs at most every 250 ms
            for (int i = 0; i < 30; i++) mc.tick();
            assertFalse(baritone.getPathingBehavior().isPathing(), "no re-path while paused for combat");
            ModuleCoordinator.setTarget(null);
            Thread.sleep(260);
            mc.tick();
            assertTrue(baritone.getPathingBehavior().isPathing(), "the fight's end resumes mining");

            StandInServer.get().runCommand("correct 3 0 -3"); // onto the ore's goal: no path runs
            command(screen, "pause");
            StandInServer.get().runCommand("correct 0.5 0 0.5"); // away again: a re-path would run
            for (int i = 0; i < 30; i++) mc.tick();
            assertFalse(baritone.getPathingBehavior().isPathing(), "the pause holds");
            assertFalse(PathManagers.get().isPathing(), "the status reads Idle");
            command(screen, "resume");
            assertTrue(PathManagers.get().isPathing());
        } finally {
            ModuleCoordinator.reset();
            PathManagers.get().stop();
            mc.setScreen(null);
        }
    }
}
