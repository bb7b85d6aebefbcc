/*
 * Defines the Huntress theme: its settings, the colours and widget types it hands out, and an
 * extra factory for module rows. The settings sit in two groups: the default group holds the
 * module title alignment, and a Colors group holds the accent, background, outline, row, text and
 * plus colours. The main text colour comes from its setting, while the secondary text colour is a
 * fixed palette constant. The button, checkbox and plus factories return Huntress widget
 * subclasses passed through w(...), so any code that asks this theme for those widgets gets the
 * themed versions.
 */
package meteordevelopment.meteorclient.gui.themes.huntress;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.themes.huntress.widgets.WHuntressModule;
import meteordevelopment.meteorclient.gui.themes.huntress.widgets.pressable.WHuntressButton;
import meteordevelopment.meteorclient.gui.themes.huntress.widgets.pressable.WHuntressCheckbox;
import meteordevelopment.meteorclient.gui.themes.huntress.widgets.pressable.WHuntressPlus;
import meteordevelopment.meteorclient.gui.utils.AlignmentX;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

/**
 * The default theme: dark surfaces with the purple/pink accent, animated Huntress widgets.
 */
public class HuntressGuiTheme extends GuiTheme {
    public static final String NAME = "Huntress";

    /**
     * Field initialisers run in order, so both groups exist before the setting fields below add to
     * them.
     */
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgColors = settings.createGroup("Colors");

    public final Setting<AlignmentX> moduleAlignment = sgGeneral.add(new EnumSetting.Builder<AlignmentX>()
        .name("module-alignment")
        .description("Where module titles sit in their rows.")
        .defaultValue(AlignmentX.Left)
        .build()
    );

    /**
     * Colours take red, green and blue; where a fourth argument is given it is alpha, which makes
     * the background, outline and row colours translucent.
     */
    public final Setting<SettingColor> accentColor = sgColors.add(new ColorSetting.Builder()
        .name("accent-color")
        .description("Main accent: active bars, selection.")
        .defaultValue(new SettingColor(139, 92, 246))
        .build()
    );

    public final Setting<SettingColor> accentColorSecondary = sgColors.add(new ColorSetting.Builder()
        .name("accent-color-secondary")
        .description("Second gradient colour of active bars.")
        .defaultValue(new SettingColor(236, 72, 153))
        .build()
    );

    public final Setting<SettingColor> backgroundColor = sgColors.add(new ColorSetting.Builder()
        .name("background-color")
        .description("Panel and window background.")
        .defaultValue(new SettingColor(16, 16, 22, 235))
        .build()
    );

    public final Setting<SettingColor> outlineColor = sgColors.add(new ColorSetting.Builder()
        .name("outline-color")
        .description("Panel and window outline.")
        .defaultValue(new SettingColor(139, 92, 246, 140))
        .build()
    );

    /**
     * An alpha of 45 lays only a faint accent tint over hovered and active rows.
     */
    public final Setting<SettingColor> moduleBackground = sgColors.add(new ColorSetting.Builder()
        .name("module-background")
        .description("Background of hovered and active module rows.")
        .defaultValue(new SettingColor(139, 92, 246, 45))
        .build()
    );

    public final Setting<SettingColor> textColor = sgColors.add(new ColorSetting.Builder()
        .name("text-color")
        .description("Main text colour.")
        .defaultValue(new SettingColor(255, 255, 255))
        .build()
    );

    public final Setting<SettingColor> plusColor = sgColors.add(new ColorSetting.Builder()
        .name("plus-color")
        .description("Colour of the cross on add buttons.")
        .defaultValue(new SettingColor(167, 139, 250))
        .build()
    );

    public HuntressGuiTheme() {
        super(NAME);
    }

    /**
     * Returns the setting's value at call time, so a changed text colour applies without building
     * a new theme.
     */
    @Override
    public Color textColor() {
        return textColor.get();
    }

    @Override
    public Color textSecondaryColor() {
        return ColorPalette.TEXT_SECONDARY;
    }

    @Override
    public WButton button(String text) {
        return w(new WHuntressButton(text, null));
    }

    @Override
    public WCheckbox checkbox(boolean checked) {
        return w(new WHuntressCheckbox(checked));
    }

    @Override
    public WPlus plus() {
        return w(new WHuntressPlus());
    }

    /**
     * An animated module row: left click toggles, right click opens the module's screen.
     */
    public WWidget module(Module module) {
        // Not an override of GuiTheme, so callers need a HuntressGuiTheme reference, as
        // ModuleScreen obtains with instanceof; the row is labelled with the module's title.
        return w(new WHuntressModule(module, module.title));
    }
}
