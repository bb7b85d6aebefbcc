/*
 * Tests a widget screen's input routing and rebuild without a window. An anonymous screen adds a
 * text box and a button and wires their actions to counters and flags in the test instance. Each
 * frame is drawn into an in-memory image so the widgets get positions before clicks aim at them.
 * One test checks focus, typing, backspace and a button press; the other checks that resizing runs
 * the widget build again.
 */
package meteordevelopment.meteorclient.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class WidgetScreenTest {
    /**
     * Screen size in GUI pixels, used for init, for drawing and for the frame image.
     */
    private static final int W = 400, H = 300;

    private final GuiTheme theme = new GuiTheme("test") {};
    private WTextBox box;
    private WButton button;
    /**
     * Counted by the widget actions: edits once per change to the box text, presses once per
     * button action, builds once per initWidgets call.
     */
    private int edits, presses, builds;
    private boolean unfocused;

    @BeforeAll
    static void client() {
        // Sets the shared client field only when nothing has set it yet, since other tests may
        // already have done so.
        if (HuntressClient.mc == null) HuntressClient.mc = Minecraft.getInstance();
    }

    /**
     * The box and button fields point at the widgets from the newest build, so after a rebuild
     * they refer to new objects.
     */
    private WidgetScreen open() {
        WidgetScreen screen = new WidgetScreen(theme, "test") {
            @Override
            public void initWidgets() {
                builds++;
                box = add(theme.textBox("", "type here")).widget();
                box.action = () -> edits++;
                box.actionOnUnfocused = () -> unfocused = true;
                button = add(theme.button("Press")).widget();
                button.action = () -> presses++;
            }
        };
        screen.init(Minecraft.getInstance(), W, H);
        // One frame is needed for layout; without it the widgets' x and y would not match where
        // the clicks land.
        frame(screen);
        return screen;
    }

    private static void frame(WidgetScreen screen) {
        // Draws at scale 1 onto a 400 by 300 ARGB image, with the mouse at 0, 0.
        screen.extractRenderState(new GuiGraphicsExtractor(new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB), 1), 0, 0, 0);
    }

    private static MouseButtonEvent click(double x, double y) {
        // Button 0 is the left mouse button.
        return new MouseButtonEvent(x, y, 0, 0);
    }

    @Test
    void clickFocusesTextBoxAndKeysAndCharactersReachIt() {
        WidgetScreen screen = open();

        screen.charTyped(new CharacterEvent('x', 0));
        // Without focus the box ignores typed characters.
        assertEquals("", box.get());

        screen.mouseClicked(click(box.x + 2, box.y + 2), false);
        screen.charTyped(new CharacterEvent('h', 0));
        screen.charTyped(new CharacterEvent('i', 0));
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_BACKSPACE, 0, 0));
        assertEquals("h", box.get());
        // Three edits: adding h, adding i, and the backspace that removed i.
        assertEquals(3, edits);

        // A click on the button presses it and takes the focus away from the box.
        screen.mouseClicked(click(button.x + 2, button.y + 2), false);
        assertEquals(1, presses);
        assertTrue(unfocused);
        screen.charTyped(new CharacterEvent('z', 0));
        // The z is dropped because the box lost focus to the button.
        assertEquals("h", box.get());
    }

    @Test
    void everyInitBuildsTheWidgetsAgain() {
        WidgetScreen screen = open();
        WTextBox first = box;
        // Resizing runs init again with the new width, which calls initWidgets a second time.
        screen.resize(W + 100, H);
        frame(screen);

        assertEquals(2, builds);
        assertNotSame(first, box);
        // The new widgets are laid out for the new width: centred column.
        assertTrue(box.x > (W + 100) / 2.0 - box.width);
        // A rebuilt box starts unfocused even though the old one had been clicked.
        assertFalse(box.isFocused());
    }
}
