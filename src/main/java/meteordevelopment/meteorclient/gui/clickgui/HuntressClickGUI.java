package meteordevelopment.meteorclient.gui.clickgui;

import static meteordevelopment.meteorclient.HuntressClient.mc;

import java.awt.Color;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.renderer.PanelShadow;
import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.tabs.builtin.ModulesTab;
import meteordevelopment.meteorclient.gui.tabs.builtin.ProfilesTab;
import meteordevelopment.meteorclient.settings.BlockListSetting;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EntityTypeListSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.ItemListSetting;
import meteordevelopment.meteorclient.settings.KeybindSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StatusEffectListSetting;
import meteordevelopment.meteorclient.settings.StringListSetting;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.favorites.Favorites;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.profiles.Profile;
import meteordevelopment.meteorclient.systems.profiles.Profiles;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.lwjgl.glfw.GLFW;

public class HuntressClickGUI extends TabScreen
{

    // ═══════════════════════════════════════════════════════════
    //  DESIGN TOKENS
    // ═══════════════════════════════════════════════════════════

    private static final int BG_OVERLAY = 0xB0000000;
    private static final int BG_PANEL = 0xF0101016;
    private static final int BG_HEADER = 0xF8141420;
    private static final int BG_MODULE_HOVER = 0x10FFFFFF;

    private static final int TEXT_PRIMARY = 0xFFFFFFFF;
    private static final int TEXT_SECONDARY = 0xFFB8B4E0;
    private static final int TEXT_MUTED = 0xFF606070;
    private static final int TEXT_ACTIVE = 0xFF3B82F6;

    private static final int BORDER_SUBTLE = 0x20FFFFFF;
    private static final int BORDER_HEADER = 0x30FFFFFF;

    private static final int GUIDE_COLOR = 0x803B82F6;

    private static final int PANEL_WIDTH = 145;
    private static final int HEADER_HEIGHT = 26;
    private static final int MODULE_HEIGHT = 22;
    private static final int PANEL_GAP = 10;
    private static final int PANEL_PADDING = 4;
    private static final int MAX_VISIBLE_MODULES = 14;
    private static final int SEARCH_WIDTH = 280;
    private static final int SEARCH_HEIGHT = 28;
    private static final int SEARCH_Y = 16;
    private static final int DEFAULT_START_X = 20;
    private static final int DEFAULT_START_Y = 60;
    private static final int DEFAULT_MAX_COLS = 6;
    private static final int DEFAULT_ROW_HEIGHT = 320;

    /**
     * This acts as a synthetic category, so the favorites panel's position and collapse state are
     * stored like any real category.
     */
    private static final Category FAVORITES_CATEGORY = new Category("\u2605 Favorites");
    private static final int STAR_SIZE = 10;
    private static final int STAR_RIGHT_PAD = 4;

    // ═══════════════════════════════════════════════════════════
    //  STATE
    // ═══════════════════════════════════════════════════════════

    private final List<CategoryPanel> panels = new ArrayList<>();
    private final PanelConfig config = PanelConfig.get();

    private CategoryPanel draggingPanel = null;
    private int dragOffsetX;
    private int dragOffsetY;

    private List<SnapManager.SnapGuide> activeGuides = new ArrayList<>();

    private Module hoveredModule = null;
    private String searchQuery = "";
    private boolean searchFocused = false;

    private Module settingsModule = null;
    private int settingsX, settingsY;
    private static final int SETTINGS_WIDTH = 240;
    private static final int SETTINGS_ROW_HEIGHT = 24;

    // Tooltip hover tracking for settings
    private Setting<?> hoveredSetting = null;
    private long hoverStartedMs = -1;
    private static final long TOOLTIP_HOVER_DELAY_MS = 400;
    private int tooltipDocsX0, tooltipDocsY0, tooltipDocsX1, tooltipDocsY1;
    private String tooltipDocsUrl = null;
    // Where the pointer was when the tooltip appeared, and the area from there to its far corner
    private int tooltipAnchorX, tooltipAnchorY, tooltipX0, tooltipY0, tooltipX1, tooltipY1;
    private boolean tooltipShown = false;

    private int screenWidth;
    private int screenHeight;

    // ═══════════════════════════════════════════════════════════
    //  PROFILE DROPDOWN STATE
    // ═══════════════════════════════════════════════════════════
    private boolean profileDropdownOpen = false;
    private String lastLoadedProfile;

    // Row click targets (recomputed each render)
    private int profileBtnX,
            profileBtnY,
            profileBtnW,
            profileBtnH;
    /**
     * These are recomputed on every render of the open menu, and hold the click targets for the
     * next click.
     */
    private final List<int[]> profileRowRects = new ArrayList<>();
    private int[] profileManageRowRect = null;

    private static final String PROFILE_DEFAULT_LABEL = "(default)";
    private static final int PROFILE_BTN_H = 20;
    private static final int PROFILE_BTN_PAD_X = 10;
    private static final int PROFILE_BTN_MARGIN = 10;
    private static final int PROFILE_ROW_H = 18;
    private static final int PROFILE_MENU_PAD_X = 8;
    private static final String PROFILE_CHEVRON = " \u25be";

    // ═══════════════════════════════════════════════════════════
    //  LIFECYCLE
    // ═══════════════════════════════════════════════════════════

    public HuntressClickGUI(GuiTheme theme)
    {
        super(theme, Tabs.get(ModulesTab.class));
        initializePanels();
        initializeProfileDropdown();
    }

    /**
     * The name starts as the first profile in the list, or the placeholder label when the list is
     * empty or null.
     */
    private void initializeProfileDropdown()
    {
        if (lastLoadedProfile == null)
        {
            var all = Profiles.get().getAll();
            if (all != null && !all.isEmpty())
            {
                lastLoadedProfile = all.get(0).name.get();
            }
            else
            {
                lastLoadedProfile = PROFILE_DEFAULT_LABEL;
            }
        }
    }

    /**
     * This runs every frame before the button is drawn. If the remembered name is unset, the
     * placeholder, or no longer matches any profile, it falls back to the first profile, or to the
     * placeholder when there are none.
     */
    private void validateLastLoadedProfile()
    {
        if (lastLoadedProfile == null || PROFILE_DEFAULT_LABEL.equals(lastLoadedProfile))
        {
            var all = Profiles.get().getAll();
            if (all != null && !all.isEmpty()) lastLoadedProfile = all.get(0).name.get();
            else lastLoadedProfile = PROFILE_DEFAULT_LABEL;
            return;
        }
        var all = Profiles.get().getAll();
        boolean found = false;
        if (all != null)
        {
            for (var p : all)
            {
                if (lastLoadedProfile.equals(p.name.get()))
                {
                    found = true;
                    break;
                }
            }
        }
        if (!found)
        {
            if (all != null && !all.isEmpty()) lastLoadedProfile = all.get(0).name.get();
            else lastLoadedProfile = PROFILE_DEFAULT_LABEL;
        }
    }

    private void initializePanels()
    {
        panels.clear();
        int index = 0;
        // The favorites panel exists only while at least one module is a favorite. When it does
        // exist it takes layout slot 0, which moves every category's default position one slot
        // along.
        if (Favorites.get().hasAnyModuleFavorites())
        {
            PanelConfig.PanelPosition pos = config.getPositionOrDefault(
                    FAVORITES_CATEGORY, index,
                    PANEL_WIDTH, PANEL_GAP, DEFAULT_START_X, DEFAULT_START_Y,
                    DEFAULT_MAX_COLS, DEFAULT_ROW_HEIGHT);
            // The favorites panel gets an empty list because getModules fills it from Favorites on
            // every call.
            CategoryPanel favPanel = new CategoryPanel(FAVORITES_CATEGORY, new ArrayList<>(), pos.x, pos.y);
            favPanel.favoritesPanel = true;
            favPanel.collapsed = pos.collapsed;
            favPanel.scroll = pos.scroll;
            panels.add(favPanel);
            index++;
        }
        for (Category category : Modules.loopCategories())
        {
            List<Module> modules = new ArrayList<>(Modules.get().getGroup(category));
            // Sorting works on a copy, case-insensitively by title, so the shared group list is
            // left untouched.
            modules.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.title, b.title));
            PanelConfig.PanelPosition pos = config.getPositionOrDefault(
                    category, index,
                    PANEL_WIDTH, PANEL_GAP, DEFAULT_START_X, DEFAULT_START_Y,
                    DEFAULT_MAX_COLS, DEFAULT_ROW_HEIGHT);
            CategoryPanel panel = new CategoryPanel(category, modules, pos.x, pos.y);
            panel.collapsed = pos.collapsed;
            panel.scroll = pos.scroll;
            panels.add(panel);
            index++;
        }
    }

    private List<Module> collectFavoriteModules()
    {
        List<Module> result = new ArrayList<>();
        for (String name : Favorites.get().getFavoriteModuleNames())
        {
            // Favorite names that no longer resolve to a module are skipped.
            Module m = Modules.get().get(name);
            if (m != null) result.add(m);
        }
        result.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.title, b.title));
        return result;
    }

    /**
     * This adds or removes the favorites panel right after a star toggle. A new panel goes to the
     * front, and the other panels' positions are not changed.
     */
    private void syncFavoritesPanel()
    {
        boolean hasAny = Favorites.get().hasAnyModuleFavorites();
        CategoryPanel existing = null;
        for (CategoryPanel p : panels)
        {
            if (p.favoritesPanel)
            {
                existing = p;
                break;
            }
        }
        if (hasAny && existing == null)
        {
            PanelConfig.PanelPosition pos = config.getPositionOrDefault(
                    FAVORITES_CATEGORY, 0,
                    PANEL_WIDTH, PANEL_GAP, DEFAULT_START_X, DEFAULT_START_Y,
                    DEFAULT_MAX_COLS, DEFAULT_ROW_HEIGHT);
            CategoryPanel favPanel = new CategoryPanel(FAVORITES_CATEGORY, new ArrayList<>(), pos.x, pos.y);
            favPanel.favoritesPanel = true;
            favPanel.collapsed = pos.collapsed;
            favPanel.scroll = pos.scroll;
            panels.add(0, favPanel);
        }
        else if (!hasAny && existing != null)
        {
            panels.remove(existing);
        }
    }

    /**
     * No widgets are built. Everything is drawn in renderCustom and hit-tested by hand in the
     * input handlers.
     */
    @Override
    public void initWidgets()
    {
    }

    // ═══════════════════════════════════════════════════════════
    //  RENDERING
    // ═══════════════════════════════════════════════════════════

    @Override
    public void renderCustom(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta)
    {
        screenWidth = mc.getWindow().getGuiScaledWidth();
        screenHeight = mc.getWindow().getGuiScaledHeight();

        if (draggingPanel != null)
        {
            // The drag ends by polling the live GLFW button state each frame, not through a
            // release event. When the button is found up, the final position is written and saved
            // asynchronously, and the snap guides are cleared.
            if (GLFW.glfwGetMouseButton(mc.getWindow().handle(), GLFW.GLFW_MOUSE_BUTTON_LEFT) != GLFW.GLFW_PRESS)
            {
                config.updatePosition(draggingPanel.category, draggingPanel.x, draggingPanel.y);
                config.saveAsync();
                draggingPanel = null;
                activeGuides.clear();
            }
            else
            {
                updateDragging(mouseX, mouseY);
            }
        }

        // Slider dragging is also polled. While the left button is held and a popup is open, the
        // row under the cursor is re-evaluated every frame. This includes the frame of the initial
        // click, so a slider value can be set twice by a single click.
        if (settingsModule != null && GLFW.glfwGetMouseButton(mc.getWindow().handle(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS)
        {
            updateSliderDrag(mouseX, mouseY);
        }

        ctx.fill(0, 0, screenWidth, screenHeight, BG_OVERLAY);

        renderSearchBar(ctx, mouseX, mouseY);
        validateLastLoadedProfile();
        renderProfileDropdownButton(ctx, mouseX, mouseY);

        hoveredModule = null;

        // Panels are drawn from the back of the list to the front, so index 0 (the panel clicked
        // most recently) is painted last and appears on top. mouseClicked walks the list forward,
        // so the panel that looks topmost is also the one that receives the click. The panel being
        // dragged is skipped here and drawn after the loop.
        for (int i = panels.size() - 1; i >= 0; i--)
        {
            CategoryPanel panel = panels.get(i);
            if (panel != draggingPanel)
            {
                panel.render(ctx, mouseX, mouseY, searchQuery, this);
            }
        }

        if (draggingPanel != null)
        {
            draggingPanel.render(ctx, mouseX, mouseY, searchQuery, this);
            renderSnapGuides(ctx);
        }

        // The module tooltip is suppressed while dragging or while a settings popup is open.
        if (hoveredModule != null && draggingPanel == null && settingsModule == null)
        {
            renderTooltip(ctx, mouseX, mouseY, hoveredModule);
        }

        if (profileDropdownOpen)
        {
            renderProfileDropdownMenu(ctx, mouseX, mouseY);
        }

        // Detect setting hover and render tooltip after delay
        Setting<?> prevHovered = hoveredSetting;
        hoveredSetting = null;
        tooltipDocsUrl = null;

        if (settingsModule != null)
        {
            renderInlineSettings(ctx, mouseX, mouseY);
        }

        // A shown tooltip stays open while the pointer is between the point where it appeared and
        // its far corner, so the pointer can be moved onto its docs link.
        if (tooltipShown && settingsModule != null && mouseX >= tooltipX0 && mouseX <= tooltipX1 && mouseY >= tooltipY0 && mouseY <= tooltipY1)
            hoveredSetting = prevHovered;
        tooltipShown = false;

        // Update hover tracking
        if (hoveredSetting != prevHovered)
        {
            hoverStartedMs = hoveredSetting != null ? System.currentTimeMillis() : -1;
        }

        if (hoveredSetting != null && hoverStartedMs > 0)
        {
            // The tooltip appears only after the same setting has been hovered for at least 400 ms
            // without interruption. It is placed by the pointer until then and stays put once
            // shown.
            if (System.currentTimeMillis() - hoverStartedMs >= TOOLTIP_HOVER_DELAY_MS)
            {
                renderSettingTooltip(ctx, mouseX, mouseY, hoveredSetting);
            }
            else
            {
                tooltipAnchorX = mouseX;
                tooltipAnchorY = mouseY;
            }
        }
    }

    private void renderSearchBar(GuiGraphicsExtractor ctx, int mouseX, int mouseY)
    {
        int x = (screenWidth / 2) - (SEARCH_WIDTH / 2);
        int y = SEARCH_Y;

        int bg = searchFocused ? 0xF8181824 : 0xF0101018;
        ctx.fill(x, y, x + SEARCH_WIDTH, y + SEARCH_HEIGHT, bg);
        int border = searchFocused ? TEXT_ACTIVE : BORDER_SUBTLE;
        RenderUtils.rectOutline(ctx, x, y, SEARCH_WIDTH, SEARCH_HEIGHT, border, 1);

        ctx.text(mc.font, "\u2315", x + 10, y + 10, TEXT_MUTED, false);
        int textX = x + 24;
        int textY = y + 10;

        if (searchQuery.isEmpty())
        {
            ctx.text(mc.font, "Search modules...", textX, textY, TEXT_MUTED, false);
        }
        else
        {
            ctx.text(mc.font, searchQuery, textX, textY, TEXT_PRIMARY, false);
        }

        // The cursor blinks on a 500 ms on, 500 ms off cycle based on wall-clock time.
        if (searchFocused && (System.currentTimeMillis() / 500) % 2 == 0)
        {
            int cursorX = textX + mc.font.width(searchQuery);
            ctx.fill(cursorX, textY - 1, cursorX + 1, textY + 9, TEXT_ACTIVE);
        }
    }

    private void renderSnapGuides(GuiGraphicsExtractor ctx)
    {
        for (SnapManager.SnapGuide guide : activeGuides)
        {
            if (guide.vertical)
            {
                ctx.fill(guide.position, guide.start, guide.position + 1, guide.end, GUIDE_COLOR);
            }
            else
            {
                ctx.fill(guide.start, guide.position, guide.end, guide.position + 1, GUIDE_COLOR);
            }
        }
    }

    private void renderTooltip(GuiGraphicsExtractor ctx, int mouseX, int mouseY, Module module)
    {
        String desc = module.description;
        if (desc == null || desc.isEmpty()) return;

        List<String> lines = wrapText(desc, 180);
        int tooltipW = 200;
        int tooltipH = lines.size() * 11 + 12;
        int tooltipX = mouseX + 12;
        int tooltipY = mouseY;

        // If the tooltip would pass the right edge, it moves to the left of the cursor. If it
        // would pass the bottom, it is pushed up.
        if (tooltipX + tooltipW > screenWidth) tooltipX = mouseX - tooltipW - 4;
        if (tooltipY + tooltipH > screenHeight) tooltipY = screenHeight - tooltipH - 4;

        ctx.fill(tooltipX, tooltipY, tooltipX + tooltipW, tooltipY + tooltipH, 0xF0101018);
        ctx.fill(tooltipX, tooltipY, tooltipX + tooltipW, tooltipY + 1, TEXT_ACTIVE);

        int textY = tooltipY + 6;
        for (String line : lines)
        {
            ctx.text(mc.font, line, tooltipX + 8, textY, TEXT_SECONDARY, false);
            textY += 11;
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  PROFILE DROPDOWN RENDERING
    // ═══════════════════════════════════════════════════════════

    private void renderProfileDropdownButton(GuiGraphicsExtractor ctx, int mouseX, int mouseY)
    {
        String label = (lastLoadedProfile != null ? lastLoadedProfile : PROFILE_DEFAULT_LABEL)
                + PROFILE_CHEVRON;
        int textW = mc.font.width(label);
        profileBtnW = textW + (PROFILE_BTN_PAD_X * 2);
        profileBtnH = PROFILE_BTN_H;
        profileBtnX = screenWidth - profileBtnW - PROFILE_BTN_MARGIN;
        profileBtnY = SEARCH_Y + 4;

        boolean hovered = inBounds(mouseX, mouseY, profileBtnX, profileBtnY, profileBtnW, profileBtnH);
        int bg = profileDropdownOpen ? 0xF8181824 : (hovered ? 0xF0141420 : 0xF0101018);
        ctx.fill(profileBtnX, profileBtnY, profileBtnX + profileBtnW, profileBtnY + profileBtnH, bg);
        int border = profileDropdownOpen ? BORDER_SUBTLE : TEXT_ACTIVE;
        RenderUtils.rectOutline(ctx, profileBtnX, profileBtnY, profileBtnW, profileBtnH, border, 1);

        int textX = profileBtnX + PROFILE_BTN_PAD_X;
        int textY = profileBtnY + 6;
        ctx.text(mc.font, label, textX, textY, TEXT_PRIMARY, false);
    }

    private void renderProfileDropdownMenu(GuiGraphicsExtractor ctx, int mouseX, int mouseY)
    {
        profileRowRects.clear();
        profileManageRowRect = null;

        List<Profile> all = Profiles.get().getAll();
        if (all == null) all = new ArrayList<>();

        String manageLabel = "Manage\u2026";
        int maxTextW = mc.font.width(manageLabel);
        for (var p : all)
        {
            String n = p.name.get();
            if (n == null) continue;
            maxTextW = Math.max(maxTextW, mc.font.width(n));
        }

        // The menu is at least as wide as the button, and menuX below right-aligns it with the
        // button's right edge.
        int menuW = Math.max(profileBtnW, maxTextW + (PROFILE_MENU_PAD_X * 2));
        int rowCount = all.size();
        // Height is one row per profile, a 1 px separator, and the Manage row. With 3 profiles
        // that is 3 * 18 + 1 + 18 = 73.
        int menuH = rowCount * PROFILE_ROW_H + 1 + PROFILE_ROW_H;

        int menuX = profileBtnX + profileBtnW - menuW;
        int menuY = profileBtnY + profileBtnH + 2;

        if (menuX < 2) menuX = 2;
        // If the menu would run past the bottom it is moved up to fit, but never above y = 2.
        if (menuY + menuH > screenHeight - 2) menuY = Math.max(2, screenHeight - menuH - 2);

        ctx.fill(menuX, menuY, menuX + menuW, menuY + menuH, 0xF0101018);
        RenderUtils.rectOutline(ctx, menuX, menuY, menuW, menuH, BORDER_SUBTLE, 1);

        int rowY = menuY;
        for (int i = 0; i < all.size(); i++)
        {
            var p = all.get(i);
            String n = p.name.get();
            if (n == null) n = "(unnamed)";
            boolean active = n.equals(lastLoadedProfile);
            boolean hovered = inBounds(mouseX, mouseY, menuX, rowY, menuW, PROFILE_ROW_H);

            if (hovered)
            {
                ctx.fill(menuX + 1, rowY, menuX + menuW - 1, rowY + PROFILE_ROW_H, 0x15FFFFFF);
            }

            int textColor = active ? TEXT_ACTIVE : (hovered ? TEXT_PRIMARY : TEXT_SECONDARY);
            ctx.text(mc.font, n, menuX + 8, rowY + 5, textColor, false);

            // Each rectangle is {x, y, w, h}, and its index matches the profile at the same index
            // in Profiles.getAll(). handleProfileDropdownClick relies on that pairing, and stops
            // at the shorter of the two lists if they drift apart between frames.
            profileRowRects.add(new int[]
            { menuX, rowY, menuW, PROFILE_ROW_H });
            rowY += PROFILE_ROW_H;
        }

        ctx.fill(menuX + 4, rowY, menuX + menuW - 4, rowY + 1, BORDER_SUBTLE);
        rowY += 1;

        boolean manageHovered = inBounds(mouseX, mouseY, menuX, rowY, menuW, PROFILE_ROW_H);
        if (manageHovered)
        {
            ctx.fill(menuX + 1, rowY, menuX + menuW - 1, rowY + PROFILE_ROW_H, 0x15FFFFFF);
        }
        int manageColor = manageHovered ? TEXT_PRIMARY : TEXT_SECONDARY;
        ctx.text(mc.font, manageLabel, menuX + 8, rowY + 5, manageColor, false);

        profileManageRowRect = new int[]
        { menuX, rowY, menuW, PROFILE_ROW_H };
    }

    /**
     * The test is half-open: the left and top edges are inside, and the right and bottom edges are
     * outside.
     */
    private static boolean inBounds(double mx, double my, int x, int y, int w, int h)
    {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private boolean handleProfileDropdownClick(double mx, double my)
    {
        List<Profile> all = Profiles.get().getAll();
        if (all != null)
        {
            for (int i = 0; i < profileRowRects.size() && i < all.size(); i++)
            {
                int[] r = profileRowRects.get(i);
                if (inBounds(mx, my, r[0], r[1], r[2], r[3]))
                {
                    var p = all.get(i);
                    p.load();
                    lastLoadedProfile = p.name.get();
                    profileDropdownOpen = false;
                    return true;
                }
            }
        }

        if (profileManageRowRect != null && inBounds(mx, my, profileManageRowRect[0], profileManageRowRect[1], profileManageRowRect[2], profileManageRowRect[3]))
        {
            // Open the profiles tab
            try
            {
                var tab = Tabs.get(ProfilesTab.class);
                if (tab != null)
                {
                    tab.openScreen(GuiThemes.get());
                }
            }
            catch (Exception ignored)
            {
            }
            profileDropdownOpen = false;
            return true;
        }

        // While the menu is open, any click is consumed and closes it, including clicks outside
        // the menu. Panels never receive that click.
        profileDropdownOpen = false;
        return true;
    }

    // ═══════════════════════════════════════════════════════════
    //  INTERACTIONS
    // ═══════════════════════════════════════════════════════════

    private void updateDragging(int mouseX, int mouseY)
    {
        if (draggingPanel == null) return;
        int targetX = mouseX - dragOffsetX;
        int targetY = mouseY - dragOffsetY;

        List<SnapManager.PanelBounds> others = new ArrayList<>();
        for (CategoryPanel panel : panels)
        {
            if (panel != draggingPanel)
            {
                // Neighbour heights follow the current search filter, so snapping lines up against
                // panels as they are currently drawn.
                others.add(new SnapManager.PanelBounds(panel.category.name, panel.x, panel.y, PANEL_WIDTH, panel.getHeight()));
            }
        }

        SnapManager.PanelBounds draggingBounds = new SnapManager.PanelBounds(
                draggingPanel.category.name, targetX, targetY, PANEL_WIDTH, draggingPanel.getHeight());
        SnapManager.SnapResult result = SnapManager.calculateSnap(draggingBounds, others, targetX, targetY, screenWidth, screenHeight);

        draggingPanel.x = result.x;
        draggingPanel.y = result.y;
        // Clamping is applied after snapping, so the header always stays on screen, even when a
        // snap target is off screen. The body can still run past the bottom edge.
        draggingPanel.x = Mth.clamp(draggingPanel.x, 0, screenWidth - PANEL_WIDTH);
        draggingPanel.y = Mth.clamp(draggingPanel.y, 0, screenHeight - HEADER_HEIGHT);

        // Guides are replaced every frame and drawn only while dragging.
        activeGuides = result.guides;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled)
    {
        double mx = click.x();
        double my = click.y();
        int button = click.button();

        // Profile dropdown button takes priority
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && inBounds(mx, my, profileBtnX, profileBtnY, profileBtnW, profileBtnH))
        {
            profileDropdownOpen = !profileDropdownOpen;
            return true;
        }

        // If dropdown is open, handle clicks on menu items
        if (profileDropdownOpen)
        {
            return handleProfileDropdownClick(mx, my);
        }

        // Tooltip docs link
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && hoveredSetting != null && tooltipDocsUrl != null)
        {
            // This tests against the link rectangle stored by the most recent tooltip draw, using
            // inclusive edges.
            if (mx >= tooltipDocsX0 && mx <= tooltipDocsX1 && my >= tooltipDocsY0 && my <= tooltipDocsY1)
            {
                String url = tooltipDocsUrl;
                try
                {
                    // The URI constructor throws on a malformed string. The exception is caught,
                    // so nothing opens and the click is still consumed.
                    new URI(url);
                    Util.getPlatform().openUri(url);
                }
                catch (Exception ignored)
                {
                }
                return true;
            }
        }

        // Settings popup
        if (settingsModule != null)
        {
            // A click outside the popup closes it and then continues to be handled by the search
            // bar and the panels in the same click.
            if (isInSettingsArea((int) mx, (int) my))
            {
                handleSettingsClick((int) mx, (int) my, button);
                return true;
            }
            else
            {
                settingsModule = null;
            }
        }

        // Search bar click
        int searchX = (screenWidth / 2) - (SEARCH_WIDTH / 2);
        if (mx >= searchX && mx <= searchX + SEARCH_WIDTH && my >= SEARCH_Y && my <= SEARCH_Y + SEARCH_HEIGHT)
        {
            searchFocused = true;
            settingsModule = null;
            return true;
        }
        // Any click that misses the search bar removes its focus but keeps the typed query.
        searchFocused = false;

        for (CategoryPanel panel : panels)
        {
            if (panel.contains((int) mx, (int) my))
            {
                // Removing and re-adding the panel while the for-each is still walking the list is
                // only safe because every path inside this if returns before the next iteration.
                // If any branch here ever falls through to the loop, the iterator will throw
                // ConcurrentModificationException. Moving the panel to index 0 makes it the first
                // candidate for later clicks and the last one drawn, so it ends up on top.
                panels.remove(panel);
                panels.add(0, panel);

                if (panel.headerContains((int) mx, (int) my))
                {
                    if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT)
                    {
                        draggingPanel = panel;
                        dragOffsetX = (int) mx - panel.x;
                        dragOffsetY = (int) my - panel.y;
                        settingsModule = null;
                        return true;
                    }
                    else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT)
                    {
                        panel.collapsed = !panel.collapsed;
                        config.updateCollapsed(panel.category, panel.x, panel.y, panel.collapsed);
                        config.saveAsync();
                        return true;
                    }
                }

                Module clickedModule = panel.getModuleAt((int) mx, (int) my, searchQuery);
                if (clickedModule != null)
                {
                    if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT
                            && panel.isStarHit(clickedModule, (int) mx, (int) my, searchQuery))
                    {
                        Favorites.get().toggleModule(clickedModule);
                        syncFavoritesPanel();
                        return true;
                    }
                    if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT)
                    {
                        clickedModule.toggle();
                        return true;
                    }
                    else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT)
                    {
                        settingsModule = clickedModule;
                        settingsX = panel.x + PANEL_WIDTH + 5;
                        // The popup opens beside the panel's right edge, slightly above the click,
                        // and its scroll is reset.
                        settingsY = Math.max(10, (int) my - 20);
                        settingsScroll = 0;
                        return true;
                    }
                }
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double hAmount, double vAmount)
    {
        if (settingsModule != null && isInSettingsArea((int) mouseX, (int) mouseY))
        {
            // The popup scrolls 40 px per wheel notch and is floored at 0 here. There is no upper
            // cap here.
            settingsScroll -= vAmount * 40;
            settingsScroll = Math.max(0, settingsScroll);
            return true;
        }
        for (CategoryPanel panel : panels)
        {
            if (panel.contains((int) mouseX, (int) mouseY) && !panel.collapsed)
            {
                // A panel scrolls one module row per notch. The upper bound is applied when the
                // panel renders, and the new offset is only saved at the next drag end, collapse
                // toggle or close.
                panel.scroll -= vAmount * MODULE_HEIGHT;
                panel.scroll = Math.max(0, panel.scroll);
                config.updateScroll(panel.category, panel.scroll);
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, hAmount, vAmount);
    }

    @Override
    public boolean keyPressed(KeyEvent input)
    {
        int key = input.key();

        // While waiting for a bind, the next key press is consumed. Escape clears the bind to -1,
        // and any other key becomes the bind.
        if (listeningForKeybind && settingsModule != null)
        {
            if (key == GLFW.GLFW_KEY_ESCAPE)
                settingsModule.keybind.set(true, -1, 0);
            else
                settingsModule.keybind.set(true, key, 0);
            listeningForKeybind = false;
            return true;
        }

        // Escape works in steps: it closes the popup first, then unfocuses and clears the search,
        // and only then closes the screen.
        if (key == GLFW.GLFW_KEY_ESCAPE)
        {
            if (settingsModule != null)
            {
                settingsModule = null;
                return true;
            }
            else if (searchFocused)
            {
                searchFocused = false;
                searchQuery = "";
                return true;
            }
            else
            {
                onClose();
                return true;
            }
        }

        if (searchFocused && key == GLFW.GLFW_KEY_BACKSPACE && !searchQuery.isEmpty())
        {
            searchQuery = searchQuery.substring(0, searchQuery.length() - 1);
            return true;
        }

        return super.keyPressed(input);
    }

    @Override
    public boolean charTyped(CharacterEvent input)
    {
        if (searchFocused)
        {
            searchQuery += input.codepointAsString();
            return true;
        }
        return super.charTyped(input);
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen()
    {
        return false;
    }

    @Override
    public void onClose()
    {
        // Every panel's state is written back on close and saved synchronously, unlike the async
        // saves made during use.
        for (CategoryPanel panel : panels)
        {
            config.setPosition(panel.category, panel.x, panel.y, panel.collapsed, panel.scroll);
        }
        config.save();
        super.onClose();
    }

    // ═══════════════════════════════════════════════════════════
    //  HELPERS
    // ═══════════════════════════════════════════════════════════

    private List<String> wrapText(String text, int maxWidth)
    {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();

        // Text is split on single spaces. A word wider than maxWidth gets a line of its own and is
        // not broken. Empty text yields no lines.
        for (String word : words)
        {
            String test = current.length() == 0 ? word : current + " " + word;
            if (mc.font.width(test) <= maxWidth)
            {
                if (current.length() > 0) current.append(" ");
                current.append(word);
            }
            else
            {
                if (current.length() > 0) lines.add(current.toString());
                current = new StringBuilder(word);
            }
        }
        if (current.length() > 0) lines.add(current.toString());
        return lines;
    }

    void setHoveredModule(Module module)
    {
        this.hoveredModule = module;
    }

    // ═══════════════════════════════════════════════════════════
    //  INNER CLASS: CategoryPanel
    // ═══════════════════════════════════════════════════════════

    private class CategoryPanel
    {
        final Category category;
        final List<Module> modules;
        int x, y;
        boolean collapsed = false;
        double scroll = 0;
        boolean favoritesPanel = false;

        float headerHover = 0f;
        Map<Module, Float> moduleHover = new HashMap<>();

        CategoryPanel(Category category, List<Module> modules, int x, int y)
        {
            this.category = category;
            this.modules = modules;
            this.x = x;
            this.y = y;
            for (Module m : modules) moduleHover.put(m, 0f);
        }

        List<Module> getModules()
        {
            // The favorites panel rebuilds its list from Favorites on every call, so its height,
            // hit tests and drawing always reflect the current favorites. Its stored modules list
            // stays empty.
            if (favoritesPanel) return collectFavoriteModules();
            return modules;
        }

        boolean contains(int mx, int my)
        {
            int h = getHeight();
            return mx >= x && mx <= x + PANEL_WIDTH && my >= y && my <= y + h;
        }

        boolean headerContains(int mx, int my)
        {
            return mx >= x && mx <= x + PANEL_WIDTH && my >= y && my <= y + HEADER_HEIGHT;
        }

        /**
         * Height follows the current search filter: header plus up to 14 rows plus top and bottom
         * padding. 20 matches gives 26 + 14 * 22 + 8 = 342, and 3 matches gives 26 + 66 + 8 = 100.
         */
        int getHeight()
        {
            if (collapsed) return HEADER_HEIGHT;
            List<Module> filtered = getFilteredModules(searchQuery);
            int visibleCount = Math.min(filtered.size(), MAX_VISIBLE_MODULES);
            return HEADER_HEIGHT + (visibleCount * MODULE_HEIGHT) + PANEL_PADDING * 2;
        }

        List<Module> getFilteredModules(String search)
        {
            List<Module> source = getModules();
            // An empty search returns the source list itself, not a copy. Otherwise matching is a
            // case-insensitive substring test on the title or the name.
            if (search == null || search.isEmpty()) return source;
            String s = search.toLowerCase();
            List<Module> filtered = new ArrayList<>();
            for (Module m : source)
                if (m.title.toLowerCase().contains(s) || m.name.toLowerCase().contains(s)) filtered.add(m);
            return filtered;
        }

        Module getModuleAt(int mx, int my, String search)
        {
            if (collapsed) return null;
            List<Module> filtered = getFilteredModules(search);
            int moduleY = y + HEADER_HEIGHT + PANEL_PADDING - (int) scroll;
            int contentTop = y + HEADER_HEIGHT;
            int contentBottom = y + getHeight() - PANEL_PADDING;

            for (Module module : filtered)
            {
                // Only rows that fit entirely inside the content area can be hit, so a row half
                // scrolled out of view cannot be clicked.
                if (moduleY >= contentTop && moduleY + MODULE_HEIGHT <= contentBottom)
                {
                    if (mx >= x + PANEL_PADDING && mx <= x + PANEL_WIDTH - PANEL_PADDING && my >= moduleY && my <= moduleY + MODULE_HEIGHT)
                        return module;
                }
                moduleY += MODULE_HEIGHT;
            }
            return null;
        }

        boolean isStarHit(Module module, int mx, int my, String search)
        {
            if (collapsed) return false;
            List<Module> filtered = getFilteredModules(search);
            int moduleY = y + HEADER_HEIGHT + PANEL_PADDING - (int) scroll;
            int contentTop = y + HEADER_HEIGHT;
            int contentBottom = y + getHeight() - PANEL_PADDING;
            int rowRight = x + PANEL_WIDTH - PANEL_PADDING;
            // The star geometry must match renderModule. There, mx + mw equals x + PANEL_WIDTH -
            // PANEL_PADDING, so for a panel at x = 20 the star spans 147..157.
            int starX = rowRight - STAR_RIGHT_PAD - STAR_SIZE;

            for (Module m : filtered)
            {
                if (m == module)
                {
                    if (moduleY < contentTop || moduleY + MODULE_HEIGHT > contentBottom) return false;
                    int starY = moduleY + (MODULE_HEIGHT - STAR_SIZE) / 2;
                    return mx >= starX && mx <= starX + STAR_SIZE && my >= starY && my <= starY + STAR_SIZE;
                }
                moduleY += MODULE_HEIGHT;
            }
            return false;
        }

        void render(GuiGraphicsExtractor ctx, int mouseX, int mouseY, String search, HuntressClickGUI gui)
        {
            int height = getHeight();

            PanelShadow.soft(ctx, x, y, PANEL_WIDTH, height);
            RoundedRectRenderer.fill(ctx, x, y, PANEL_WIDTH, height, 6, BG_PANEL);
            RoundedRectRenderer.outline(ctx, x, y, PANEL_WIDTH, height, 6, 1, BORDER_SUBTLE);

            boolean headerHovered = headerContains(mouseX, mouseY);
            // Exponential smoothing moves 15 % toward the target each frame, so the speed of the
            // fade depends on the frame rate.
            headerHover += ((headerHovered ? 1f : 0f) - headerHover) * 0.15f;
            int headerBg = Colors.lerp(BG_HEADER, 0xFF1E1E2A, headerHover);

            ctx.fill(x + 1, y + 1, x + PANEL_WIDTH - 1, y + HEADER_HEIGHT, headerBg);
            ctx.fill(x + 1, y + HEADER_HEIGHT - 1, x + PANEL_WIDTH - 1, y + HEADER_HEIGHT, BORDER_HEADER);

            if (category.icon != null)
                ctx.item(category.icon, x + 4, y + 5);

            int nameX = x + 24;
            int nameY = y + 9;
            ctx.text(mc.font, category.name, nameX, nameY, TEXT_PRIMARY, false);

            String arrow = collapsed ? "+" : "-";
            int arrowX = x + PANEL_WIDTH - 14;
            ctx.text(mc.font, arrow, arrowX, nameY, TEXT_MUTED, false);

            if (collapsed) return;

            List<Module> filtered = getFilteredModules(search);
            if (filtered.isEmpty()) return;

            // Visible height is the number of shown rows times 22. With 20 matches, content is
            // 440, visible is 308, and maxScroll is 132.
            int visibleHeight = getHeight() - HEADER_HEIGHT - PANEL_PADDING * 2;
            int contentHeight = filtered.size() * MODULE_HEIGHT;
            int maxScroll = Math.max(0, contentHeight - visibleHeight);
            // Scroll is clamped here at draw time because mouseScrolled only enforces the lower
            // bound.
            scroll = Mth.clamp(scroll, 0, maxScroll);

            int contentTop = y + HEADER_HEIGHT;
            int contentBottom = y + height - PANEL_PADDING;
            ctx.enableScissor(x, contentTop, x + PANEL_WIDTH, contentBottom);

            int moduleY = contentTop + PANEL_PADDING - (int) scroll;
            for (Module module : filtered)
            {
                renderModule(ctx, module, x + PANEL_PADDING, moduleY, PANEL_WIDTH - PANEL_PADDING * 2, mouseX, mouseY, gui);
                moduleY += MODULE_HEIGHT;
            }

            ctx.disableScissor();

            if (maxScroll > 0)
            {
                // Thumb length is visible² / content, with a minimum of 20. For 308 / 440 that is
                // 94864 / 440 = 215 px.
                int scrollBarHeight = Math.max(20, (visibleHeight * visibleHeight) / contentHeight);
                int scrollBarY = contentTop + (int) ((visibleHeight - scrollBarHeight) * (scroll / maxScroll));
                ctx.fill(x + PANEL_WIDTH - 3, scrollBarY, x + PANEL_WIDTH - 1, scrollBarY + scrollBarHeight, 0x40FFFFFF);
            }
        }

        void renderModule(GuiGraphicsExtractor ctx, Module module, int mx, int my, int mw, int mouseX, int mouseY, HuntressClickGUI gui)
        {
            // The extra check against the header bottom stops rows scrolled up under the header
            // from registering a hover.
            boolean hovered = mouseX >= mx && mouseX <= mx + mw && mouseY >= my && mouseY <= my + MODULE_HEIGHT && mouseY >= y + HEADER_HEIGHT;
            boolean active = module.isActive();
            float hover = moduleHover.getOrDefault(module, 0f);
            hover += ((hovered ? 1f : 0f) - hover) * 0.25f;
            moduleHover.put(module, hover);

            if (hovered) gui.setHoveredModule(module);

            if (hover > 0.01f)
            {
                // The hover fill reaches at most an alpha of 0x10 at full hover.
                int hoverAlpha = (int) (0x10 * hover);
                ctx.fill(mx, my, mx + mw, my + MODULE_HEIGHT, Colors.withAlpha(0xFFFFFF, hoverAlpha));
            }

            int textColor;
            if (active) textColor = TEXT_ACTIVE;
            else if (hover > 0.3f) textColor = TEXT_PRIMARY;
            else textColor = TEXT_SECONDARY;

            int textX = mx + 6;
            int textY = my + 7;
            ctx.text(mc.font, module.title, textX, textY, textColor, false);

            if (hover > 0.2f)
            {
                // The chevron fades in as hover goes from 0.2 to 0.7. The keybind label below
                // fades in from 0.5 to 1.0, up to an alpha of 180.
                int chevronAlpha = (int) (255 * Math.min(1f, (hover - 0.2f) * 2f));
                int chevronColor = Colors.withAlpha(TEXT_MUTED, chevronAlpha);
                int chevronX = mx + mw - 12;
                ctx.text(mc.font, ">", chevronX, textY, chevronColor, false);
            }

            String keybind = module.keybind.toString();
            if (!keybind.equals("None") && hover > 0.5f)
            {
                int kbAlpha = (int) (180 * Math.min(1f, (hover - 0.5f) * 2f));
                int kbWidth = mc.font.width(keybind);
                // The keybind text sits to the left of both the chevron and the star column.
                int kbX = mx + mw - kbWidth - 20 - STAR_SIZE - STAR_RIGHT_PAD;
                ctx.text(mc.font, keybind, kbX, textY, Colors.withAlpha(TEXT_MUTED, kbAlpha), false);
            }

            boolean isFav = Favorites.get().isFavoriteModule(module);
            int starX = mx + mw - STAR_RIGHT_PAD - STAR_SIZE;
            int starY = my + (MODULE_HEIGHT - STAR_SIZE) / 2;
            int starColor = isFav ? 0xFFFBBF24 : Colors.withAlpha(TEXT_MUTED, (int) (0xFF * 0.55f));
            drawStar(ctx, starX, starY, STAR_SIZE, starColor);
        }
    }

    private void drawStar(GuiGraphicsExtractor ctx, int px, int py, int size, int color)
    {
        String s = "\u2605";
        int sw = mc.font.width(s);
        int sx = px + (size - sw) / 2;
        int sy = py + (size - 8) / 2;
        ctx.text(mc.font, s, sx, sy, color, false);
    }

    // ═══════════════════════════════════════════════════════════
    //  INLINE SETTINGS
    // ═══════════════════════════════════════════════════════════

    private boolean listeningForKeybind = false;
    private double settingsScroll = 0;

    private Set<Setting<?>> currentPinnedSettings()
    {
        Set<Setting<?>> pinned = new HashSet<>();
        if (settingsModule == null) return pinned;
        for (var group : settingsModule.settings.groups)
        {
            for (Setting<?> s : group)
            {
                if (Favorites.get().isFavoriteSetting(settingsModule, s)) pinned.add(s);
            }
        }
        return pinned;
    }

    /**
     * This must count rows in exactly the order that renderInlineSettings, handleSettingsClick and
     * updateSliderDrag lay them out. The layout is: one Bind row, then the visible pinned
     * settings, then each group's visible unpinned settings, with one header row before every
     * section except the first one shown. Example: 2 pinned, group A with 3 unpinned, group B with
     * 2 unpinned gives 1 + 2 + (1 + 3) + (1 + 2) = 10 rows.
     */
    private int countRows()
    {
        if (settingsModule == null) return 0;
        // Starts at 1 so the trailing Bind row is counted.
        int count = 1;
        Set<Setting<?>> pinned = currentPinnedSettings();
        boolean firstGroup = true;
        int pinnedVisible = 0;
        for (Setting<?> s : pinned) if (s.isVisible()) pinnedVisible++;
        // A non-empty pinned section becomes the first section, so every group after it gets a
        // header row.
        if (pinnedVisible > 0)
        {
            count += pinnedVisible;
            firstGroup = false;
        }
        for (SettingGroup group : settingsModule.settings.groups)
        {
            boolean hasVisible = false;
            for (Setting<?> s : group)
            {
                if (!s.isVisible()) continue;
                if (pinned.contains(s)) continue;
                hasVisible = true;
                count++;
            }
            if (hasVisible && !firstGroup) count++;
            if (hasVisible) firstGroup = false;
        }
        return count;
    }

    private int getSettingsHeight()
    {
        // 28 px of title bar, then SETTINGS_ROW_HEIGHT per row, then 6 px of bottom padding. With
        // 10 rows this is 28 + 240 + 6 = 274. The minimum of one row only matters when no module is
        // selected, because countRows then returns 0.
        return 28 + Math.max(countRows(), 1) * SETTINGS_ROW_HEIGHT + 6;
    }

    private int clampSX()
    {
        // Only the right edge is clamped, keeping it 10 px inside the screen. There is no lower
        // bound on x.
        return Math.min(settingsX, screenWidth - SETTINGS_WIDTH - 10);
    }

    private int clampSY()
    {
        // The inner min keeps the bottom 10 px above the screen edge. The outer max is applied
        // last, so a popup taller than the screen stays pinned at y = 10 and runs off the bottom.
        return Math.max(10, Math.min(settingsY, screenHeight - getSettingsHeight() - 10));
    }

    private boolean isInSettingsArea(int mx, int my)
    {
        int sx = clampSX(), sy = clampSY(), h = getSettingsHeight();
        return mx >= sx && mx <= sx + SETTINGS_WIDTH && my >= sy && my <= sy + h;
    }

    private void handleSettingsClick(int mx, int my, int button)
    {
        int sx = clampSX(), sy = clampSY();
        // The close target is the rightmost 20 px of the 26 px title bar.
        if (mx >= sx + SETTINGS_WIDTH - 20 && my <= sy + 26)
        {
            settingsModule = null;
            return;
        }
        // This walk has to mirror the row layout in renderInlineSettings. Any section or header
        // row added there must be added here as well, or clicks will land on the wrong setting.
        int rowY = sy + 28 - (int) settingsScroll;
        boolean firstGroup = true;

        Set<Setting<?>> pinned = currentPinnedSettings();
        List<Setting<?>> pinnedVisible = new ArrayList<>();
        for (var group : settingsModule.settings.groups)
            for (Setting<?> s : group)
                if (pinned.contains(s) && s.isVisible()) pinnedVisible.add(s);

        if (!pinnedVisible.isEmpty())
        {
            for (Setting<?> setting : pinnedVisible)
            {
                if (my >= rowY && my < rowY + SETTINGS_ROW_HEIGHT)
                {
                    if (handleStarClickForSetting(setting, mx, sx, button)) return;
                    handleSettingRowClick(setting, mx, sx, button);
                    return;
                }
                rowY += SETTINGS_ROW_HEIGHT;
            }
            firstGroup = false;
        }

        for (var group : settingsModule.settings.groups)
        {
            boolean hasVisible = false;
            for (Setting<?> s : group)
                if (s.isVisible() && !pinned.contains(s))
                {
                    hasVisible = true;
                    break;
                }
            if (!hasVisible) continue;
            if (!firstGroup) rowY += SETTINGS_ROW_HEIGHT;
            firstGroup = false;
            for (Setting<?> setting : group)
            {
                if (!setting.isVisible()) continue;
                if (pinned.contains(setting)) continue;
                if (my >= rowY && my < rowY + SETTINGS_ROW_HEIGHT)
                {
                    if (handleStarClickForSetting(setting, mx, sx, button)) return;
                    handleSettingRowClick(setting, mx, sx, button);
                    return;
                }
                rowY += SETTINGS_ROW_HEIGHT;
            }
        }

        // Whatever is left after all setting rows is the Bind row. A left click starts listening
        // for a key, and a right click clears the bind.
        if (my >= rowY && my < rowY + SETTINGS_ROW_HEIGHT)
        {
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) listeningForKeybind = true;
            else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) settingsModule.keybind.set(true, -1, 0);
        }
    }

    private boolean handleStarClickForSetting(Setting<?> setting, int mx, int sx, int button)
    {
        // Only a left click on the star toggles the pin. Other buttons fall through to the row's
        // normal action.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
        int starX = sx + SETTINGS_WIDTH - STAR_RIGHT_PAD - STAR_SIZE;
        if (mx >= starX && mx <= starX + STAR_SIZE)
        {
            Favorites.get().toggleSetting(settingsModule, setting);
            return true;
        }
        return false;
    }

    private void handleSettingRowClick(Setting<?> setting, int mx, int sx, int button)
    {
        if (setting instanceof BoolSetting bs)
        {
            bs.set(!bs.get());
        }
        else if (setting instanceof EnumSetting<?> es)
        {
            Enum<?> val = es.get();
            Object[] vals = val.getDeclaringClass().getEnumConstants();
            int dir = button == GLFW.GLFW_MOUSE_BUTTON_LEFT ? 1 : -1;
            @SuppressWarnings({"unchecked", "rawtypes"})
            EnumSetting esGeneric = (EnumSetting) es;
            // Left click steps forward and right click steps back, wrapping at both ends. Adding
            // vals.length keeps the index non-negative: with 3 constants at ordinal 0, a right
            // click gives (0 - 1 + 3) % 3 = 2.
            esGeneric.set((Enum<?>) vals[(val.ordinal() + dir + vals.length) % vals.length]);
        }
        else if (setting instanceof DoubleSetting ds)
        {
            // The slider range falls back to min/max when the slider bounds are empty or inverted,
            // and to 0..10 when either bound is infinite. The same fallback is repeated in
            // applySliderDragAt and renderSettingRow, and all three copies must stay in step.
            double sMin = ds.sliderMin, sMax = ds.sliderMax;
            if (sMax <= sMin)
            {
                sMin = ds.min;
                sMax = ds.max;
            }
            if (Double.isInfinite(sMax) || Double.isInfinite(sMin))
            {
                sMin = 0;
                sMax = 10;
            }
            // The track starts 6 px inside the popup and is SETTINGS_WIDTH - 12 = 228 px wide. A
            // click at sx + 120 gives 114 / 228 = 0.5, which on a 0..10 range sets 5.0.
            double progress = Math.max(0, Math.min(1.0, (double) (mx - sx - 6) / (SETTINGS_WIDTH - 12)));
            double val = sMin + progress * (sMax - sMin);
            // The value is rounded to two decimals, then clamped to the hard min/max, which can be
            // narrower or wider than the slider range.
            val = Math.round(val * 100.0) / 100.0;
            ds.set(Math.max(ds.min, Math.min(ds.max, val)));
        }
        else if (setting instanceof IntSetting is)
        {
            int sMin = is.sliderMin, sMax = is.sliderMax;
            if (sMax <= sMin)
            {
                sMin = is.min;
                sMax = is.max;
            }
            // Integer bounds of MAX_VALUE or MIN_VALUE are treated as unbounded and replaced with
            // 0..10, so the slider span stays finite.
            if (sMax == Integer.MAX_VALUE || sMin == Integer.MIN_VALUE)
            {
                sMin = 0;
                sMax = 10;
            }
            double progress = Math.max(0, Math.min(1.0, (double) (mx - sx - 6) / (SETTINGS_WIDTH - 12)));
            // The cast truncates toward zero, so the top value is reached only when progress is
            // exactly 1.
            is.set(Math.max(is.min, Math.min(is.max, sMin + (int) (progress * (sMax - sMin)))));
        }
        else if (setting instanceof ColorSetting cs)
        {
            SettingColor c = cs.get();
            float[] hsb = Color.RGBtoHSB(c.r, c.g, c.b, null);
            // Each click rotates the hue by about one twelfth of a turn: forward on a left click,
            // back on any other button. Adding 1 before the modulo keeps the hue in [0, 1).
            float newHue = (hsb[0] + (button == GLFW.GLFW_MOUSE_BUTTON_LEFT ? 0.083f : -0.083f) + 1f) % 1f;
            // Saturation and brightness are raised to at least 0.5 so that repeated clicks on a
            // grey or dark colour produce a visible hue. Only r, g and b are rewritten, and the
            // existing alpha is kept.
            int rgb = Color.HSBtoRGB(newHue, Math.max(0.5f, hsb[1]), Math.max(0.5f, hsb[2]));
            c.r = (rgb >> 16) & 0xFF;
            c.g = (rgb >> 8) & 0xFF;
            c.b = rgb & 0xFF;
            cs.set(c);
        }
        else if (setting instanceof KeybindSetting ks)
        {
            // Keybind rows react only to a right click, which resets the setting. A left click
            // does nothing here.
            if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) ks.reset();
        }
        else if (setting instanceof BlockListSetting bls)
        {
            openBlockListScreen(bls);
        }
        else if (setting instanceof EntityTypeListSetting ets)
        {
            openEntityTypeListScreen(ets);
        }
        else if (setting instanceof ItemListSetting ils)
        {
            openItemListScreen(ils);
        }
        else if (setting instanceof StatusEffectListSetting ses)
        {
            openStatusEffectListScreen(ses);
        }
    }

    /**
     * This runs every frame while the left button is held. Its row layout must match
     * renderInlineSettings, and only a row whose band and track contain the cursor is changed.
     */
    private void updateSliderDrag(int mx, int my)
    {
        int sx = clampSX(), sy = clampSY();
        int rowY = sy + 28 - (int) settingsScroll;
        boolean firstGroup = true;
        Set<Setting<?>> pinned = currentPinnedSettings();
        List<Setting<?>> pinnedVisible = new ArrayList<>();
        for (var group : settingsModule.settings.groups)
            for (Setting<?> s : group)
                if (pinned.contains(s) && s.isVisible()) pinnedVisible.add(s);

        if (!pinnedVisible.isEmpty())
        {
            for (Setting<?> setting : pinnedVisible)
            {
                applySliderDragAt(setting, mx, my, sx, rowY);
                rowY += SETTINGS_ROW_HEIGHT;
            }
            firstGroup = false;
        }

        for (var group : settingsModule.settings.groups)
        {
            boolean hasVisible = false;
            for (Setting<?> s : group)
                if (s.isVisible() && !pinned.contains(s))
                {
                    hasVisible = true;
                    break;
                }
            if (!hasVisible) continue;
            if (!firstGroup) rowY += SETTINGS_ROW_HEIGHT;
            firstGroup = false;
            for (Setting<?> setting : group)
            {
                if (!setting.isVisible()) continue;
                if (pinned.contains(setting)) continue;
                applySliderDragAt(setting, mx, my, sx, rowY);
                rowY += SETTINGS_ROW_HEIGHT;
            }
        }
    }

    private void applySliderDragAt(Setting<?> setting, int mx, int my, int sx, int rowY)
    {
        // Rows outside the cursor's band, or clicks outside the 6 px track margins, are ignored.
        // That stops a held button from dragging sliders in other rows.
        if (my < rowY || my >= rowY + SETTINGS_ROW_HEIGHT) return;
        if (mx < sx + 6 || mx > sx + SETTINGS_WIDTH - 6) return;

        if (setting instanceof DoubleSetting ds)
        {
            double sMin = ds.sliderMin, sMax = ds.sliderMax;
            if (sMax <= sMin)
            {
                sMin = ds.min;
                sMax = ds.max;
            }
            if (Double.isInfinite(sMax) || Double.isInfinite(sMin))
            {
                sMin = 0;
                sMax = 10;
            }
            double progress = Math.max(0, Math.min(1.0, (double) (mx - sx - 6) / (SETTINGS_WIDTH - 12)));
            double val = sMin + progress * (sMax - sMin);
            val = Math.round(val * 100.0) / 100.0;
            ds.set(Math.max(ds.min, Math.min(ds.max, val)));
        }
        else if (setting instanceof IntSetting is)
        {
            int sMin = is.sliderMin, sMax = is.sliderMax;
            if (sMax <= sMin)
            {
                sMin = is.min;
                sMax = is.max;
            }
            if (sMax == Integer.MAX_VALUE || sMin == Integer.MIN_VALUE)
            {
                sMin = 0;
                sMax = 10;
            }
            double progress = Math.max(0, Math.min(1.0, (double) (mx - sx - 6) / (SETTINGS_WIDTH - 12)));
            is.set(Math.max(is.min, Math.min(is.max, sMin + (int) (progress * (sMax - sMin)))));
        }
    }

    // ─── Popup screen launchers ──────────────────────────────

    private void openBlockListScreen(BlockListSetting bls)
    {
        DefaultedRegistry<Block> registry = BuiltInRegistries.BLOCK;
        Collection<Block> list = bls.get();
        HashSet<Identifier> selected = new HashSet<>();
        for (Block b : list)
            selected.add(registry.getKey(b));
        // The callback rebuilds the whole list from the chosen ids and skips any id that resolves
        // to null.
        ListSelectScreen screen = new ListSelectScreen(this, bls.title, ids -> {
            ArrayList<Block> newList = new ArrayList<>();
            for (String id : ids)
            {
                Block b = registry.getValue(Identifier.parse(id));
                if (b != null) newList.add(b);
            }
            bls.set(newList);
        });
        for (Identifier id : registry.keySet())
        {
            Block block = registry.getValue(id);
            if (bls.filter != null && !bls.filter.test(block)) continue;
            // If building an icon stack for a block fails, the entry is added without an icon.
            try
            {
                screen.addEntry(block.getName().getString(), id.toString(),
                        selected.contains(id),
                        new ItemStack(block.asItem()));
            }
            catch (Exception e)
            {
                screen.addEntry(block.getName().getString(), id.toString(),
                        selected.contains(id));
            }
        }
        mc.setScreen(screen);
    }

    private void openEntityTypeListScreen(EntityTypeListSetting ets)
    {
        DefaultedRegistry<EntityType<?>> registry = BuiltInRegistries.ENTITY_TYPE;
        Set<EntityType<?>> selected = ets.get();
        ListSelectScreen screen = new ListSelectScreen(this, ets.title + " - Entities", ids -> {
            HashSet<EntityType<?>> newSet = new HashSet<>();
            for (String id : ids)
            {
                var type = registry.getValue(Identifier.parse(id));
                if (type != null) newSet.add(type);
            }
            ets.set(newSet);
        });
        for (Identifier id : registry.keySet())
        {
            var type = registry.getValue(id);
            if (ets.filter != null && !ets.filter.test(type)) continue;
            // Entity entries are labelled with the description id.
            screen.addEntry(type.getDescriptionId(), id.toString(), selected.contains(type));
        }
        mc.setScreen(screen);
    }

    private void openItemListScreen(ItemListSetting ils)
    {
        DefaultedRegistry<Item> registry = BuiltInRegistries.ITEM;
        Collection<Item> list = ils.get();
        HashSet<Identifier> selected = new HashSet<>();
        for (Item item : list)
            selected.add(registry.getKey(item));
        ListSelectScreen screen = new ListSelectScreen(this, ils.title, ids -> {
            ArrayList<Item> newList = new ArrayList<>();
            for (String id : ids)
            {
                Item item = registry.getValue(Identifier.parse(id));
                if (item != null) newList.add(item);
            }
            ils.set(newList);
        });
        for (Identifier id : registry.keySet())
        {
            Item item = registry.getValue(id);
            if (ils.filter != null && !ils.filter.test(item)) continue;
            try
            {
                screen.addEntry(new ItemStack(item).getHoverName().getString(),
                        id.toString(), selected.contains(id),
                        new ItemStack(item));
            }
            catch (Exception e)
            {
                // If the item stack cannot be built, the entry falls back to the id path without
                // an icon.
                screen.addEntry(id.getPath(), id.toString(), selected.contains(id));
            }
        }
        mc.setScreen(screen);
    }

    private void openStatusEffectListScreen(StatusEffectListSetting ses)
    {
        Registry<MobEffect> registry = BuiltInRegistries.MOB_EFFECT;
        Collection<MobEffect> list = ses.get();
        HashSet<Identifier> selected = new HashSet<>();
        for (MobEffect effect : list)
        {
            Identifier key = registry.getKey(effect);
            if (key != null) selected.add(key);
        }
        ListSelectScreen screen = new ListSelectScreen(this, ses.title + " - Effects", ids -> {
            ArrayList<MobEffect> newList = new ArrayList<>();
            for (String id : ids)
            {
                MobEffect effect = registry.getValue(Identifier.parse(id));
                if (effect != null) newList.add(effect);
            }
            ses.set(newList);
        });
        // Status effects have no filter, and each entry is labelled with its registry path.
        for (Identifier id : registry.keySet())
        {
            screen.addEntry(id.getPath(), id.toString(), selected.contains(id));
        }
        mc.setScreen(screen);
    }

    // ═══════════════════════════════════════════════════════════
    //  INLINE SETTINGS RENDERING
    // ═══════════════════════════════════════════════════════════

    private void renderInlineSettings(GuiGraphicsExtractor ctx, int mouseX, int mouseY)
    {
        int h = getSettingsHeight();
        int sx = clampSX(), sy = clampSY();
        ctx.fill(sx + 3, sy + 3, sx + SETTINGS_WIDTH + 3, sy + h + 3, 0x40000000);
        ctx.fill(sx, sy, sx + SETTINGS_WIDTH, sy + h, BG_PANEL);
        ctx.fill(sx, sy, sx + SETTINGS_WIDTH, sy + 1, BORDER_HEADER);
        ctx.fill(sx, sy + h - 1, sx + SETTINGS_WIDTH, sy + h, BORDER_HEADER);
        ctx.fill(sx, sy, sx + 1, sy + h, BORDER_HEADER);
        ctx.fill(sx + SETTINGS_WIDTH - 1, sy, sx + SETTINGS_WIDTH, sy + h, BORDER_HEADER);
        ctx.fill(sx + 1, sy + 1, sx + SETTINGS_WIDTH - 1, sy + 26, 0xF8181824);
        ctx.text(mc.font, settingsModule.title, sx + 8, sy + 9, TEXT_PRIMARY, false);

        boolean closeHover = mouseX >= sx + SETTINGS_WIDTH - 20 && mouseY >= sy + 4 && mouseY <= sy + 22;
        ctx.text(mc.font, "X", sx + SETTINGS_WIDTH - 16, sy + 9, closeHover ? TEXT_ACTIVE : 0xFF707080, false);
        ctx.fill(sx + 1, sy + 26, sx + SETTINGS_WIDTH - 1, sy + 27, BORDER_HEADER);

        int rowY = sy + 28 - (int) settingsScroll;
        boolean firstGroup = true;

        Set<Setting<?>> pinned = currentPinnedSettings();
        List<Setting<?>> pinnedVisible = new ArrayList<>();
        for (var group : settingsModule.settings.groups)
            for (Setting<?> s : group)
                if (pinned.contains(s) && s.isVisible()) pinnedVisible.add(s);

        if (!pinnedVisible.isEmpty())
        {
            String label = "\u2605 Pinned";
            int lw = mc.font.width(label);
            // The pinned label is drawn 10 px above the first row, inside the title bar area.
            ctx.text(mc.font, label, sx + SETTINGS_WIDTH / 2 - lw / 2, rowY - 10, 0xFFFBBF24, false);
            for (Setting<?> setting : pinnedVisible)
            {
                renderSettingRow(ctx, setting, sx, rowY, mouseX, mouseY);
                rowY += SETTINGS_ROW_HEIGHT;
            }
            firstGroup = false;
        }

        for (var group : settingsModule.settings.groups)
        {
            boolean hasVisible = false;
            for (Setting<?> s : group)
                if (s.isVisible() && !pinned.contains(s))
                {
                    hasVisible = true;
                    break;
                }
            if (!hasVisible) continue;
            if (!firstGroup)
            {
                // A group header row is a rule with the group name centred on a patch of panel
                // colour that hides the line behind it. The name is left out for a group called
                // "General".
                ctx.fill(sx + 8, rowY + 12, sx + SETTINGS_WIDTH - 8, rowY + 12 + 1, BORDER_SUBTLE);
                String gn = group.name;
                if (!gn.equals("General"))
                {
                    int gnw = mc.font.width(gn);
                    ctx.fill(sx + SETTINGS_WIDTH / 2 - gnw / 2 - 4, rowY + 12 - 5, sx + SETTINGS_WIDTH / 2 + gnw / 2 + 4, rowY + 12 + 6, BG_PANEL);
                    ctx.text(mc.font, gn, sx + SETTINGS_WIDTH / 2 - gnw / 2, rowY + 12 - 4, TEXT_MUTED, false);
                }
                rowY += SETTINGS_ROW_HEIGHT;
            }
            firstGroup = false;
            for (Setting<?> setting : group)
            {
                if (!setting.isVisible()) continue;
                if (pinned.contains(setting)) continue;
                renderSettingRow(ctx, setting, sx, rowY, mouseX, mouseY);
                rowY += SETTINGS_ROW_HEIGHT;
            }
        }

        // Bind row
        ctx.fill(sx + 8, rowY + 2, sx + SETTINGS_WIDTH - 8, rowY + 3, BORDER_SUBTLE);
        boolean kbHover = mouseX >= sx && mouseX <= sx + SETTINGS_WIDTH && mouseY >= rowY && mouseY < rowY + SETTINGS_ROW_HEIGHT;
        if (kbHover) ctx.fill(sx + 1, rowY, sx + SETTINGS_WIDTH - 1, rowY + SETTINGS_ROW_HEIGHT, 0x15FFFFFF);
        ctx.text(mc.font, "Bind", sx + 6, rowY + 7, TEXT_SECONDARY, false);
        String kbStr = listeningForKeybind ? "Press a key..." : settingsModule.keybind.toString();
        int kbColor = listeningForKeybind ? TEXT_ACTIVE : settingsModule.keybind.isSet() ? TEXT_PRIMARY : 0xFF707080;
        int kbW = mc.font.width(kbStr);
        ctx.text(mc.font, kbStr, sx + SETTINGS_WIDTH - kbW - 8, rowY + 7, kbColor, false);
    }

    private void renderSettingRow(GuiGraphicsExtractor ctx, Setting<?> setting, int sx, int rowY, int mouseX, int mouseY)
    {
        boolean hovered = mouseX >= sx && mouseX <= sx + SETTINGS_WIDTH && mouseY >= rowY && mouseY < rowY + SETTINGS_ROW_HEIGHT;
        if (hovered) ctx.fill(sx + 1, rowY, sx + SETTINGS_WIDTH - 1, rowY + SETTINGS_ROW_HEIGHT, 0x15FFFFFF);

        // Check if mouse is hovering over the label area for tooltip
        int labelMaxX = sx + SETTINGS_WIDTH / 2;
        boolean labelHover = mouseX >= sx + 4 && mouseX <= labelMaxX && mouseY >= rowY && mouseY < rowY + SETTINGS_ROW_HEIGHT;
        if (labelHover) hoveredSetting = setting;

        // Star
        boolean isFavSetting = Favorites.get().isFavoriteSetting(settingsModule, setting);
        int starX = sx + SETTINGS_WIDTH - STAR_RIGHT_PAD - STAR_SIZE;
        int starY = rowY + (SETTINGS_ROW_HEIGHT - STAR_SIZE) / 2;
        int starColor = isFavSetting ? 0xFFFBBF24 : TEXT_MUTED;
        drawStar(ctx, starX, starY, STAR_SIZE, starColor);

        // Label
        String name = setting.title;
        int maxNameW = SETTINGS_WIDTH / 2 - 8;
        if (mc.font.width(name) > maxNameW)
        {
            // Characters are dropped until the label plus ".." fits or only 3 characters remain. A
            // very long first word can therefore still overflow.
            while (mc.font.width(name + "..") > maxNameW && name.length() > 3)
                name = name.substring(0, name.length() - 1);
            name = name + "..";
        }
        ctx.text(mc.font, name, sx + 6, rowY + 3, TEXT_SECONDARY, false);

        // Values are right-aligned to this x, which leaves room for the star column.
        int rightX = sx + SETTINGS_WIDTH - 8 - STAR_SIZE - STAR_RIGHT_PAD;

        if (setting instanceof BoolSetting bs)
        {
            String v = bs.get() ? "ON" : "OFF";
            int c = bs.get() ? TEXT_ACTIVE : 0xFF707080;
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, c, false);
            int barX = rightX - 30;
            int barY = rowY + 13;
            ctx.fill(barX, barY, barX + 22, barY + 6, bs.get() ? TEXT_ACTIVE : 0x40FFFFFF);
        }
        else if (setting instanceof EnumSetting<?> es)
        {
            String v = es.get().toString();
            if (mc.font.width(v) > SETTINGS_WIDTH / 2) v = v.substring(0, Math.min(v.length(), 8)) + "..";
            ctx.text(mc.font, "< " + v + " >", rightX - mc.font.width("< " + v + " >"), rowY + 3, TEXT_PRIMARY, false);
        }
        else if (setting instanceof DoubleSetting ds)
        {
            String v = String.format("%.2f", ds.get());
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, TEXT_PRIMARY, false);
            double sMin = ds.sliderMin, sMax = ds.sliderMax;
            if (sMax <= sMin)
            {
                sMin = ds.min;
                sMax = ds.max;
            }
            if (Double.isInfinite(sMax) || Double.isInfinite(sMin))
            {
                sMin = 0;
                sMax = 10;
            }
            // The ternary guards against dividing by zero when the range is empty.
            double progress = sMax > sMin ? Math.max(0, Math.min(1, (ds.get() - sMin) / (sMax - sMin))) : 0;
            int barY = rowY + SETTINGS_ROW_HEIGHT - 5;
            ctx.fill(sx + 6, barY, sx + SETTINGS_WIDTH - 6, barY + 3, BORDER_HEADER);
            ctx.fill(sx + 6, barY, sx + 6 + (int) ((SETTINGS_WIDTH - 12) * progress), barY + 3, TEXT_ACTIVE);
            int thumbX = sx + 6 + (int) ((SETTINGS_WIDTH - 12) * progress);
            ctx.fill(thumbX - 2, barY - 1, thumbX + 2, barY + 4, TEXT_PRIMARY);
        }
        else if (setting instanceof IntSetting is)
        {
            String v = String.valueOf(is.get());
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, TEXT_PRIMARY, false);
            int sMin = is.sliderMin, sMax = is.sliderMax;
            if (sMax <= sMin)
            {
                sMin = is.min;
                sMax = is.max;
            }
            if (sMax == Integer.MAX_VALUE || sMin == Integer.MIN_VALUE)
            {
                sMin = 0;
                sMax = 10;
            }
            double progress = sMax > sMin ? Math.max(0, Math.min(1, (double) (is.get() - sMin) / (sMax - sMin))) : 0;
            int barY = rowY + SETTINGS_ROW_HEIGHT - 5;
            ctx.fill(sx + 6, barY, sx + SETTINGS_WIDTH - 6, barY + 3, BORDER_HEADER);
            ctx.fill(sx + 6, barY, sx + 6 + (int) ((SETTINGS_WIDTH - 12) * progress), barY + 3, TEXT_ACTIVE);
            int thumbX = sx + 6 + (int) ((SETTINGS_WIDTH - 12) * progress);
            ctx.fill(thumbX - 2, barY - 1, thumbX + 2, barY + 4, TEXT_PRIMARY);
        }
        else if (setting instanceof ColorSetting cs)
        {
            SettingColor c = cs.get();
            // The swatch is forced fully opaque, so a setting's alpha does not show here.
            int swatch = 0xFF000000 | (c.r << 16) | (c.g << 8) | c.b;
            ctx.fill(rightX - 18, rowY + 4, rightX, rowY + SETTINGS_ROW_HEIGHT - 4, swatch);
            ctx.fill(rightX - 19, rowY + 3, rightX + 1, rowY + 4, 0x40FFFFFF);
            ctx.fill(rightX - 19, rowY + SETTINGS_ROW_HEIGHT - 4, rightX + 1, rowY + SETTINGS_ROW_HEIGHT - 3, 0x40FFFFFF);
        }
        else if (setting instanceof KeybindSetting ks)
        {
            String v = ks.get().toString();
            int c = ks.get().isSet() ? TEXT_PRIMARY : 0xFF707080;
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, c, false);
        }
        else if (setting instanceof StringSetting ss)
        {
            String v = ss.get();
            if (v.length() > 14) v = v.substring(0, 12) + "..";
            ctx.text(mc.font, v.isEmpty() ? "(empty)" : v, rightX - mc.font.width(v.isEmpty() ? "(empty)" : v), rowY + 3, 0xFF707080, false);
        }
        else if (setting instanceof BlockListSetting bls)
        {
            String v = bls.get().size() + " blocks";
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, TEXT_ACTIVE, false);
        }
        else if (setting instanceof ItemListSetting ils)
        {
            String v = ils.get().size() + " items";
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, TEXT_ACTIVE, false);
        }
        else if (setting instanceof EntityTypeListSetting ets)
        {
            String v = ets.get().size() + " entities";
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, TEXT_ACTIVE, false);
        }
        else if (setting instanceof StatusEffectListSetting)
        {
            String v = ((Collection<?>) setting.get()).size() + " effects";
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, TEXT_ACTIVE, false);
        }
        else if (setting instanceof StringListSetting sls)
        {
            String v = sls.get().size() + " entries";
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, TEXT_ACTIVE, false);
        }
        else
        {
            String v = setting.get().toString();
            if (v.length() > 14) v = v.substring(0, 12) + "..";
            ctx.text(mc.font, v, rightX - mc.font.width(v), rowY + 3, 0xFF707080, false);
        }

        // Show description on hover
        if (hovered && setting.description != null && !setting.description.isEmpty())
        {
            String desc = setting.description;
            if (desc.length() > 35) desc = desc.substring(0, 33) + "..";
            ctx.text(mc.font, desc, sx + 6, rowY + 13, 0xFF505060, false);
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  SETTING TOOLTIP
    // ═══════════════════════════════════════════════════════════

    private void renderSettingTooltip(GuiGraphicsExtractor ctx, int mouseX, int mouseY, Setting<?> setting)
    {
        final int PAD = 6;
        final int LINE_H = 10;
        final int MAX_W = 220;

        // Title line
        String title = (setting.title != null && !setting.title.isEmpty()) ? setting.title : setting.name;

        String desc = setting.description != null ? setting.description : "";
        List<String> lines = new ArrayList<>();
        lines.add(title);

        // Description (wrap if needed)
        if (!desc.isEmpty())
        {
            List<String> wrapped = wrapText(desc, MAX_W - PAD * 2);
            lines.addAll(wrapped);
        }

        // Example
        Object example = setting.example();
        if (example != null)
        {
            String exStr = "Example: " + example;
            // Wrap example if too long
            List<String> wrapped = wrapText(exStr, MAX_W - PAD * 2);
            lines.addAll(wrapped);
        }

        // docsUrl
        String docsUrl = setting.docsUrl();
        String docsLabel = null;
        if (docsUrl != null && !docsUrl.isEmpty())
        {
            docsLabel = "\u2192 Open docs";
        }

        // Compute bounds
        int contentW = 0;
        for (String ln : lines) contentW = Math.max(contentW, mc.font.width(ln));
        if (docsLabel != null) contentW = Math.max(contentW, mc.font.width(docsLabel));
        int boxW = Math.min(MAX_W, contentW + PAD * 2);
        int bodyLines = lines.size();
        // Height is padding, the title line, a 3 px separator, the remaining body lines, the docs
        // link with its spacing if present, and padding again. A title with 2 description lines
        // and no docs gives 6 + 10 + 3 + 20 + 6 = 45.
        int boxH = PAD + LINE_H + 3 + (bodyLines - 1) * LINE_H + (docsLabel != null ? LINE_H + 4 : 0) + PAD;

        int x = tooltipAnchorX + 8;
        int y = tooltipAnchorY + 8;

        if (x + boxW > screenWidth - 2) x = Math.max(2, screenWidth - boxW - 2);
        if (y + boxH > screenHeight - 2) y = Math.max(2, screenHeight - boxH - 2);
        tooltipShown = true;
        tooltipX0 = Math.min(tooltipAnchorX, x);
        tooltipY0 = Math.min(tooltipAnchorY, y);
        tooltipX1 = x + boxW;
        tooltipY1 = y + boxH;

        // Render tooltip box
        ctx.fill(x, y, x + boxW, y + boxH, BG_PANEL);
        ctx.fill(x, y, x + boxW, y + 1, 0x40FFFFFF); // top border
        ctx.fill(x, y + boxH - 1, x + boxW, y + boxH, 0x40FFFFFF); // bottom border
        ctx.fill(x, y, x + 1, y + boxH, 0x40FFFFFF); // left border
        ctx.fill(x + boxW - 1, y, x + boxW, y + boxH, 0x40FFFFFF); // right border

        // Title
        int cy = y + PAD;
        ctx.text(mc.font, lines.get(0), x + PAD, cy, TEXT_PRIMARY, false);
        cy += LINE_H;

        // Separator
        ctx.fill(x + PAD, cy, x + boxW - PAD, cy + 1, BORDER_HEADER);
        cy += 3;

        // Body lines
        for (int i = 1; i < lines.size(); i++)
        {
            String ln = lines.get(i);
            // Colour is chosen by prefix, so any body line that starts with "Example:" is drawn in
            // the example colour.
            int col = ln.startsWith("Example:") ? TEXT_SECONDARY : 0xFFA8A8B8;
            ctx.text(mc.font, ln, x + PAD, cy, col, false);
            cy += LINE_H;
        }

        // Link
        if (docsLabel != null)
        {
            cy += 2;
            int labelW = mc.font.width(docsLabel);
            int linkX0 = x + PAD;
            int linkY0 = cy;
            int linkX1 = linkX0 + labelW;
            int linkY1 = linkY0 + LINE_H;

            boolean over = mouseX >= linkX0 && mouseX <= linkX1
                    && mouseY >= linkY0 && mouseY <= linkY1;
            ctx.text(mc.font, docsLabel, linkX0, linkY0, over ? TEXT_ACTIVE : 0xFF7AA8FF, false);

            // These bounds and the URL are only set when a docs link is drawn. They are cleared
            // every frame in renderCustom, so mouseClicked only sees a link that was shown in the
            // most recent frame.
            tooltipDocsX0 = linkX0;
            tooltipDocsY0 = linkY0;
            tooltipDocsX1 = linkX1;
            tooltipDocsY1 = linkY1;
            tooltipDocsUrl = docsUrl;
        }
    }

}
