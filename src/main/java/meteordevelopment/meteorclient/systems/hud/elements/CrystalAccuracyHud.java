/*
 * Draws a HUD panel of crystal hit and break percentages read from the shared CrystalStatsTracker
 * singleton, either as one compact line or as up to two labelled lines with raw counts. Each
 * frame, render pushes the window-size setting into the tracker, takes the active theme's text
 * colour, draws the text and then resizes the element to the text just drawn, so the bounding box
 * follows whatever was last rendered. The constructor starts the element at zero size until the
 * first frame draws.
 */
package meteordevelopment.meteorclient.systems.hud.elements;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.systems.themes.ThemeData;
import meteordevelopment.meteorclient.systems.themes.ThemeManager;
import meteordevelopment.meteorclient.utils.entity.CrystalStatsTracker;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * Crystal accuracy HUD element.
 *
 * Renders hit rate and break rate of end crystal placements as a rolling
 * percentage over the last N crystals. {@link CrystalStatsTracker} is the
 * data source; this element is purely the display layer.
 */
public class CrystalAccuracyHud extends HudElement
{
    public static final HudElementInfo<CrystalAccuracyHud> INFO =
        new HudElementInfo<>(
            Hud.GROUP,
            "crystal-accuracy",
            "Rolling-window hit rate and break rate for crystals you place.",
            CrystalAccuracyHud::new
        );

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    /**
     * Moving the slider resizes the tracker's window at once through onChanged; the minimum of 10
     * keeps the window from being set below ten placements.
     */
    private final Setting<Integer> windowSize = sgGeneral.add(new IntSetting.Builder()
        .name("window-size")
        .description("Number of recent crystal placements to track.")
        .defaultValue(50)
        .min(10)
        .sliderMax(200)
        .onChanged(n -> CrystalStatsTracker.get().setCapacity(n))
        .build()
    );

    private final Setting<Boolean> showHitRate = sgGeneral.add(new BoolSetting.Builder()
        .name("show-hit-rate")
        .description("Display hit rate (crystals that damaged a target).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showBreakRate = sgGeneral.add(new BoolSetting.Builder()
        .name("show-break-rate")
        .description("Display break rate (crystals you attacked).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> compactMode = sgGeneral.add(new BoolSetting.Builder()
        .name("compact-mode")
        .description("Single-line display.")
        .defaultValue(false)
        .build()
    );

    public CrystalAccuracyHud()
    {
        super(INFO);
        setSize(0, 0);
    }

    @Override
    public void render(HudRenderer renderer)
    {
        // With no player nothing is drawn, and the size set on the last drawn frame is kept.
        if (HuntressClient.mc.player == null) return;

        final CrystalStatsTracker tracker = CrystalStatsTracker.get();
        // Set again every frame, so the tracker follows the setting even when no change event has
        // fired.
        tracker.setCapacity(windowSize.get());

        final ThemeData td = ThemeManager.get().active();
        // Theme colours are strings such as '#ff8000'; parseColor turns them into a Color.
        final Color textColor = parseColor(td.colors.text);

        if (compactMode.get())
        {
            final String line = buildCompact(tracker);
            renderer.text(line, x, y, textColor, false);
            setSize(HuntressClient.mc.font.width(line), HuntressClient.mc.font.lineHeight);
            return;
        }

        // Adds one pixel of spacing per line, and the height below is lines times this, so a
        // 9-pixel font with both lines shown gives an element 20 pixels tall.
        final int lineH = HuntressClient.mc.font.lineHeight + 1;
        double ly = y;
        double maxW = 0;
        int lines = 0;

        if (showHitRate.get())
        {
            final String s = "Crystal Hit:   " + formatRate(tracker.hitRate()) + " (" + tracker.hits() + "/" + tracker.total() + ")";
            renderer.text(s, x, ly, textColor, false);
            maxW = Math.max(maxW, HuntressClient.mc.font.width(s));
            ly += lineH; lines++;
        }

        if (showBreakRate.get())
        {
            final String s = "Crystal Break: " + formatRate(tracker.breakRate()) + " (" + tracker.breaks() + "/" + tracker.total() + ")";
            renderer.text(s, x, ly, textColor, false);
            maxW = Math.max(maxW, HuntressClient.mc.font.width(s));
            lines++;
        }

        // With both rates hidden, lines stays 0 and the element collapses to 0 by 0.
        setSize(maxW, lines * lineH);
    }

    /**
     * Joins the enabled rates with ' | ', for example 'Hit 67% | Break 40%', and falls back to the
     * word 'Crystal' when both are off so the line is never empty.
     */
    private String buildCompact(CrystalStatsTracker t)
    {
        final StringBuilder b = new StringBuilder();
        if (showHitRate.get())   b.append("Hit ").append(formatRate(t.hitRate()));
        if (showHitRate.get() && showBreakRate.get()) b.append(" | ");
        if (showBreakRate.get()) b.append("Break ").append(formatRate(t.breakRate()));
        if (b.length() == 0) b.append("Crystal");
        return b.toString();
    }

    private static String formatRate(double rate)
    {
        // No scaling is applied, so the tracker's rate is printed as a percent as given;
        // Math.round returns a long that is cast to int, turning 66.5 into '67%' and 66.4 into
        // '66%'.
        return (int)Math.round(rate) + "%";
    }

    private static Color parseColor(String hex)
    {
        // Skips the first character and reads two hex digits per channel, so '#ff8000' gives 255,
        // 128, 0, and alpha is read only when the string has at least 9 characters, else 255. A
        // shorter or non-hex string throws from substring or parseInt.
        final int r = Integer.parseInt(hex.substring(1, 3), 16);
        final int g = Integer.parseInt(hex.substring(3, 5), 16);
        final int b = Integer.parseInt(hex.substring(5, 7), 16);
        final int a = hex.length() >= 9 ? Integer.parseInt(hex.substring(7, 9), 16) : 255;
        return new Color(r, g, b, a);
    }
}
