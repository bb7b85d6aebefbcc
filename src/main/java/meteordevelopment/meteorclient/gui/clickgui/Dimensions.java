package meteordevelopment.meteorclient.gui.clickgui;

/**
 * Sizes are in GUI pixels, and ANIM_ values are durations in milliseconds.
 */
public final class Dimensions {
    private Dimensions() {}

    public static final int SPACE_XS = 2;

    public static final int SPACE_SM = 4;

    public static final int SPACE_MD = 8;

    public static final int SPACE_LG = 12;

    public static final int SPACE_XL = 16;

    public static final int SPACE_2XL = 24;

    public static final int SPACE_3XL = 32;

    public static final int PANEL_WIDTH = 145;

    public static final int PANEL_WIDTH_MIN = 120;

    public static final int PANEL_WIDTH_MAX = 180;

    /**
     * Derived constants follow the SPACE_ scale, so changing a SPACE_ value moves them too.
     */
    public static final int PANEL_GAP = SPACE_MD;

    public static final int PANEL_PADDING = SPACE_SM;

    public static final int PANEL_RADIUS = 8;

    public static final int PANEL_SHADOW = 12;

    public static final int HEADER_HEIGHT = 26;

    public static final int HEADER_PADDING_H = 10;

    /**
     * 8 minus 2, giving 6.
     */
    public static final int HEADER_PADDING_V = SPACE_MD - SPACE_XS;

    public static final int HEADER_ICON_SIZE = 14;

    public static final int MODULE_HEIGHT = 22;

    public static final int MODULE_PADDING_LEFT = 10;

    public static final int MODULE_PADDING_RIGHT = 8;

    public static final int ACCENT_BAR_WIDTH = 3;

    public static final int BADGE_HEIGHT = 14;

    public static final int BADGE_PADDING = SPACE_SM;

    public static final int DOTS_MENU_SIZE = 12;

    public static final int SIDEBAR_WIDTH = 52;

    public static final int SIDEBAR_WIDTH_EXPANDED = 140;

    public static final int SIDEBAR_ICON_SIZE = 20;

    public static final int SIDEBAR_ITEM_HEIGHT = 40;

    public static final int SIDEBAR_PADDING = SPACE_MD;

    public static final int SEARCH_WIDTH = 280;

    public static final int SEARCH_HEIGHT = 28;

    public static final int SEARCH_RADIUS = 6;

    public static final int SEARCH_PADDING = SPACE_LG;

    public static final int SEARCH_ICON_SIZE = HEADER_ICON_SIZE;

    public static final int SETTINGS_WIDTH = 260;

    public static final int SETTINGS_PADDING = SPACE_XL;

    public static final int SETTING_HEIGHT = 32;

    public static final int SLIDER_HEIGHT = 4;

    public static final int SLIDER_HANDLE = 12;

    public static final int TOGGLE_WIDTH = 36;

    public static final int TOGGLE_HEIGHT = 18;

    public static final int BORDER_DEFAULT = 1;

    public static final int RADIUS_SM = 4;

    public static final int RADIUS_MD = 6;

    public static final int RADIUS_LG = SPACE_MD;

    public static final int RADIUS_XL = SPACE_LG;

    /**
     * Animation.fade uses ANIM_EXPAND and Animation.bounce uses ANIM_MODAL, so changing these also
     * changes those animations.
     */
    public static final int ANIM_HOVER = 100;

    public static final int ANIM_TRANSITION = 150;

    public static final int ANIM_EXPAND = 200;

    public static final int ANIM_SLIDE = 250;

    public static final int ANIM_MODAL = 300;

    /**
     * FONT_ values are scale multipliers, not pixel sizes.
     */
    public static final float FONT_MODULE = 1.0f;

    public static final float FONT_HEADER = 1.0f;

    public static final float FONT_SMALL = 0.85f;

    public static final float FONT_BADGE = 0.75f;

    public static final int SCROLLBAR_WIDTH = SPACE_SM;

    public static final int SCROLLBAR_MIN_THUMB = 20;

    public static final int SCROLL_SPEED = 24;

    public static final int MAX_VISIBLE_MODULES = 14;
}
