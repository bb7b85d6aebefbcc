package meteordevelopment.meteorclient.systems.hud.elements;

import java.util.ArrayDeque;
import java.util.Deque;

import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.renderer.text.TextRenderer;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

import static meteordevelopment.meteorclient.HuntressClient.mc;

/** Displays keyboard and mouse input. */
public class KeystrokesHud extends HudElement {
    public static final HudElementInfo<KeystrokesHud> INFO =
        new HudElementInfo<>(Hud.GROUP, "keystrokes", "Displays keyboard and mouse input.", KeystrokesHud::new);

    /**
     * Clicks older than this many milliseconds are dropped, so each deque's size reads as clicks
     * in the last second.
     */
    private static final int CPS_WINDOW_MS = 1000;

    // Settings
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgAppearance = settings.createGroup("Appearance");
    private final SettingGroup sgColors = settings.createGroup("Colors");

    /**
     * Layout toggles and sizes call calculateSize on change so the bounds follow at once.
     */
    private final Setting<Boolean> showWASD =
        sgGeneral.add(new BoolSetting.Builder().name("show-wasd").description("Show WASD keys.").defaultValue(true).onChanged(b -> calculateSize()).build());

    private final Setting<Boolean> showMouse =
        sgGeneral.add(new BoolSetting.Builder().name("show-mouse").description("Show mouse buttons.").defaultValue(true).onChanged(b -> calculateSize()).build());

    private final Setting<Boolean> showSpace =
        sgGeneral.add(new BoolSetting.Builder().name("show-space").description("Show spacebar.").defaultValue(true).onChanged(b -> calculateSize()).build());

    /**
     * Only offered while mouse buttons are shown. It changes label text, not size, so it has no
     * resize hook.
     */
    private final Setting<Boolean> showCPS =
        sgGeneral.add(new BoolSetting.Builder().name("show-cps").description("Show clicks per second on mouse buttons.").defaultValue(true).visible(showMouse::get).build());

    private final Setting<Double> scale =
        sgAppearance.add(new DoubleSetting.Builder().name("scale").description("Scale of the display.").defaultValue(1.0).min(0.5).sliderRange(0.5, 2.0).onChanged(d -> calculateSize()).build());

    private final Setting<Integer> keySize =
        sgAppearance.add(new IntSetting.Builder().name("key-size").description("Size of each key.").defaultValue(22).min(15).sliderRange(15, 40).onChanged(i -> calculateSize()).build());

    private final Setting<Integer> spacing =
        sgAppearance.add(new IntSetting.Builder().name("spacing").description("Spacing between keys.").defaultValue(2).min(0).sliderMax(10).onChanged(i -> calculateSize()).build());

    private final Setting<SettingColor> pressedColor =
        sgColors.add(new ColorSetting.Builder().name("pressed").description("Color when key is pressed.").defaultValue(new SettingColor(139, 92, 246, 255)).build());

    private final Setting<SettingColor> releasedColor =
        sgColors.add(new ColorSetting.Builder().name("released").description("Color when key is released.").defaultValue(new SettingColor(40, 40, 50, 200)).build());

    private final Setting<SettingColor> textColor =
        sgColors.add(new ColorSetting.Builder().name("text").description("Color of key labels.").defaultValue(new SettingColor(255, 255, 255, 255)).build());

    private final Setting<SettingColor> borderColor =
        sgColors.add(new ColorSetting.Builder().name("border").description("Border color.").defaultValue(new SettingColor(60, 60, 80, 255)).build());

    // CPS tracking
    private final Deque<Long> leftClicks = new ArrayDeque<>();
    /**
     * Press timestamps in ascending order, oldest first. updateCPS appends at the tail and trims
     * from the head.
     */
    private final Deque<Long> rightClicks = new ArrayDeque<>();
    /**
     * Button state from the previous tick. A click counts only on a released-to-pressed change, so
     * holding a button adds one entry.
     */
    private boolean leftWasPressed = false;
    private boolean rightWasPressed = false;

    public KeystrokesHud() {
        super(INFO);
        calculateSize();
    }

    /**
     * Bounds match the layout drawn in renderKeystrokes. With key size 22, spacing 2, scale 1 and
     * all sections on, width is 22*3+2*2 = 70, rows are 4, and height is 22*4+2*3 = 94.
     */
    private void calculateSize() {
        double s = scale.get();
        int ks = keySize.get();
        int sp = spacing.get();

        // 3 columns wide; one row per enabled section, WASD takes two
        double w = (ks * 3 + sp * 2) * s;
        int rows = 0;
        if (showWASD.get()) rows += 2; // WASD has 2 rows
        if (showMouse.get()) rows += 1;
        if (showSpace.get()) rows += 1;
        double h = (ks * rows + sp * (rows - 1)) * s;
        // With every section off, rows is 0 and the formula gives -sp*s, so height is clamped to
        // one key.
        if (h < ks * s) h = ks * s;

        setSize(w, h);
    }

    @Override
    public void tick(HudRenderer renderer) {
        // Recomputed every tick as well as in the onChanged hooks.
        calculateSize();
        updateCPS();
    }

    private void updateCPS() {
        // Without a player nothing is sampled, and the previous-press flags and stored clicks stay
        // as they are.
        if (mc.player == null) return;

        // Wall-clock milliseconds, sampled once per tick, so a press and release inside one tick
        // is not seen.
        long now = System.currentTimeMillis();

        // Track left click (attack)
        boolean leftPressed = mc.options.keyAttack.isDown();
        if (leftPressed && !leftWasPressed) {
            leftClicks.addLast(now);
        }
        leftWasPressed = leftPressed;

        // Track right click (use)
        boolean rightPressed = mc.options.keyUse.isDown();
        if (rightPressed && !rightWasPressed) {
            rightClicks.addLast(now);
        }
        rightWasPressed = rightPressed;

        // Remove old clicks
        while (!leftClicks.isEmpty() && now - leftClicks.peekFirst() > CPS_WINDOW_MS) {
            leftClicks.removeFirst();
        }
        while (!rightClicks.isEmpty() && now - rightClicks.peekFirst() > CPS_WINDOW_MS) {
            rightClicks.removeFirst();
        }
    }

    @Override
    public void render(HudRenderer renderer) {
        renderer.post(() -> renderKeystrokes());
    }

    private void renderKeystrokes() {
        double s = scale.get();
        int ks = keySize.get();
        int sp = spacing.get();
        double currentY = y;

        Renderer2D.COLOR.begin();
        TextRenderer.get();

        // WASD keys
        if (showWASD.get()) {
            // W
            double wX = x + (ks + sp) * s;
            renderKey(wX, currentY, ks * s, ks * s, "W", mc.options.keyUp.isDown());

            currentY += (ks + sp) * s;

            // A S D
            renderKey(x, currentY, ks * s, ks * s, "A", mc.options.keyLeft.isDown());
            renderKey(x + (ks + sp) * s, currentY, ks * s, ks * s, "S", mc.options.keyDown.isDown());
            renderKey(x + (ks + sp) * 2 * s, currentY, ks * s, ks * s, "D", mc.options.keyRight.isDown());

            currentY += (ks + sp) * s;
        }

        // Mouse buttons
        if (showMouse.get()) {
            // Each button is 1.5 keys less half a gap, so both plus one gap span 3*ks*s. With ks
            // 22, sp 2 and scale 1, each is 32 wide and the row is 66.
            double mouseWidth = (ks * 1.5 - sp / 2.0) * s;
            boolean leftPressed = mc.options.keyAttack.isDown();
            boolean rightPressed = mc.options.keyUse.isDown();

            // The count goes on a second line because renderKey splits labels on newlines.
            String leftLabel = showCPS.get() ? "LMB\n" + leftClicks.size() : "LMB";
            String rightLabel = showCPS.get() ? "RMB\n" + rightClicks.size() : "RMB";

            renderKey(x, currentY, mouseWidth, ks * s, leftLabel, leftPressed);
            renderKey(x + mouseWidth + sp * s, currentY, mouseWidth, ks * s, rightLabel, rightPressed);

            currentY += (ks + sp) * s;
        }

        // Space bar
        if (showSpace.get()) {
            double spaceWidth = (ks * 3 + sp * 2) * s;
            // Drawn at 0.6 of a key tall, while calculateSize reserves a full key row for it.
            double spaceHeight = ks * 0.6 * s;
            renderKey(x, currentY, spaceWidth, spaceHeight, "—", mc.options.keyJump.isDown());
        }

        // Each renderKey flushes its own quads before its label, so this batch is empty here.
        Renderer2D.COLOR.render();
    }

    private void renderKey(double x, double y, double w, double h, String label, boolean pressed) {
        // Background
        Color bgColor = pressed ? pressedColor.get() : releasedColor.get();
        Renderer2D.COLOR.quad(x, y, w, h, bgColor);

        // Border
        Renderer2D.COLOR.quad(x, y, w, 1, borderColor.get());
        Renderer2D.COLOR.quad(x, y + h - 1, w, 1, borderColor.get());
        Renderer2D.COLOR.quad(x, y, 1, h, borderColor.get());
        Renderer2D.COLOR.quad(x + w - 1, y, 1, h, borderColor.get());
        // Text is drawn at once, so the key's quads are flushed first to keep the label on top.
        Renderer2D.COLOR.render();

        // Text
        TextRenderer tr = TextRenderer.get();
        // Labels are drawn at 80% of the element scale.
        double textScale = scale.get() * 0.8;

        String[] lines = label.split("\n");
        double totalHeight = lines.length * tr.getHeight() * textScale;
        // Centers the whole block of lines vertically, and line i is offset by i scaled line
        // heights.
        double startY = y + (h - totalHeight) / 2;

        tr.begin(textScale);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            double textWidth = tr.getWidth(line);
            double textX = x + (w - textWidth) / 2;
            double textY = startY + i * tr.getHeight() * textScale;

            tr.render(line, textX, textY, textColor.get());
        }
        tr.end();
    }
}
