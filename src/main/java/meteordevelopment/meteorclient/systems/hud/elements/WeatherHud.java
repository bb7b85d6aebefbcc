/*
 * Shows the current weather as one line of text, colored by state. Thunder, rain or clear is read
 * from the client level, with an optional leading symbol. Tick and render build the same string,
 * so the size matches what gets drawn. Shadow is always on in both places. Without a loaded level
 * the size fits "Unknown", but nothing is drawn.
 */
package meteordevelopment.meteorclient.systems.hud.elements;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

public class WeatherHud extends HudElement {
    public static final HudElementInfo<WeatherHud> INFO = new HudElementInfo<>(
        Hud.GROUP,
        "weather",
        "Displays current weather.",
        WeatherHud::new
    );

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> showIcon = sgGeneral.add(new BoolSetting.Builder()
        .name("show-icon")
        .description("Show weather icon.")
        .defaultValue(true)
        .build()
    );

    private final Setting<SettingColor> sunColor = sgGeneral.add(new ColorSetting.Builder()
        .name("sun-color")
        .description("Color for clear weather.")
        .defaultValue(new SettingColor(255, 200, 50))
        .build()
    );

    private final Setting<SettingColor> rainColor = sgGeneral.add(new ColorSetting.Builder()
        .name("rain-color")
        .description("Color for rainy weather.")
        .defaultValue(new SettingColor(100, 150, 255))
        .build()
    );

    private final Setting<SettingColor> thunderColor = sgGeneral.add(new ColorSetting.Builder()
        .name("thunder-color")
        .description("Color for thunderstorm.")
        .defaultValue(new SettingColor(255, 255, 100))
        .build()
    );

    public WeatherHud() {
        super(INFO);
    }

    @Override
    public void tick(HudRenderer renderer) {
        // The text is measured with shadow fixed to true, the same value render passes, so the box
        // fits the drawn text.
        String text = getWeatherText();
        double width = renderer.textWidth(text, true, getScale());
        double height = renderer.textHeight(true, getScale());
        setSize(width, height);
    }

    @Override
    public void render(HudRenderer renderer) {
        // Without a level, render draws nothing, although tick has still sized the element for
        // "Unknown".
        if (HuntressClient.mc.level == null) return;

        String text = getWeatherText();
        SettingColor color = getWeatherColor();

        renderer.text(text, x, y, color, true, getScale());
    }

    private String getWeatherText() {
        // Both checks below read the live level each call, so the text follows weather changes
        // from one tick to the next.
        if (HuntressClient.mc.level == null) return "Unknown";

        StringBuilder sb = new StringBuilder();

        if (showIcon.get()) {
            // Thunder is tested before rain so a thundering world gets the thunder symbol rather
            // than the rain one; the word below uses the same order.
            if (HuntressClient.mc.level.isThundering()) {
                sb.append("⚡ ");
            } else if (HuntressClient.mc.level.isRaining()) {
                sb.append("🌧 ");
            } else {
                sb.append("☀ ");
            }
        }

        // Same precedence as the symbol, so symbol and word always describe the same state.
        if (HuntressClient.mc.level.isThundering()) {
            sb.append("Thunder");
        } else if (HuntressClient.mc.level.isRaining()) {
            sb.append("Rain");
        } else {
            sb.append("Clear");
        }

        return sb.toString();
    }

    private SettingColor getWeatherColor() {
        // Color follows the same thunder, then rain, then clear order; with no level it falls back
        // to the sun color.
        if (HuntressClient.mc.level == null) return sunColor.get();

        if (HuntressClient.mc.level.isThundering()) {
            return thunderColor.get();
        } else if (HuntressClient.mc.level.isRaining()) {
            return rainColor.get();
        } else {
            return sunColor.get();
        }
    }

    /**
     * Takes the HUD-wide text scale, so this element has no size setting of its own.
     */
    private double getScale() {
        return Hud.get().getTextScale();
    }
}
