package meteordevelopment.meteorclient.gui.screens.palette;

/**
 * Palette operating mode. Each mode carries the chevron glyph shown in front of the input.
 */
public enum PaletteMode {
    /**
     * Surrogate pair: two Java chars forming one code point.
     */
    SEARCH("\uD83D\uDD0D"),
    COMMAND(">");

    public final String chevron;

    PaletteMode(String chevron) {
        this.chevron = chevron;
    }

    /**
     * Only two modes exist; a third would need its own rule here.
     */
    public PaletteMode toggle() {
        return this == SEARCH ? COMMAND : SEARCH;
    }
}
