/*
 * Shows the player's facing as a compass letter, a yaw angle or both, optionally followed by
 * pitch, with the leading word drawn in one colour and the rest in another. getDirectionText
 * builds the string from the player's rotation; tick uses it only to size the element at the
 * global HUD text scale, and render calls it again to draw. Yaw is wrapped to -180..180 and mapped
 * to eight 45-degree sectors, with 0 degrees treated as south.
 */
package meteordevelopment.meteorclient.systems.hud.elements;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

import net.minecraft.util.Mth;

public class DirectionHud extends HudElement {
    public static final HudElementInfo<DirectionHud> INFO = new HudElementInfo<>(Hud.GROUP, "direction", "Displays your facing direction.", DirectionHud::new);

    public enum Mode {
        Cardinal, Degrees, Both
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
        .name("mode")
        .description("Display mode.")
        .defaultValue(Mode.Both)
        .build()
    );

    private final Setting<Boolean> showPitch = sgGeneral.add(new BoolSetting.Builder()
        .name("show-pitch")
        .description("Show vertical angle (pitch).")
        .defaultValue(false)
        .build()
    );

    private final Setting<SettingColor> textColor = sgGeneral.add(new ColorSetting.Builder()
        .name("color")
        .description("Color of the text.")
        .defaultValue(new SettingColor(255, 255, 255))
        .build()
    );

    private final Setting<SettingColor> directionColor = sgGeneral.add(new ColorSetting.Builder()
        .name("direction-color")
        .description("Color of the direction.")
        .defaultValue(new SettingColor(139, 92, 246))
        .build()
    );

    public DirectionHud() {
        super(INFO);
    }

    @Override
    public void tick(HudRenderer renderer) {
        // Sizing happens in tick, apart from render, and measures with shadow on to match the
        // shadowed text that render draws; with no player the measured text is 'N/A'.
        String text = getDirectionText();
        double width = renderer.textWidth(text, true, getScale());
        double height = renderer.textHeight(true, getScale());
        setSize(width, height);
    }

    @Override
    public void render(HudRenderer renderer) {
        if (HuntressClient.mc.player == null) return;

        String text = getDirectionText();
        // The first word, the direction, is in the direction colour, the rest in the text colour.
        String direction = text.contains(" ") ? text.substring(0, text.indexOf(' ')) : text;
        // In Both mode 'S (12.3°)' splits into 'S' and ' (12.3°)'; in Cardinal mode without pitch
        // there is no space, so the whole text takes the direction colour and the second call
        // draws an empty string.
        renderer.text(direction, x, y, directionColor.get(), true, getScale());
        // The remainder starts right after the measured width of the first word and keeps its
        // leading space.
        renderer.text(text.substring(direction.length()), x + renderer.textWidth(direction, false, getScale()), y, textColor.get(), true, getScale());
    }

    private String getDirectionText() {
        if (HuntressClient.mc.player == null) return "N/A";

        // wrapDegrees folds accumulated yaw into -180..180, so 450 becomes 90.
        float yaw = Mth.wrapDegrees(HuntressClient.mc.player.getYRot());
        float pitch = HuntressClient.mc.player.getXRot();

        StringBuilder sb = new StringBuilder();

        // Direction
        switch (mode.get()) {
            case Cardinal:
                sb.append(getCardinalDirection(yaw));
                break;
            case Degrees:
                // One decimal place plus a degree sign, for example '-90.0°'.
                sb.append(String.format("%.1f", yaw)).append("\u00b0");
                break;
            case Both:
                sb.append(getCardinalDirection(yaw)).append(" (").append(String.format("%.1f", yaw)).append("\u00b0)");
                break;
        }

        // Pitch
        if (showPitch.get()) {
            // Pitch is appended without wrapping, e.g. ' / 30.0°'; the space before the slash
            // means Degrees mode with pitch still splits the colours after the yaw.
            sb.append(" / ").append(String.format("%.1f", pitch)).append("\u00b0");
        }

        return sb.toString();
    }

    private String getCardinalDirection(float yaw) {
        // Normalize yaw to 0-360
        float normalizedYaw = yaw;
        // Only negatives need shifting because the yaw is already wrapped: -90 becomes 270, which
        // lands in the east sector.
        if (normalizedYaw < 0) normalizedYaw += 360;

        // 8 cardinal directions with 45 degree intervals
        if (normalizedYaw >= 337.5 || normalizedYaw < 22.5) return "S";
        else if (normalizedYaw >= 22.5 && normalizedYaw < 67.5) return "SW";
        else if (normalizedYaw >= 67.5 && normalizedYaw < 112.5) return "W";
        else if (normalizedYaw >= 112.5 && normalizedYaw < 157.5) return "NW";
        else if (normalizedYaw >= 157.5 && normalizedYaw < 202.5) return "N";
        else if (normalizedYaw >= 202.5 && normalizedYaw < 247.5) return "NE";
        else if (normalizedYaw >= 247.5 && normalizedYaw < 292.5) return "E";
        else if (normalizedYaw >= 292.5 && normalizedYaw < 337.5) return "SE";
        // Reached only when no range matches, which for these contiguous ranges means a NaN yaw,
        // since every comparison with NaN is false.
        return "?";
    }

    /**
     * Both tick and render use this, so measured size and drawn text stay in step when the global
     * scale changes.
     */
    private double getScale() {
        // Use global text scale from the HUD settings
        return Hud.get().getTextScale();
    }
}
