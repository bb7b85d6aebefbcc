/*
 * Draws a small floating panel that lists one module's settings and turns mouse input on it into
 * setting changes. A host calls open to place the panel, then calls render every frame and the
 * mouse methods for input; close hides it. Groups with visible settings become tabs, and the
 * active group's visible settings become rows. Booleans, enums and number settings get inline
 * controls, while the listed complex types only point to the full editor. Rendering records the
 * row under the pointer in hoveredSetting, and mouseClicked reads it, so a click acts on the row
 * the most recent render found hovered.
 */
package meteordevelopment.meteorclient.gui.clickgui;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.screens.ModuleScreen;
import meteordevelopment.meteorclient.settings.BlockDataSetting;
import meteordevelopment.meteorclient.settings.BlockListSetting;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EntityTypeListSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.GenericSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.ItemListSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * A floating settings flyout window for a module, with tabbed setting groups.
 */
public class SettingsFlyout {
    // Background colors (ARGB format)
    private static final int BG_PANEL = 0xF0101016;        // Main panel background
    private static final int BG_HEADER = 0xF8141420;       // Header background
    private static final int BG_SETTING = 0x08FFFFFF;      // Setting row background (very transparent white)
    private static final int BG_SETTING_HOVER = 0x15FFFFFF; // Setting row hover
    private static final int BG_TAB = 0x20FFFFFF;          // Tab background
    private static final int BG_TAB_ACTIVE = 0xFF3B82F6;   // Active tab background

    // Toggle and slider colors
    private static final int BG_TOGGLE_OFF = 0x40FFFFFF;   // Toggle track off
    private static final int BG_TOGGLE_ON = 0xFF3B82F6;    // Toggle track on
    private static final int BG_SLIDER_TRACK = 0x30FFFFFF; // Slider track
    private static final int BG_SLIDER_FILL = 0xFF3B82F6;  // Slider fill

    // Dropdown colors
    private static final int BG_DROPDOWN = 0x20FFFFFF;     // Dropdown background

    // Text colors
    private static final int TEXT_PRIMARY = 0xFFFFFFFF;    // Primary text
    private static final int TEXT_SECONDARY = 0xFFB8B8C8;  // Secondary text
    private static final int TEXT_MUTED = 0xFF707080;      // Muted text

    // Border colors
    private static final int BORDER_SUBTLE = 0x20FFFFFF;   // Subtle border

    // Sizing constants
    private static final int WIDTH = 220;
    private static final int HEADER_HEIGHT = 28;
    private static final int TAB_HEIGHT = 24;
    /**
     * Height of each row. It sets the row spacing and the scroll range in renderSettings, and the
     * toggle, text and slider positions inside a row are derived from it.
     */
    private static final int SETTING_HEIGHT = 26;
    private static final int SETTING_PADDING = 8;
    private static final int TOGGLE_WIDTH = 32;
    private static final int TOGGLE_HEIGHT = 16;
    private static final int SLIDER_HEIGHT = 6;
    /**
     * Caps how many rows count toward the panel height in getHeight; rows beyond it are reached by
     * scrolling. Example: 20 rows with tabs give 28 + 24 + 12 * 26 + 8 = 372 pixels.
     */
    private static final int MAX_VISIBLE_SETTINGS = 12;

    // Window state
    private Module module;
    /**
     * Top-left corner in GUI-scaled pixels. render may move it to keep the panel on screen, and
     * every hit test in the mouse handlers uses the adjusted values.
     */
    private int x, y;
    private boolean visible = false;
    /**
     * Eases from 0 toward 1 on each render and scales every alpha drawn, so the panel fades in
     * after open.
     */
    private float openAnimation = 0f;
    
    // Tabs
    private String activeGroup = null;
    
    // Scrolling
    private double scroll = 0;
    
    // Interaction
    private Setting<?> draggingSetting = null;
    /**
     * Written during renderSettings, so it reflects the pointer position of the last frame rather
     * than that of the current event.
     */
    private Setting<?> hoveredSetting = null;
    /**
     * While true and dropdownSetting holds an enum, render draws an option list, and the next
     * click inside the panel only closes it.
     */
    private boolean dropdownOpen = false;
    private Setting<?> dropdownSetting = null;

    private Font textRenderer;

    /**
     * Fetches the client font on first use and reuses the cached reference afterwards.
     */
    private Font font() {
        if (textRenderer == null) {
            textRenderer = HuntressClient.mc.font;
        }
        return textRenderer;
    }

    /**
     * Opens the flyout for a module at the given position.
     */
    public void open(Module module, int x, int y) {
        // Resets all per-session state, so scroll, drag and dropdown state from a previously shown
        // module never carry over.
        this.module = module;
        this.x = x;
        this.y = y;
        this.visible = true;
        // Restarts the fade-in from fully transparent.
        this.openAnimation = 0f;
        this.scroll = 0;
        this.dropdownOpen = false;
        this.dropdownSetting = null;
        this.draggingSetting = null;
        
        // Set initial active group
        this.activeGroup = null;
        // Picks the first group, in the module's order, that has at least one visible setting. If
        // none qualifies, activeGroup stays null and only the header and empty space are shown.
        for (SettingGroup group : module.settings.groups) {
            if (hasVisibleSettings(group)) {
                activeGroup = group.name;
                break;
            }
        }
    }

    /**
     * Closes the flyout.
     */
    public void close() {
        this.visible = false;
        // Clearing module makes render and mouseClicked return early. mouseDragged stops as well,
        // because it checks visible first.
        this.module = null;
        this.dropdownOpen = false;
    }

    /**
     * Checks if the flyout is visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Gets the module this flyout is for.
     */
    public Module getModule() {
        return module;
    }

    /**
     * Checks if a point is within the flyout bounds.
     */
    public boolean contains(int mouseX, int mouseY) {
        // Uses the same height that render draws with. Both edges are inclusive, so the hit area
        // spans WIDTH + 1 columns.
        if (!visible) return false;
        int h = getHeight();
        return mouseX >= x && mouseX <= x + WIDTH && mouseY >= y && mouseY <= y + h;
    }

    /**
     * Renders the flyout.
     */
    public void render(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // A closed panel draws nothing.
        if (!visible || module == null) return;

        // Animate opening
        openAnimation = Mth.lerp(0.2f, openAnimation, 1f);
        float alpha = openAnimation;

        // The height is computed before the on-screen clamp, because the clamp needs it.
        int h = getHeight();
        
        // Keep on screen
        int screenWidth = HuntressClient.mc.getWindow().getGuiScaledWidth();
        int screenHeight = HuntressClient.mc.getWindow().getGuiScaledHeight();
        // Pulls the panel left or up so its right and bottom edges stay 10 pixels inside the
        // screen; on a 480-wide screen x becomes at most 250. The top check runs last, so a panel
        // taller than the screen is pinned at y = 10 and overflows the bottom.
        if (x + WIDTH > screenWidth - 10) x = screenWidth - WIDTH - 10;
        if (y + h > screenHeight - 10) y = screenHeight - h - 10;
        if (y < 10) y = 10;

        // Drop shadow
        ctx.fill(x + 3, y + 3, x + WIDTH + 3, y + h + 3, Colors.withAlpha(0x000000, (int) (alpha * 80)));
        
        // Main background
        ctx.fill(x, y, x + WIDTH, y + h, Colors.withAlpha(BG_PANEL, (int) (alpha * 240)));
        
        // Subtle border
        RenderUtils.rectOutline(ctx, x, y, WIDTH, h, Colors.withAlpha(BORDER_SUBTLE, (int) (alpha * 255)), 1);

        // Render header
        renderHeader(ctx, mouseX, mouseY, alpha);

        // Render tabs
        int contentY = y + HEADER_HEIGHT;
        // Tabs appear only when more than one group has visible settings. With a single group, the
        // rows start right below the header.
        List<SettingGroup> visibleGroups = getVisibleGroups();
        
        if (visibleGroups.size() > 1) {
            renderTabs(ctx, mouseX, mouseY, visibleGroups, alpha);
            contentY += TAB_HEIGHT;
        }

        // Render settings for active group
        renderSettings(ctx, mouseX, mouseY, contentY, alpha);

        // Render dropdown overlay if open
        if (dropdownOpen && dropdownSetting != null) {
            // Drawn last so the option list covers the rows beneath it.
            renderDropdown(ctx, mouseX, mouseY, alpha);
        }
    }

    /**
     * Draws the title, the editor glyph and the close glyph. The glyph hover boxes here must match
     * those in mouseClicked, which repeats the same arithmetic.
     */
    private void renderHeader(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float alpha) {
        // Header background
        ctx.fill(x + 1, y + 1, x + WIDTH - 1, y + HEADER_HEIGHT, Colors.withAlpha(BG_HEADER, (int) (alpha * 248)));
        
        // Header bottom border
        ctx.fill(x + 1, y + HEADER_HEIGHT - 1, x + WIDTH - 1, y + HEADER_HEIGHT, Colors.withAlpha(BORDER_SUBTLE, (int) (alpha * 60)));

        // Module name
        String title = module.title;
        ctx.text(font(), title, x + 10, y + 10, Colors.withAlpha(TEXT_PRIMARY, (int) (alpha * 255)), false);

        // Full Editor button
        int fullBtnX = x + WIDTH - 55;
        int fullBtnY = y + 10;
        // The editor glyph's hover box is 32 pixels wide and 16 tall, larger than the glyph
        // itself.
        boolean fullHovered = mouseX >= fullBtnX - 2 && mouseX <= fullBtnX + 30 && mouseY >= fullBtnY - 4 && mouseY <= fullBtnY + 12;
        int fullColor = fullHovered ? BG_TAB_ACTIVE : TEXT_MUTED;
        ctx.text(font(), "⚙", fullBtnX, fullBtnY, Colors.withAlpha(fullColor, (int) (alpha * 255)), false);

        // Close button
        int closeX = x + WIDTH - 20;
        int closeY = y + 10;
        boolean closeHovered = mouseX >= closeX - 4 && mouseX <= closeX + 12 && mouseY >= closeY - 4 && mouseY <= closeY + 12;
        int closeColor = closeHovered ? BG_TAB_ACTIVE : TEXT_MUTED;
        ctx.text(font(), "✕", closeX, closeY, Colors.withAlpha(closeColor, (int) (alpha * 255)), false);
    }

    /**
     * Setting types that have no inline control here; their rows show a hint pointing to the full
     * editor instead of a value.
     */
    private boolean isComplexSetting(Setting<?> setting) {
        return setting instanceof BlockListSetting || setting instanceof ItemListSetting || setting instanceof EntityTypeListSetting || 
               setting instanceof ColorSetting || 
               setting instanceof StringSetting || 
               setting instanceof BlockDataSetting || setting instanceof GenericSetting;
    }

    /**
     * Lays tabs out left to right, each as wide as its text plus 16 pixels, with 4 pixels between
     * them. mouseClicked recomputes this same layout to find the clicked tab, so both must change
     * together. Tabs that run past the right edge are still drawn, with no wrapping.
     */
    private void renderTabs(GuiGraphicsExtractor ctx, int mouseX, int mouseY, List<SettingGroup> groups, float alpha) {
        int tabY = y + HEADER_HEIGHT;
        int tabX = x + 4;
        
        for (SettingGroup group : groups) {
            String name = group.name;
            int tabWidth = font().width(name) + 16;
            boolean isActive = name.equals(activeGroup);
            boolean hovered = mouseX >= tabX && mouseX <= tabX + tabWidth && mouseY >= tabY + 2 && mouseY <= tabY + TAB_HEIGHT - 2;

            // Tab background (only for active or hover)
            int bg = isActive ? BG_TAB_ACTIVE : (hovered ? BG_TAB : 0x00000000);
            // Zero marks an idle tab, which gets no background fill.
            if (bg != 0) {
                ctx.fill(tabX, tabY + 2, tabX + tabWidth, tabY + TAB_HEIGHT - 2, Colors.withAlpha(bg, (int) (alpha * 255)));
            }

            // Tab text
            int textColor = isActive ? TEXT_PRIMARY : TEXT_SECONDARY;
            ctx.text(font(), name, tabX + 8, tabY + 8, Colors.withAlpha(textColor, (int) (alpha * 255)), false);

            tabX += tabWidth + 4;
        }
        
        // Tab bar border
        ctx.fill(x + 1, y + HEADER_HEIGHT + TAB_HEIGHT - 1, x + WIDTH - 1, y + HEADER_HEIGHT + TAB_HEIGHT, Colors.withAlpha(BORDER_SUBTLE, (int) (alpha * 40)));
    }

    /**
     * Draws the active group's visible rows inside a scissor box, refreshes hoveredSetting for the
     * next click, and adds a scrollbar when the rows overflow.
     */
    private void renderSettings(GuiGraphicsExtractor ctx, int mouseX, int mouseY, int startY, float alpha) {
        if (activeGroup == null) return;
        
        SettingGroup group = module.settings.getGroup(activeGroup);
        if (group == null) return;

        List<Setting<?>> visibleSettings = getVisibleSettings(group);
        if (visibleSettings.isEmpty()) return;

        // Calculate scroll
        int contentHeight = getHeight() - (startY - y) - 4;
        int totalHeight = visibleSettings.size() * SETTING_HEIGHT;
        int maxScroll = Math.max(0, totalHeight - contentHeight);
        // Clamping here catches both overscroll from mouseScrolled and a list that has shrunk
        // since the last frame.
        scroll = Mth.clamp(scroll, 0, maxScroll);

        // Scissor for scrolling
        ctx.enableScissor(x, startY, x + WIDTH, y + getHeight() - 2);

        // Rows start 2 pixels below the tabs and shift up by the scroll offset.
        int settingY = startY + 2 - (int) scroll;

        // Cleared before the loop, so if no drawn row contains the pointer, a click hits no
        // setting. Only rows that pass the visibility test below can set it.
        hoveredSetting = null;

        for (Setting<?> setting : visibleSettings) {
            // Skips rows that lie wholly above the content area or below the panel. Rows cut by an
            // edge are still drawn and are clipped by the scissor.
            if (settingY + SETTING_HEIGHT > startY && settingY < y + getHeight()) {
                renderSetting(ctx, setting, x + 4, settingY, WIDTH - 8, mouseX, mouseY, alpha);
            }
            settingY += SETTING_HEIGHT;
        }

        ctx.disableScissor();
        // A row partly under the header or tab bar is hovered only where it shows.
        if (mouseY < startY) hoveredSetting = null;

        // Scrollbar
        if (maxScroll > 0) {
            // Thumb length is proportional to the visible fraction, with a minimum of 20 pixels.
            // With 316 of 520 pixels visible it is 316 * 316 / 520 = 192.
            int scrollbarHeight = Math.max(20, (contentHeight * contentHeight) / totalHeight);
            // The thumb travels the remaining track, 316 - 192 = 124 pixels in that example, in
            // proportion to scroll / maxScroll.
            int scrollbarY = startY + (int) ((contentHeight - scrollbarHeight) * (scroll / maxScroll));
            ctx.fill(x + WIDTH - 4, scrollbarY, x + WIDTH - 2, scrollbarY + scrollbarHeight, Colors.withAlpha(0xFFFFFF, (int) (alpha * 60)));
        }
    }

    /**
     * Draws one row: the title on the left and a control chosen by setting type. Number sliders
     * span the row width along its bottom instead of sitting on the right.
     */
    private void renderSetting(GuiGraphicsExtractor ctx, Setting<?> setting, int sx, int sy, int sw, int mouseX, int mouseY, float alpha) {
        // Both edges are inclusive, so a pointer on the line shared by two rows counts for both,
        // and the later row in the loop wins.
        boolean hovered = mouseX >= sx && mouseX <= sx + sw && mouseY >= sy && mouseY <= sy + SETTING_HEIGHT;
        
        if (hovered) hoveredSetting = setting;

        // Hover background
        if (hovered) {
            ctx.fill(sx, sy, sx + sw, sy + SETTING_HEIGHT, Colors.withAlpha(BG_SETTING_HOVER, (int) (alpha * 255)));
        }

        // Setting name
        String name = setting.title;
        // Centres an 8-pixel text line in the 26-pixel row, 9 pixels from the top.
        int nameY = sy + (SETTING_HEIGHT - 8) / 2;
        ctx.text(font(), name, sx + 4, nameY, Colors.withAlpha(TEXT_SECONDARY, (int) (alpha * 255)), false);

        // Setting control (right side)
        int controlX = sx + sw - 4;

        // Branch order matters. The four inline types are tested before isComplexSetting, and
        // every other type falls through to plain text.
        if (setting instanceof BoolSetting boolSetting) {
            renderToggle(ctx, boolSetting, controlX - TOGGLE_WIDTH, sy + (SETTING_HEIGHT - TOGGLE_HEIGHT) / 2, alpha);
        } else if (setting instanceof EnumSetting<?> enumSetting) {
            renderEnumControl(ctx, enumSetting, controlX, nameY, alpha);
        } else if (setting instanceof DoubleSetting doubleSetting) {
            // The slider sits 4 pixels above the row's bottom. mouseDragged maps the pointer onto
            // the same span, from x + 8 to x + 8 + WIDTH - 16.
            renderSlider(ctx, doubleSetting, sx + 4, sy + SETTING_HEIGHT - SLIDER_HEIGHT - 4, sw - 8, alpha);
        } else if (setting instanceof IntSetting intSetting) {
            renderIntSlider(ctx, intSetting, sx + 4, sy + SETTING_HEIGHT - SLIDER_HEIGHT - 4, sw - 8, alpha);
        } else if (isComplexSetting(setting)) {
            String hint = "click ⚙";
            int hintWidth = font().width(hint);
            ctx.text(font(), hint, controlX - hintWidth, nameY, Colors.withAlpha(BG_TAB_ACTIVE, (int) (alpha * 180)), false);
        } else {
            // Show value as text
            String value = setting.get().toString();
            // Strings longer than 15 characters are cut to 12 plus an ellipsis, which keeps the
            // result at 15 characters.
            if (value.length() > 15) value = value.substring(0, 12) + "...";
            int valueWidth = font().width(value);
            ctx.text(font(), value, controlX - valueWidth, nameY, Colors.withAlpha(TEXT_MUTED, (int) (alpha * 255)), false);
        }
    }

    /**
     * The knob is a 12-pixel square inset by 2 pixels: at tx + 2 when off and at tx + 18 when on,
     * so it stays inside both ends of the 32-pixel track.
     */
    private void renderToggle(GuiGraphicsExtractor ctx, BoolSetting setting, int tx, int ty, float alpha) {
        boolean on = setting.get();
        
        // Track
        int trackColor = on ? BG_TOGGLE_ON : BG_TOGGLE_OFF;
        ctx.fill(tx, ty, tx + TOGGLE_WIDTH, ty + TOGGLE_HEIGHT, Colors.withAlpha(trackColor, (int) (alpha * 255)));

        // Knob
        int knobX = on ? tx + TOGGLE_WIDTH - TOGGLE_HEIGHT + 2 : tx + 2;
        ctx.fill(knobX, ty + 2, knobX + TOGGLE_HEIGHT - 4, ty + TOGGLE_HEIGHT - 2, Colors.withAlpha(TEXT_PRIMARY, (int) (alpha * 255)));
    }

    /**
     * Right-aligns a box holding the current value and an arrow. The 20 pixels beyond the text
     * leave room for the arrow at rightX - 12.
     */
    private void renderEnumControl(GuiGraphicsExtractor ctx, EnumSetting<?> setting, int rightX, int ty, float alpha) {
        String value = setting.get().toString();
        int valueWidth = font().width(value);
        int bgX = rightX - valueWidth - 20;

        // Value background
        ctx.fill(bgX, ty - 2, rightX, ty + 10, Colors.withAlpha(BG_DROPDOWN, (int) (alpha * 255)));
        
        // Value text
        ctx.text(font(), value, bgX + 4, ty, Colors.withAlpha(TEXT_PRIMARY, (int) (alpha * 255)), false);
        
        // Dropdown arrow
        ctx.text(font(), "▼", rightX - 12, ty, Colors.withAlpha(TEXT_MUTED, (int) (alpha * 200)), false);
    }

    private void renderSlider(GuiGraphicsExtractor ctx, DoubleSetting setting, int sx, int sy, int sw, float alpha) {
        double min = setting.min;
        double max = setting.max;
        double value = setting.get();
        // Fraction of the range that is filled. For example, min 0, max 10 and value 2.5 give
        // 0.25, a quarter of the track.
        double progress = (value - min) / (max - min);

        // Track
        ctx.fill(sx, sy, sx + sw, sy + SLIDER_HEIGHT, Colors.withAlpha(BG_SLIDER_TRACK, (int) (alpha * 255)));
        
        // Fill
        int fillWidth = (int) (sw * progress);
        ctx.fill(sx, sy, sx + fillWidth, sy + SLIDER_HEIGHT, Colors.withAlpha(BG_SLIDER_FILL, (int) (alpha * 255)));

        // Value label above slider
        String valueStr = String.format("%.2f", value);
        int valueWidth = font().width(valueStr);
        ctx.text(font(), valueStr, sx + sw - valueWidth, sy - 10, Colors.withAlpha(TEXT_MUTED, (int) (alpha * 200)), false);
    }

    private void renderIntSlider(GuiGraphicsExtractor ctx, IntSetting setting, int sx, int sy, int sw, float alpha) {
        int min = setting.min;
        int max = setting.max;
        int value = setting.get();
        // Casting to double first keeps integer division from truncating the fraction to 0.
        double progress = (double) (value - min) / (max - min);

        // Track
        ctx.fill(sx, sy, sx + sw, sy + SLIDER_HEIGHT, Colors.withAlpha(BG_SLIDER_TRACK, (int) (alpha * 255)));
        
        // Fill
        int fillWidth = (int) (sw * progress);
        ctx.fill(sx, sy, sx + fillWidth, sy + SLIDER_HEIGHT, Colors.withAlpha(BG_SLIDER_FILL, (int) (alpha * 255)));

        // Value label
        String valueStr = String.valueOf(value);
        int valueWidth = font().width(valueStr);
        ctx.text(font(), valueStr, sx + sw - valueWidth, sy - 10, Colors.withAlpha(TEXT_MUTED, (int) (alpha * 200)), false);
    }

    /**
     * Lists every constant of the setting's enum in declaration order, 18 pixels per option, in a
     * 96-wide box at a fixed spot near the panel's right edge. The selected constant gets the
     * accent fill and a hovered one gets the faint hover fill.
     */
    private void renderDropdown(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float alpha) {
        if (dropdownSetting instanceof EnumSetting<?> enumSetting) {
            // getDeclaringClass makes constants that have their own bodies still resolve to the
            // enum type's full constant list.
            Enum<?>[] values = enumSetting.get().getDeclaringClass().getEnumConstants();
            int dropdownHeight = values.length * 18 + 4;
            int dropdownX = x + WIDTH - 100;
            int dropdownY = y + HEADER_HEIGHT + TAB_HEIGHT + 20;

            // Background
            ctx.fill(dropdownX, dropdownY, dropdownX + 96, dropdownY + dropdownHeight, Colors.withAlpha(BG_PANEL, (int) (alpha * 250)));
            
            // Border
            RenderUtils.rectOutline(ctx, dropdownX, dropdownY, 96, dropdownHeight, Colors.withAlpha(BORDER_SUBTLE, (int) (alpha * 255)), 1);

            int optionY = dropdownY + 2;
            for (Enum<?> value : values) {
                boolean selected = value.equals(enumSetting.get());
                boolean hovered = mouseX >= dropdownX && mouseX <= dropdownX + 96 && mouseY >= optionY && mouseY <= optionY + 18;

                if (hovered || selected) {
                    ctx.fill(dropdownX + 2, optionY, dropdownX + 94, optionY + 18, Colors.withAlpha(selected ? BG_TOGGLE_ON : BG_SETTING_HOVER, (int) (alpha * 255)));
                }

                ctx.text(font(), value.toString(), dropdownX + 6, optionY + 5, Colors.withAlpha(TEXT_PRIMARY, (int) (alpha * 255)), false);
                optionY += 18;
            }
        }
    }

    /**
     * Handles mouse click. Returns true if the click was consumed.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        // Ignored while closed, so the host handles the click.
        if (!visible || module == null) return false;
        // A drag moves only the slider its click started on.
        draggingSetting = null;
        // A click outside the panel dismisses it and returns false, leaving the click for the
        // host.
        if (!contains(mouseX, mouseY)) {
            close();
            return false;
        }

        // Check close button
        int closeX = x + WIDTH - 20;
        int closeY = y + 10;
        if (mouseX >= closeX - 4 && mouseX <= closeX + 12 && mouseY >= closeY - 4 && mouseY <= closeY + 12) {
            close();
            return true;
        }

        // Check full editor button
        int fullBtnX = x + WIDTH - 55;
        int fullBtnY = y + 10;
        if (mouseX >= fullBtnX - 2 && mouseX <= fullBtnX + 30 && mouseY >= fullBtnY - 4 && mouseY <= fullBtnY + 12) {
            // Kept in a local because close clears module before the screen is built.
            Module mod = module;
            close();
            HuntressClient.mc.setScreen(new ModuleScreen(GuiThemes.get(), mod));
            return true;
        }

        // Check dropdown first
        if (dropdownOpen && dropdownSetting instanceof EnumSetting<?> enumSetting) {
            if (handleDropdownClick(enumSetting, mouseX, mouseY)) return true;
        }

        // Check tabs
        List<SettingGroup> groups = getVisibleGroups();
        if (groups.size() > 1) {
            // Mirrors the layout in renderTabs. A hit switches group, resets scroll so the new
            // group starts at its top, and closes any list.
            int tabY = y + HEADER_HEIGHT;
            int tabX = x + 4;
            for (SettingGroup group : groups) {
                String name = group.name;
                int tabWidth = font().width(name) + 16;
                if (mouseX >= tabX && mouseX <= tabX + tabWidth && mouseY >= tabY + 2 && mouseY <= tabY + TAB_HEIGHT - 2) {
                    activeGroup = name;
                    scroll = 0;
                    dropdownOpen = false;
                    return true;
                }
                tabX += tabWidth + 4;
            }
        }

        // Check settings
        if (hoveredSetting != null) {
            // Relies on hoveredSetting from the last render. A click on a slider row only arms
            // dragging; the value changes in mouseDragged.
            draggingSetting = hoveredSetting;
            return handleSettingClick(hoveredSetting, mouseX, mouseY, button);
        }

        // Clicks on empty areas inside the panel are still consumed.
        return true; // Consume click within flyout
    }

    /**
     * Toggles booleans and cycles enums. Other types, sliders included, get no click action here,
     * but the click still counts as consumed.
     */
    private boolean handleSettingClick(Setting<?> setting, int mouseX, int mouseY, int button) {
        if (setting instanceof BoolSetting boolSetting) {
            boolSetting.set(!boolSetting.get());
            return true;
        } else if (setting instanceof EnumSetting<?> enumSetting) {
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                // Left click - cycle forward
                cycleEnumForward(enumSetting);
            } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                // Right click - cycle backward
                cycleEnumBackward(enumSetting);
            }
            return true;
        }
        return true;
    }

    /**
     * Uses the ordinal as an index into getEnumConstants, which returns constants in ordinal
     * order. The modulo wraps the last constant back to the first, so ordinal 2 of 3 goes to 0.
     */
    private void cycleEnumForward(EnumSetting setting) {
        Enum current = (Enum) setting.get();
        Object[] values = current.getDeclaringClass().getEnumConstants();
        int index = current.ordinal();
        index = (index + 1) % values.length;
        setting.set(values[index]);
    }

    /**
     * Adding values.length before the modulo keeps the index non-negative: ordinal 0 of 3 gives (0
     * - 1 + 3) % 3 = 2.
     */
    private void cycleEnumBackward(EnumSetting setting) {
        Enum current = (Enum) setting.get();
        Object[] values = current.getDeclaringClass().getEnumConstants();
        int index = current.ordinal();
        index = (index - 1 + values.length) % values.length;
        setting.set(values[index]);
    }

    /**
     * Ignores the pointer position, so no option is picked here. The list closes and the click is
     * swallowed.
     */
    private boolean handleDropdownClick(EnumSetting<?> setting, int mouseX, int mouseY) {
        // Any click closes the dropdown
        dropdownOpen = false;
        dropdownSetting = null;
        return true;
    }

    /**
     * Handles mouse drag for sliders.
     */
    public boolean mouseDragged(int mouseX, int mouseY, int button, double deltaX, double deltaY) {
        // Dragging only adjusts the setting whose row the drag's click landed on, wherever the
        // pointer moves afterwards.
        if (!visible || draggingSetting == null) return false;

        // Maps the pointer's x linearly onto the range across the slider span, clamped to its
        // ends. For example, mouseX = x + 110 gives (110 - 8) / 204 = 0.5, the midpoint.
        if (draggingSetting instanceof DoubleSetting doubleSetting) {
            int sx = x + 8;
            int sw = WIDTH - 16;
            double progress = Mth.clamp((double) (mouseX - sx) / sw, 0, 1);
            double value = doubleSetting.min + progress * (doubleSetting.max - doubleSetting.min);
            doubleSetting.set(value);
            return true;
        } else if (draggingSetting instanceof IntSetting intSetting) {
            int sx = x + 8;
            int sw = WIDTH - 16;
            double progress = Mth.clamp((double) (mouseX - sx) / sw, 0, 1);
            // The cast truncates toward the minimum, so the maximum is reached only at the far
            // right. With a range of 0 to 10, progress 0.95 gives 9.
            int value = intSetting.min + (int) (progress * (intSetting.max - intSetting.min));
            intSetting.set(value);
            return true;
        }
        
        // Other types ignore drags and report them as not consumed.
        return false;
    }

    /**
     * Handles mouse scroll.
     */
    public boolean mouseScrolled(int mouseX, int mouseY, double amount) {
        // Scrolls only while the pointer is over the panel.
        if (!visible || !contains(mouseX, mouseY)) return false;
        
        // Moves 20 pixels per scroll unit, with positive amounts moving the list up. The result is
        // not clamped until the next render.
        scroll -= amount * 20;
        return true;
    }

    /**
     * Adds the header, the tab bar when there are several groups, and up to 12 rows plus 8 pixels
     * of padding, with a floor of 78. A single group with one row gives 28 + 26 + 8 = 62, which is
     * raised to 78.
     */
    private int getHeight() {
        // Returns before getVisibleGroups, which reads module.settings.
        if (module == null) return HEADER_HEIGHT;
        
        List<SettingGroup> groups = getVisibleGroups();
        int height = HEADER_HEIGHT;
        
        if (groups.size() > 1) {
            height += TAB_HEIGHT;
        }
        
        if (activeGroup != null) {
            SettingGroup group = module.settings.getGroup(activeGroup);
            if (group != null) {
                List<Setting<?>> settings = getVisibleSettings(group);
                int settingsToShow = Math.min(settings.size(), MAX_VISIBLE_SETTINGS);
                height += settingsToShow * SETTING_HEIGHT + 8;
            }
        }
        
        return Math.max(height, HEADER_HEIGHT + 50);
    }

    /**
     * Rebuilt on every call, so a setting whose visibility changes shows up on the next frame.
     * render, getHeight and mouseClicked each call it.
     */
    private List<SettingGroup> getVisibleGroups() {
        List<SettingGroup> visible = new ArrayList<>();
        for (SettingGroup group : module.settings.groups) {
            if (hasVisibleSettings(group)) {
                visible.add(group);
            }
        }
        return visible;
    }

    /**
     * Returns true as soon as one visible setting is found, so an empty group counts as hidden.
     */
    private boolean hasVisibleSettings(SettingGroup group) {
        for (Setting<?> setting : group) {
            if (setting.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same filter as hasVisibleSettings, keeping the group's order.
     */
    private List<Setting<?>> getVisibleSettings(SettingGroup group) {
        List<Setting<?>> visible = new ArrayList<>();
        for (Setting<?> setting : group) {
            if (setting.isVisible()) {
                visible.add(setting);
            }
        }
        return visible;
    }
}
