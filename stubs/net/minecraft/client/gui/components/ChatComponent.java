// Stand-in for Minecraft's ChatComponent (not the real game): prints every chat line to stdout as "[CHAT] text" and keeps the recent ones for the overlay.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private static final int KEPT = 100;
    private static final int SHOWN = 10;
    private static final long SHOWN_MS = 10_000;
    private static final int WIDTH = 320;

    private final List<Line> lines = new ArrayList<>();

    public void addMessage(Component message) {
        String text = message.getString();
        System.out.println("[CHAT] " + text);
        synchronized (lines) {
            for (String part : text.split("\n")) lines.add(new Line(part, message, System.currentTimeMillis()));
            while (lines.size() > KEPT) lines.remove(0);
        }
    }

    public List<String> getRecentLines() {
        synchronized (lines) {
            return lines.stream().map(Line::text).toList();
        }
    }

    /** Draws the latest lines bottom-left: the last ten while chat is open, otherwise those younger than 10 s. */
    public void render(GuiGraphicsExtractor g, int screenHeight, boolean open) {
        Minecraft mc = Minecraft.getInstance();
        long now = System.currentTimeMillis();
        synchronized (lines) {
            for (int i = lines.size() - 1, shown = 0; i >= 0 && shown < SHOWN; i--, shown++) {
                Line line = lines.get(i);
                if (!open && now - line.time > SHOWN_MS) break;
                int y = lineY(screenHeight, shown);
                g.fill(2, y - 1, 2 + WIDTH, y + 8, 0x80000000);
                g.text(mc.font, line.text, 4, y, 0xFFFFFFFF, true);
            }
        }
    }

    /** The click event of the chat line at the given GUI position (open chat), or null. */
    public ClickEvent clickEventAt(double x, double y, int screenHeight) {
        if (x < 2 || x >= 2 + WIDTH) return null;
        synchronized (lines) {
            for (int i = lines.size() - 1, shown = 0; i >= 0 && shown < SHOWN; i--, shown++) {
                int top = lineY(screenHeight, shown) - 1;
                if (y >= top && y < top + 9) return lines.get(i).component.getClickEvent();
            }
        }
        return null;
    }

    private static int lineY(int screenHeight, int fromBottom) {
        return screenHeight - 40 - fromBottom * 9;
    }

    private record Line(String text, Component component, long time) {
    }
}
