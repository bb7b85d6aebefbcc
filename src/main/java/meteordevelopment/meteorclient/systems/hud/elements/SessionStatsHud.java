/*
 * Shows a per-session combat summary as stacked "label: value" rows, drawing only the rows whose
 * toggle is on. Each tick rebuilds the cached row list from the shared SessionStats instance and
 * resizes the element to fit. Render then draws exactly those cached rows, so it shows the values
 * from the most recent tick. When every row is switched off, the element collapses to a "Session
 * Stats" placeholder that appears only in the HUD editor.
 */
package meteordevelopment.meteorclient.systems.hud.elements;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.misc.SessionStats;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

/**
 * Per-component opt-in / opt-out. By default Kills, Deaths, KDR and crystal
 * accuracy are shown; the attack count is hidden. Users can pick the exact
 * subset themselves.
 */
public class SessionStatsHud extends HudElement {
    /**
     * Registers the element under Hud.GROUP with the id "session-stats", and SessionStatsHud::new
     * as the factory the HUD uses to create instances.
     */
    public static final HudElementInfo<SessionStatsHud> INFO = new HudElementInfo<>(
        Hud.GROUP,
        "session-stats",
        "Kills, deaths, KDR, damage and crystal accuracy for this launcher session.",
        SessionStatsHud::new
    );

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> showKills = sgGeneral.add(new BoolSetting.Builder()
        .name("show-kills")
        .description("Show kill count.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showDeaths = sgGeneral.add(new BoolSetting.Builder()
        .name("show-deaths")
        .description("Show death count.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showKdr = sgGeneral.add(new BoolSetting.Builder()
        .name("show-kdr")
        .description("Show kill/death ratio.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showAttacks = sgGeneral.add(new BoolSetting.Builder()
        .name("show-attacks")
        .description("Show attack count.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showCrystal = sgGeneral.add(new BoolSetting.Builder()
        .name("show-crystal")
        .description("Show crystal hit accuracy.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showLabels = sgGeneral.add(new BoolSetting.Builder()
        .name("show-labels")
        .description("Show label before each value (e.g. 'Kills:').")
        .defaultValue(true)
        .build()
    );

    private final Setting<SettingColor> labelColor = sgGeneral.add(new ColorSetting.Builder()
        .name("label-color")
        .defaultValue(new SettingColor(175, 175, 175))
        .build()
    );

    private final Setting<SettingColor> valueColor = sgGeneral.add(new ColorSetting.Builder()
        .name("value-color")
        .defaultValue(new SettingColor(255, 255, 255))
        .build()
    );

    private final Setting<Boolean> shadow = sgGeneral.add(new BoolSetting.Builder()
        .name("shadow")
        .description("Render shadow behind text.")
        .defaultValue(true)
        .build()
    );

    /**
     * Shared between tick, which refills it, and render, which only reads it; render never queries
     * SessionStats itself.
     */
    private final List<Line> lines = new ArrayList<>();

    public SessionStatsHud() {
        super(INFO);
    }

    @Override
    public void tick(HudRenderer renderer) {
        // Clearing first means a row whose setting was just switched off disappears, and rows are
        // not appended twice across ticks.
        lines.clear();
        SessionStats s = SessionStats.get();

        // The order of these checks fixes the top-to-bottom row order: Kills, Deaths, KDR, Atk,
        // Xtal.
        if (showKills.get()) lines.add(new Line("Kills", Integer.toString(s.kills())));
        if (showDeaths.get()) lines.add(new Line("Deaths", Integer.toString(s.deaths())));
        if (showKdr.get()) lines.add(new Line("KDR", formatDouble(s.kdr())));
        if (showAttacks.get()) lines.add(new Line("Atk", Integer.toString(s.attacks())));
        if (showCrystal.get()) {
            int hits = s.crystalHits();
            // For example, 3 hits and 1 miss give total 4 and text beginning "3/4 (", followed by
            // SessionStats' own accuracy rounded to a whole percent; with no crystal attempts at
            // all the value is "-".
            int total = hits + s.crystalMisses();
            String v = total == 0 ? "-" : String.format("%d/%d (%.0f%%)", hits, total, s.crystalAccuracy());
            lines.add(new Line("Xtal", v));
        }

        // With no rows the size is set only in the editor, to fit the placeholder; outside the
        // editor the previous size is left untouched and nothing is drawn.
        if (lines.isEmpty()) {
            if (isInEditor()) {
                setSize(renderer.textWidth("Session Stats", shadow.get(), getScale()),
                    renderer.textHeight(shadow.get(), getScale()));
            }
            return;
        }

        double width = 0;
        double height = 0;
        // Width is the widest row and height is one text row per entry, so three rows give three
        // times the row height.
        for (Line line : lines) {
            width = Math.max(width, lineWidth(renderer, line));
            height += renderer.textHeight(shadow.get(), getScale());
        }
        setSize(width, height);
    }

    @Override
    public void render(HudRenderer renderer) {
        if (lines.isEmpty()) {
            if (isInEditor()) {
                renderer.text("Session Stats", x, y, labelColor.get(), shadow.get(), getScale());
            }
            return;
        }

        double cy = y;
        double scale = getScale();
        double rowHeight = renderer.textHeight(shadow.get(), scale);
        for (Line line : lines) {
            double cx = x;
            if (showLabels.get()) {
                // This prefix must stay identical to the one measured in lineWidth, or the
                // computed width will not match what is drawn.
                String prefix = line.label + ": ";
                renderer.text(prefix, cx, cy, labelColor.get(), shadow.get(), scale);
                cx += renderer.textWidth(prefix, shadow.get(), scale);
            }
            renderer.text(line.value, cx, cy, valueColor.get(), shadow.get(), scale);
            cy += rowHeight;
        }
    }

    /**
     * Adds the label prefix width only when labels are shown, mirroring the x offsets render uses
     * for each row.
     */
    private double lineWidth(HudRenderer renderer, Line line) {
        double w = 0;
        if (showLabels.get()) w += renderer.textWidth(line.label + ": ", shadow.get(), getScale());
        w += renderer.textWidth(line.value, shadow.get(), getScale());
        return w;
    }

    /**
     * Whole finite values print without decimals, so 2.0 becomes "2", while 1.5 becomes "1.50";
     * infinite values fail the check and go through "%.2f".
     */
    private static String formatDouble(double v) {
        if (v == Math.floor(v) && !Double.isInfinite(v)) return Integer.toString((int) v);
        return String.format("%.2f", v);
    }

    /**
     * Uses the HUD-wide text scale rather than a per-element setting, so tick's measurements and
     * render's drawing use the same factor.
     */
    private double getScale() {
        return Hud.get().getTextScale();
    }

    /**
     * One display row: the label text without its ": " separator, and the already formatted value.
     */
    private record Line(String label, String value) {}
}
