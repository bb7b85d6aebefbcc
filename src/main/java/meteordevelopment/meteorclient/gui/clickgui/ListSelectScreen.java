/*
 * Shows a searchable checklist over a parent screen and passes the ids of the checked entries to a
 * callback when it closes. Callers fill it with addEntry before showing it. Each frame,
 * extractRenderState lays out the panel from the scaled window size, filters entries by the search
 * text, clamps the scroll offset and records the row under the mouse. mouseClicked recomputes the
 * same geometry to hit the All and Clr buttons and the rows. Typed characters and Backspace edit
 * the search and reset scrolling, and Escape runs onClose, which reports the selection and returns
 * to the parent.
 */
package meteordevelopment.meteorclient.gui.clickgui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class ListSelectScreen extends Screen {
    protected final Screen parent;
    private final String title;
    /**
     * Kept in insertion order; the filtered view, the row order on screen and the order of ids
     * given to onSave all follow it.
     */
    private final List<Entry> entries = new ArrayList<>();
    /**
     * May be null, in which case closing only returns to the parent.
     */
    private final Consumer<List<String>> onSave;
    private String search = "";
    /**
     * Pixel offset into the list; scrolling changes it and search edits reset it to 0, but only
     * rendering clamps it to the range 0 to maxScroll.
     */
    private double scroll = 0;
    /**
     * Rebuilt on every frame for the icon tooltip; null when no visible row is under the mouse.
     */
    private Entry hoveredEntry = null;
    
    /**
     * Drawing and click hit-testing both step rows by this height, so the two stay aligned.
     */
    private static final int ROW_H = 24;
    private static final int PANEL_W = 320;
    private static final int HEADER_H = 50;
    
    /**
     * Colours are ARGB ints with alpha in the high byte; BG_ROW_EVEN has alpha 0 and is skipped
     * rather than filled.
     */
    private static final int BG = 0xF20C0C12;
    private static final int BG_HEADER = 0xFF111118;
    private static final int BG_SEARCH = 0xFF1A1A24;
    private static final int BG_ROW_EVEN = 0x00000000;
    private static final int BG_ROW_ODD = 0x08FFFFFF;
    private static final int BG_ROW_HOVER = 0x18FFFFFF;
    private static final int BG_ROW_SELECTED = 0x103B82F6;
    private static final int BORDER = 0x18FFFFFF;
    private static final int ACCENT = 0xFF3B82F6;
    private static final int TEXT_W = 0xFFFFFFFF;
    private static final int TEXT_G = 0xFFB8B8C8;
    private static final int TEXT_M = 0xFF606070;
    private static final int CHECK_ON = 0xFF3B82F6;
    private static final int CHECK_OFF = 0x30FFFFFF;
    
    public ListSelectScreen(Screen parent, String title, Consumer<List<String>> onSave) {
        super(Component.literal(title));
        this.parent = parent;
        this.title = title;
        this.onSave = onSave;
    }
    
    @Override
    public void onClose() {
        // Ids come from every entry, not just the filtered ones, so checked entries hidden by a
        // search are still reported.
        if (onSave != null) onSave.accept(getSelectedIds());
        HuntressClient.mc.setScreen(parent);
    }
    
    public void addEntry(String name, String id, boolean selected) {
        entries.add(new Entry(name, id, selected, null));
    }
    
    public void addEntry(String name, String id, boolean selected, ItemStack icon) {
        entries.add(new Entry(name, id, selected, icon));
    }
    
    /**
     * Builds a new list in insertion order; it is empty when nothing is checked.
     */
    public List<String> getSelectedIds() {
        List<String> sel = new ArrayList<>();
        for (Entry e : entries) if (e.selected) sel.add(e.id);
        return sel;
    }
    
    /**
     * Case-insensitive substring match on name or id; with an empty search it returns the backing
     * list itself rather than a copy, and callers only iterate it.
     */
    private List<Entry> filtered() {
        if (search.isEmpty()) return entries;
        String q = search.toLowerCase();
        List<Entry> r = new ArrayList<>();
        for (Entry e : entries) {
            if (e.name.toLowerCase().contains(q) || e.id.toLowerCase().contains(q)) r.add(e);
        }
        return r;
    }
    
    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        super.extractRenderState(ctx, mouseX, mouseY, delta);
        
        // The panel is PANEL_W wide, centred, and leaves 15 pixels above and below; for a scaled
        // width of 480, px = 240 - 160 = 80. mouseClicked repeats these formulas.
        int sw = HuntressClient.mc.getWindow().getGuiScaledWidth();
        int sh = HuntressClient.mc.getWindow().getGuiScaledHeight();
        int px = sw / 2 - PANEL_W / 2;
        int py = 15;
        int ph = sh - 30;
        
        ctx.fill(0, 0, sw, sh, 0xA0000000);
        
        // Shadow offset 4 pixels down and right, drawn first so the panel covers all of it except
        // the offset edges.
        ctx.fill(px + 4, py + 4, px + PANEL_W + 4, py + ph + 4, 0x50000000);
        
        ctx.fill(px, py, px + PANEL_W, py + ph, BG);
        drawBorder(ctx, px, py, PANEL_W, ph, BORDER);
        
        ctx.fill(px + 1, py + 1, px + PANEL_W - 1, py + HEADER_H, BG_HEADER);
        
        ctx.text(HuntressClient.mc.font, title, px + 14, py + 8, TEXT_W, false);
        
        int selCount = 0;
        for (Entry e : entries) if (e.selected) selCount++;
        // Counts over all entries whatever the search, e.g. 3 checked of 12 shows "3 / 12".
        String badge = selCount + " / " + entries.size();
        int bw = HuntressClient.mc.font.width(badge) + 10;
        int bx = px + PANEL_W - bw - 10;
        ctx.fill(bx, py + 5, bx + bw, py + 17, 0x30FFFFFF);
        ctx.text(HuntressClient.mc.font, badge, bx + 5, py + 7, CHECK_ON, false);
        
        int sbx = px + 10;
        int sby = py + 24;
        // Leaves 60 pixels for two 28-pixel buttons and their gaps: 320 - 20 - 60 = 240.
        int sbw = PANEL_W - 20 - 60;
        int sbh = 18;
        
        ctx.fill(sbx, sby, sbx + sbw, sby + sbh, BG_SEARCH);
        ctx.fill(sbx, sby + sbh - 1, sbx + sbw, sby + sbh, search.isEmpty() ? 0x20FFFFFF : ACCENT);
        
        ctx.text(HuntressClient.mc.font, ">", sbx + 4, sby + 5, TEXT_M, false);
        
        String searchDisp = search.isEmpty() ? "Type to search..." : search;
        ctx.text(HuntressClient.mc.font, searchDisp, sbx + 16, sby + 5, search.isEmpty() ? TEXT_M : TEXT_W, false);
        
        if (!search.isEmpty()) {
            // The caret follows the typed text and is not drawn after the placeholder.
            int caret = sbx + 16 + HuntressClient.mc.font.width(searchDisp);
            ctx.fill(caret, sby + 4, caret + 1, sby + 14, 0xFFFFFFFF);
        }
        
        // One pixel below the search box top, i.e. py + 25, the value mouseClicked uses directly.
        int btnY = sby + 1;
        int abx = sbx + sbw + 6;
        boolean allH = mouseX >= abx && mouseX <= abx + 28 && mouseY >= btnY && mouseY <= btnY + 16;
        ctx.fill(abx, btnY, abx + 28, btnY + 16, allH ? 0x25FFFFFF : 0x15FFFFFF);
        ctx.text(HuntressClient.mc.font, "All", abx + 5, btnY + 4, allH ? ACCENT : TEXT_G, false);
        
        int cbx = abx + 32;
        boolean clrH = mouseX >= cbx && mouseX <= cbx + 28 && mouseY >= btnY && mouseY <= btnY + 16;
        ctx.fill(cbx, btnY, cbx + 28, btnY + 16, clrH ? 0x25FFFFFF : 0x15FFFFFF);
        ctx.text(HuntressClient.mc.font, "Clr", cbx + 5, btnY + 4, clrH ? 0xFFEF4444 : TEXT_G, false);
        
        ctx.fill(px + 1, py + HEADER_H - 1, px + PANEL_W - 1, py + HEADER_H, ACCENT);
        
        int listTop = py + HEADER_H;
        // The bottom 20 pixels of the panel hold the footer hint and result count.
        int listBot = py + ph - 20;
        int listH = listBot - listTop;
        
        List<Entry> filtered = filtered();
        int totalH = filtered.size() * ROW_H;
        // Example: 30 filtered rows are 720 pixels tall; with a 400-pixel list area maxScroll is
        // 320, and when all rows fit it is 0, forcing scroll back to 0.
        int maxScroll = Math.max(0, totalH - listH);
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        
        // Clips to the list band so rows partly scrolled past are cut at the header and footer.
        ctx.enableScissor(px, listTop, px + PANEL_W, listBot);
        
        hoveredEntry = null;
        int rowY = listTop - (int) scroll;
        int idx = 0;
        
        for (Entry entry : filtered) {
            // Only rows overlapping the visible band are drawn, but rowY and idx advance for every
            // row so positions and striping stay fixed.
            if (rowY + ROW_H > listTop && rowY < listBot) {
                // Hover counts only the visible part of a clipped row and stops 8 pixels short of
                // the right edge, outside the scrollbar strip.
                boolean hover = mouseX >= px + 1 && mouseX <= px + PANEL_W - 8 && mouseY >= Math.max(rowY, listTop) && mouseY < Math.min(rowY + ROW_H, listBot);
                
                // Track hovered entry for tooltip
                if (hover) {
                    hoveredEntry = entry;
                }
                
                // Hover wins over selected, which wins over the alternating stripe.
                int rowBg = hover ? BG_ROW_HOVER : (entry.selected ? BG_ROW_SELECTED : (idx % 2 == 1 ? BG_ROW_ODD : BG_ROW_EVEN));
                if (rowBg != 0) {
                    ctx.fill(px + 1, rowY, px + PANEL_W - 1, rowY + ROW_H, rowBg);
                }
                
                if (entry.selected) {
                    ctx.fill(px + 1, rowY, px + 4, rowY + ROW_H, ACCENT);
                }
                
                int cbcx = px + 12;
                int cbcy = rowY + 7;
                // A 10-pixel box starting 7 pixels down sits centred in the 24-pixel row: (24 -
                // 10) / 2 = 7.
                ctx.fill(cbcx, cbcy, cbcx + 10, cbcy + 10, entry.selected ? CHECK_ON : CHECK_OFF);
                if (entry.selected) {
                    // Two small white fills form the tick inside the checked box.
                    ctx.fill(cbcx + 2, cbcy + 5, cbcx + 4, cbcy + 8, 0xFFFFFFFF);
                    ctx.fill(cbcx + 4, cbcy + 6, cbcx + 8, cbcy + 3, 0xFFFFFFFF);
                }
                
                int textOffset = 28;
                // An empty ItemStack counts as no icon; with an icon the text moves from 28 to 48
                // pixels to clear the 16-pixel item.
                if (entry.icon != null && !entry.icon.isEmpty()) {
                    ctx.item(entry.icon, px + 26, rowY + 4);
                    textOffset = 48;
                }
                
                String dname = entry.name;
                int maxW = PANEL_W - textOffset - 16;
                if (HuntressClient.mc.font.width(dname) > maxW) {
                    // Drops one character at a time until the text plus ".." fits, keeping at
                    // least 3 characters even if that is still wider than maxW.
                    while (HuntressClient.mc.font.width(dname + "..") > maxW && dname.length() > 3) {
                        dname = dname.substring(0, dname.length() - 1);
                    }
                    dname = dname + "..";
                }
                ctx.text(HuntressClient.mc.font, dname, px + textOffset, rowY + 8, entry.selected ? TEXT_W : TEXT_G, false);
            }
            rowY += ROW_H;
            idx++;
        }
        
        ctx.disableScissor();
        
        if (maxScroll > 0) {
            ctx.fill(px + PANEL_W - 5, listTop, px + PANEL_W - 2, listBot, 0x10FFFFFF);
            // Thumb height is the visible share of the track, at least 20: listH 400 and totalH
            // 800 give 200.
            int thumbH = Math.max(20, listH * listH / totalH);
            // The thumb travels the track minus its own height, scaled by scroll / maxScroll;
            // maxScroll is positive here, so no division by zero.
            int thumbY = listTop + (int) ((listH - thumbH) * (scroll / maxScroll));
            ctx.fill(px + PANEL_W - 5, thumbY, px + PANEL_W - 2, thumbY + thumbH, 0x60FFFFFF);
        }
        
        ctx.fill(px + 1, listBot, px + PANEL_W - 1, listBot + 1, 0x15FFFFFF);
        ctx.text(HuntressClient.mc.font, "ESC to save & close", px + 10, py + ph - 14, TEXT_M, false);
        if (!search.isEmpty()) {
            String fstr = filtered.size() + " results";
            ctx.text(HuntressClient.mc.font, fstr, px + PANEL_W - HuntressClient.mc.font.width(fstr) - 10, py + ph - 14, TEXT_M, false);
        }
        
        // Draw tooltip for hovered entry (outside content area)
        if (hoveredEntry != null && hoveredEntry.icon != null && !hoveredEntry.icon.isEmpty()) {
            int tipX = mouseX + 16;
            int tipY = mouseY - 8;
            // Keep tooltip on screen
            if (tipX + 56 > sw) tipX = mouseX - 60;
            if (tipY + 40 > sh) tipY = sh - 42;
            if (tipY < 2) tipY = 2;
            
            // Tooltip background
            ctx.fill(tipX - 2, tipY - 2, tipX + 52, tipY + 38, 0xF0101016);
            drawBorder(ctx, tipX - 2, tipY - 2, 54, 40, 0x40FFFFFF);
            
            // Item icon
            ctx.item(hoveredEntry.icon, tipX + 2, tipY + 2);
            
            // Item name below icon
            String tipName = hoveredEntry.name;
            int tipMaxW = 48;
            if (HuntressClient.mc.font.width(tipName) > tipMaxW) {
                // Same truncation as the rows, but keeps at least 2 characters to fit the 48-pixel
                // box.
                while (HuntressClient.mc.font.width(tipName + "..") > tipMaxW && tipName.length() > 2) {
                    tipName = tipName.substring(0, tipName.length() - 1);
                }
                tipName = tipName + "..";
            }
            ctx.text(HuntressClient.mc.font, tipName, tipX + 2, tipY + 24, TEXT_G, false);
        }
    }
    
    /**
     * Four one-pixel strips along the inside of the w by h rectangle.
     */
    private void drawBorder(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int c) {
        ctx.fill(x, y, x + w, y + 1, c);
        ctx.fill(x, y + h - 1, x + w, y + h, c);
        ctx.fill(x, y, x + 1, y + h, c);
        ctx.fill(x + w - 1, y, x + w, y + h, c);
    }
    
    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        int mx = (int) click.x();
        int my = (int) click.y();
        
        int sw = HuntressClient.mc.getWindow().getGuiScaledWidth();
        int sh = HuntressClient.mc.getWindow().getGuiScaledHeight();
        int px = sw / 2 - PANEL_W / 2;
        int py = 15;
        int ph = sh - 30;
        
        int sbw = PANEL_W - 20 - 60;
        // Equals btnY in rendering: the search box top at py + 24, plus 1.
        int btnY = py + 25;
        int abx = px + 10 + sbw + 6;
        
        if (mx >= abx && mx <= abx + 28 && my >= btnY && my <= btnY + 16) {
            // All and Clr change only the entries matching the current search; hidden entries keep
            // their state.
            for (Entry e : filtered()) e.selected = true;
            return true;
        }
        
        int cbx = abx + 32;
        if (mx >= cbx && mx <= cbx + 28 && my >= btnY && my <= btnY + 16) {
            for (Entry e : filtered()) e.selected = false;
            return true;
        }
        
        int listTop = py + HEADER_H;
        int listBot = py + ph - 20;
        
        // Rows are laid out with the current scroll; this band spans the full panel width,
        // scrollbar strip included.
        if (mx >= px && mx <= px + PANEL_W && my >= listTop && my < listBot) {
            List<Entry> filtered = filtered();
            int rowY = listTop - (int) scroll;
            
            for (Entry entry : filtered) {
                // The first row containing the click toggles; a click below the last row matches
                // none.
                if (my >= rowY && my < rowY + ROW_H && my >= listTop && my < listBot) {
                    entry.selected = !entry.selected;
                    return true;
                }
                rowY += ROW_H;
            }
        }
        
        // The click is reported as handled even when it hits nothing.
        return true;
    }
    
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double hAmount, double vAmount) {
        // One wheel step of 1.0 moves 60 pixels, two and a half rows; the next frame clamps the
        // result.
        scroll -= vAmount * 60;
        return true;
    }
    
    @Override
    public boolean keyPressed(KeyEvent key) {
        // ESC key
        if (key.key() == GLFW.GLFW_KEY_ESCAPE) {
            // Goes through onClose so Escape also reports the selection.
            onClose();
            return true;
        }
        // Backspace
        if (key.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
            search = search.substring(0, search.length() - 1);
            // Back to the top, since the filtered list has just changed.
            scroll = 0;
            return true;
        }
        return super.keyPressed(key);
    }
    
    @Override
    public boolean charTyped(CharacterEvent input) {
        String s = input.codepointAsString();
        if (!s.isEmpty()) {
            // Any non-empty character, including space and symbols, is appended to the search.
            search += s;
            scroll = 0;
            return true;
        }
        return super.charTyped(input);
    }
    
    /**
     * Only selected is mutable; clicks and the All and Clr buttons change it in place.
     */
    public static class Entry {
        public final String name;
        public final String id;
        public boolean selected;
        public final ItemStack icon;

        public Entry(String name, String id, boolean selected, ItemStack icon) {
            this.name = name;
            this.id = id;
            this.selected = selected;
            this.icon = icon;
        }
    }
}
