/*
 * Draws a custom main menu screen. Each frame takes the milliseconds since the screen was built
 * and paints an animated background: a gradient sky, seeded twinkling stars, an aurora band and
 * five sine-wave mountain layers. Over that it draws the logo, four stacked menu buttons, a user
 * card and a bottom bar. init rebuilds the button lists from the current screen size, and both
 * rendering and mouseClicked read those lists, so hit areas match drawn positions. Each button
 * eases its own hoverAnim value per frame, and Escape does not close the screen.
 */
package meteordevelopment.meteorclient.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.Tabs;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Huntress Client title screen with:
 * - Gradient sky background with twinkling stars and a soft aurora
 * - Parallax mountains with smooth sine wave animations
 * - Menu buttons with animated hover states
 */
public class HuntressTitleScreen extends Screen {
    // === COLOR PALETTE ===
    // Accent colors
    private static final int ACCENT_BLUE = 0xFF3B82F6;          // Blue accent
    private static final int ACCENT_BLUE_LIGHT = 0xFF60A5FA;    // Light blue
    private static final int ACCENT_GREEN = 0xFF22C55E;         // Green status

    // Backgrounds
    private static final int BG_BUTTON = 0xFF1E1E2E;            // Button background
    private static final int BG_BUTTON_HOVER = 0xFF2A2A3E;      // Button hover
    private static final int BG_CARD = 0xFF1A1A2A;              // Card background

    // Text colors
    private static final int TEXT_WHITE = 0xFFFFFFFF;           // Pure white
    private static final int TEXT_GRAY = 0xFFB0B0C0;            // Soft gray
    private static final int TEXT_MUTED = 0xFF707080;           // Muted gray

    /**
     * Set only in the constructor, not in init, so re-running init on a resize does not restart
     * the animations; every animation phase is derived from milliseconds since this moment.
     */
    private long startTime;
    /**
     * Filled by init and read by both rendering and mouseClicked; list order is also click
     * priority when rectangles overlap.
     */
    private final List<MenuButton> menuButtons = new ArrayList<>();
    private final List<SmallButton> bottomButtons = new ArrayList<>();
    private final Random random = new Random(42);

    // Layout constants - consistent ordered placement
    private static final int MENU_X = 32;
    private static final int MENU_Y_START = 100;
    private static final int BUTTON_WIDTH = 230;
    private static final int BUTTON_HEIGHT = 48;
    private static final int BUTTON_GAP = 8;

    public HuntressTitleScreen() {
        super(Component.literal("Huntress Client"));
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void init() {
        // init runs again whenever the screen is resized; without clearing, buttons would be
        // duplicated and stale rectangles from the old size would still catch clicks.
        menuButtons.clear();
        bottomButtons.clear();

        // === LEFT SIDE MENU BUTTONS (Top to Bottom) ===
        int y = MENU_Y_START;

        // 1. Singleplayer
        menuButtons.add(new MenuButton("Singleplayer", MENU_X, y, BUTTON_WIDTH, BUTTON_HEIGHT, "person",
            () -> minecraft.setScreen(new SelectWorldScreen(this))));
        // Each step advances 56 px, so the four menu buttons start at y 100, 156, 212 and 268, and
        // the last one ends at 316.
        y += BUTTON_HEIGHT + BUTTON_GAP;

        // 2. Multiplayer
        menuButtons.add(new MenuButton("Multiplayer", MENU_X, y, BUTTON_WIDTH, BUTTON_HEIGHT, "people",
            () -> minecraft.setScreen(new JoinMultiplayerScreen(this))));
        y += BUTTON_HEIGHT + BUTTON_GAP;

        // 3. Huntress (Mods)
        menuButtons.add(new MenuButton("Huntress", MENU_X, y, BUTTON_WIDTH, BUTTON_HEIGHT, "huntress",
            () -> Tabs.get().getFirst().openScreen(GuiThemes.get())));
        y += BUTTON_HEIGHT + BUTTON_GAP;

        // 4. Options
        menuButtons.add(new MenuButton("Options", MENU_X, y, BUTTON_WIDTH, BUTTON_HEIGHT, "gear",
            () -> minecraft.setScreen(new OptionsScreen(this, minecraft.options, false))));

        // === BOTTOM LEFT SMALL BUTTONS ===
        int bottomY = height - 48;
        // bottomY depends on height, so these rectangles are only correct because init reruns on
        // resize; Exit spans x 32 to 112 and Accounts x 120 to 210, leaving an 8 px gap.
        bottomButtons.add(new SmallButton("Exit", MENU_X, bottomY, 80, 32,
            () -> minecraft.stop()));
        bottomButtons.add(new SmallButton("Accounts", MENU_X + 88, bottomY, 90, 32,
            () -> {
                // If building the accounts screen throws, the exception is logged and the title
                // screen simply stays open.
                try {
                    minecraft.setScreen(GuiThemes.get().accountsScreen());
                } catch (Exception e) {
                    HuntressClient.LOG.warn("Accounts screen open failed: {}", e.toString());
                }
            }));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // Wall-clock time rather than the frame delta drives all animation, so motion speed does
        // not depend on frame rate.
        long elapsed = System.currentTimeMillis() - startTime;

        // Draw animated background
        renderSkyGradient(ctx);
        // Call order is paint order: each fill covers earlier ones, so the sky goes first,
        // mountains cover the lower part of the aurora, and UI elements sit on top.
        renderStars(ctx, elapsed);
        renderAurora(ctx, elapsed);
        renderMountains(ctx, elapsed);

        // UI Elements
        renderLogo(ctx, elapsed);
        renderMenuButtons(ctx, mouseX, mouseY, elapsed);
        renderUserCard(ctx, elapsed);
        renderBottomBar(ctx, mouseX, mouseY);
    }

    // ===================== BACKGROUND RENDERING =====================

    // Night sky palette
    private static final int SKY_TOP = 0xFF0D0D1A;        // Deep dark navy
    private static final int SKY_UPPER = 0xFF151530;      // Dark blue
    private static final int SKY_MID = 0xFF1A1A40;        // Midnight blue
    private static final int SKY_LOWER = 0xFF252560;      // Indigo
    private static final int SKY_HORIZON = 0xFF303070;    // Light indigo horizon

    private void renderSkyGradient(GuiGraphicsExtractor ctx) {
        // Smooth gradient from deep night navy down to an indigo horizon
        int h1 = height / 4;
        int h2 = height / 2;
        int h3 = height * 3 / 4;

        // Top to upper
        ctx.fillGradient(0, 0, width, h1, SKY_TOP, SKY_UPPER);

        // Upper to mid
        ctx.fillGradient(0, h1, width, h2, SKY_UPPER, SKY_MID);

        // Mid to lower
        ctx.fillGradient(0, h2, width, h3, SKY_MID, SKY_LOWER);

        // Lower to horizon
        ctx.fillGradient(0, h3, width, height, SKY_LOWER, SKY_HORIZON);
    }

    private void renderStars(GuiGraphicsExtractor ctx, long elapsed) {
        // Subtle twinkling stars
        Random starRand = new Random(12345);
        int starCount = 80;

        for (int i = 0; i < starCount; i++) {
            int x = starRand.nextInt(width);
            // Stars are confined to the top two thirds of the screen, above most of the mountains.
            int y = starRand.nextInt(height * 2 / 3);

            // Twinkle effect
            float twinkle = (float)(Math.sin(elapsed * 0.002 + i * 0.7) * 0.5 + 0.5);
            int alpha = (int)(80 + 175 * twinkle);
            int size = starRand.nextInt(2) + 1;

            ctx.fill(x, y, x + size, y + size, withAlpha(TEXT_WHITE, alpha));
        }
    }

    private void renderAurora(GuiGraphicsExtractor ctx, long elapsed) {
        // Subtle aurora/glow effect behind mountains
        float wave = (float)(Math.sin(elapsed * 0.0003) * 0.5 + 0.5);
        int glowY = height / 2;
        int glowHeight = height / 3;

        // Soft indigo glow
        int glowAlpha = (int)(25 + 15 * wave);
        // The indigo gradient fades in from transparent to glowAlpha toward the centre line, and
        // the violet one fades back out below it; with height 480 the band covers y 160 to 320
        // around 240.
        ctx.fillGradient(0, glowY - glowHeight/2, width, glowY + glowHeight/2,
            withAlpha(0xFF6366F1, 0), withAlpha(0xFF6366F1, glowAlpha));

        // Violet aurora
        ctx.fillGradient(0, glowY, width, glowY + glowHeight/2,
            withAlpha(0xFF8B5CF6, glowAlpha), withAlpha(0xFF8B5CF6, 0));
    }

    // Mountain colors, from distant to foreground
    private static final int[] MOUNTAIN_COLORS = {
        0xFF1A1A35,  // Distant mountains
        0xFF222245,  // Mid mountains
        0xFF2A2A50,  // Near mountains
        0xFF32325A,  // Close mountains
        0xFF3A3A65   // Foreground mountains
    };

    private void renderMountains(GuiGraphicsExtractor ctx, long elapsed) {
        // Multiple layers of parallax mountains with smooth sine wave animations
        float[] baseHeights = {0.50f, 0.55f, 0.62f, 0.70f, 0.78f};  // Base Y position ratios
        float[] amplitudes = {0.15f, 0.12f, 0.10f, 0.08f, 0.06f};    // Wave amplitudes
        float[] frequencies = {2.5f, 3.0f, 3.5f, 4.0f, 4.5f};        // Wave frequencies
        float[] speeds = {0.0001f, 0.00012f, 0.00015f, 0.00018f, 0.0002f};  // Animation speeds

        for (int layer = 0; layer < 5; layer++) {
            renderMountainLayer(ctx, elapsed, baseHeights[layer], amplitudes[layer],
                frequencies[layer], speeds[layer], MOUNTAIN_COLORS[layer]);
        }
    }

    private void renderMountainLayer(GuiGraphicsExtractor ctx, long elapsed,
            float baseHeight, float amplitude, float frequency, float speed, int color) {
        // baseY is the lowest point the ridge reaches and peaks rise above it; for layer 0 at
        // height 480, baseY is 240 and maxVariation is 72.
        int baseY = (int)(height * baseHeight);
        int maxVariation = (int)(height * amplitude);
        float timeOffset = elapsed * speed;

        // Smooth mountain silhouette using overlapping sine waves
        int[] heights = new int[width + 1];

        // Samples width + 1 points so the column loop below can read both heights[x] and heights[x
        // + 1].
        for (int x = 0; x <= width; x++) {
            float normalX = (float)x / width;

            // Multiple sine waves for natural mountain shape
            float h1 = (float)Math.sin((normalX * frequency + timeOffset) * Math.PI * 2) * 0.5f;
            // Higher-frequency, smaller waves drift at different rates, so the ridge shape changes
            // slowly instead of just sliding sideways.
            float h2 = (float)Math.sin((normalX * frequency * 2.3 + timeOffset * 1.3) * Math.PI * 2) * 0.25f;
            float h3 = (float)Math.sin((normalX * frequency * 4.7 + timeOffset * 0.7) * Math.PI * 2) * 0.125f;

            // The amplitudes sum to 0.875, so dividing by 1.875 keeps combined within about
            // ±0.467, and (combined + 1) / 2 stays between roughly 0.27 and 0.73 of maxVariation.
            float combined = (h1 + h2 + h3) / 1.875f;  // Normalize
            // Screen y grows downward, so subtracting raises the ridge; for layer 0 at height 480
            // a combined value of 0 gives 240 - 36 = 204.
            heights[x] = baseY - (int)(maxVariation * (combined + 1) / 2);
        }

        // Render as filled polygon (top to bottom fill)
        for (int x = 0; x < width; x++) {
            int y1 = heights[x];
            int y2 = heights[x + 1];

            // Fill from peak to bottom of screen
            int minY = Math.min(y1, y2);
            // Each one-pixel column is filled from the higher of its two neighbouring samples down
            // to the bottom of the screen.
            ctx.fill(x, minY, x + 1, height, color);

            // Anti-aliase the top edge
            if (y1 != y2) {
                int midY = (y1 + y2) / 2;
                ctx.fill(x, midY, x + 1, minY, withAlpha(color, 200));
            }
        }
    }

    // ===================== LOGO RENDERING =====================

    private void renderLogo(GuiGraphicsExtractor ctx, long elapsed) {
        // The logo is anchored at (32, 32) and aligned with the menu column; the 40 px circle is
        // centred at (52, 52) with radius 20.
        int logoX = MENU_X;
        int logoY = 32;
        int iconSize = 40;

        // Circle behind logo
        drawFilledCircle(ctx, logoX + iconSize/2, logoY + iconSize/2, iconSize/2, ACCENT_BLUE);

        // Inner icon
        String h = "H";
        int hX = logoX + iconSize/2 - minecraft.font.width(h) / 2;
        // Subtracting 4 centres an 8 px text line vertically, the same height the buttons assume.
        int hY = logoY + iconSize/2 - 4;
        ctx.text(minecraft.font, h, hX, hY, TEXT_WHITE, true);

        // Title text with shadow
        String huntress = "HUNTRESS";
        int textX = logoX + iconSize + 14;
        int textY = logoY + 8;

        // Glow effect
        ctx.text(minecraft.font, huntress, textX + 1, textY + 1, withAlpha(TEXT_WHITE, 100), false);
        ctx.text(minecraft.font, huntress, textX, textY, TEXT_WHITE, true);

        // Subtitle
        String badge = "CLIENT";
        int badgeX = textX;
        int badgeY = textY + 16;
        // Adds 5 px of padding on each side, matching the +5 text offset below.
        int badgeW = minecraft.font.width(badge) + 10;
        int badgeH = 14;
        ctx.fill(badgeX, badgeY, badgeX + badgeW, badgeY + badgeH, ACCENT_BLUE);
        ctx.text(minecraft.font, badge, badgeX + 5, badgeY + 3, TEXT_WHITE, false);
    }

    // ===================== MENU BUTTONS =====================

    private void renderMenuButtons(GuiGraphicsExtractor ctx, int mouseX, int mouseY, long elapsed) {
        for (MenuButton btn : menuButtons) {
            btn.render(ctx, mouseX, mouseY, elapsed, minecraft.font);
        }
    }

    // ===================== USER CARD =====================

    private void renderUserCard(GuiGraphicsExtractor ctx, long elapsed) {
        int cardW = 180;
        int cardH = 50;
        // The card is anchored 24 px from the right edge; at width 854 it spans x 650 to 830.
        int cardX = width - cardW - 24;
        int cardY = 24;

        // Card background
        ctx.fill(cardX, cardY, cardX + cardW, cardY + cardH, BG_CARD);

        // Avatar
        int avatarSize = 36;
        int avatarX = cardX + 8;
        // This centres the avatar vertically: (50 - 36) / 2 = 7 px from the card top.
        int avatarY = cardY + (cardH - avatarSize) / 2;
        drawFilledCircle(ctx, avatarX + avatarSize/2, avatarY + avatarSize/2, avatarSize/2, 0xFF404060);
        ctx.text(minecraft.font, "\u263A", avatarX + avatarSize/2 - 4, avatarY + avatarSize/2 - 4, TEXT_GRAY, false);

        // Username and status
        String username = minecraft.getUser() != null ? minecraft.getUser().getName() : "Player";
        int nameX = avatarX + avatarSize + 10;
        int nameY = cardY + 12;
        ctx.text(minecraft.font, username, nameX, nameY, TEXT_WHITE, false);
        ctx.text(minecraft.font, "Ready", nameX, nameY + 14, ACCENT_GREEN, false);
    }

    // ===================== BOTTOM BAR =====================

    private void renderBottomBar(GuiGraphicsExtractor ctx, int mouseX, int mouseY) {
        // Small buttons
        for (SmallButton btn : bottomButtons) {
            btn.render(ctx, mouseX, mouseY, minecraft.font);
        }

        // Social icons placeholder
        int iconY = height - 44;
        int iconSize = 32;
        int iconGap = 8;
        // The row is laid out right to left from width - 32, and the loop runs from the last entry
        // so that entry ends up rightmost; at width 854 the icons occupy 790–822, 750–782 and
        // 710–742.
        int iconX = width - 32;

        String[] socials = {"\uD83C\uDF10", "\uD83D\uDCAC", "\uD83D\uDCFA"}; // Globe, Chat, Screen
        for (int i = socials.length - 1; i >= 0; i--) {
            iconX -= iconSize;
            ctx.fill(iconX, iconY, iconX + iconSize, iconY + iconSize, BG_CARD);
            // This centres each glyph in its 32 px box using its measured width.
            int textX = iconX + (iconSize - minecraft.font.width(socials[i])) / 2;
            ctx.text(minecraft.font, socials[i], textX, iconY + 12, TEXT_GRAY, false);
            iconX -= iconGap;
        }

        // Website button
        String website = "clientsite.example";
        int webW = minecraft.font.width(website) + 20;
        // iconX already includes one trailing gap from the loop, so subtracting another leaves 16
        // px between the box and the nearest icon; these boxes are in neither button list, so
        // clicks on them are not handled here.
        iconX -= webW + iconGap;
        ctx.fill(iconX, iconY, iconX + webW, iconY + iconSize, BG_CARD);
        ctx.text(minecraft.font, website, iconX + 10, iconY + 12, ACCENT_BLUE, false);
    }

    // ===================== INPUT HANDLING =====================

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only button 0 is tested against the lists; the first match runs its action and stops,
        // and menu buttons are checked before bottom buttons.
        if (click.button() == 0) {
            // Check menu buttons
            for (MenuButton btn : menuButtons) {
                // Click coordinates are truncated to int to match the integer rectangles.
                if (btn.isHovered((int)click.x(), (int)click.y())) {
                    btn.action.run();
                    return true;
                }
            }

            // Check small buttons
            for (SmallButton btn : bottomButtons) {
                if (btn.isHovered((int)click.x(), (int)click.y())) {
                    btn.action.run();
                    return true;
                }
            }
        }
        // Unhandled clicks and other mouse buttons go to the base Screen handling.
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Returning false keeps Escape from closing the screen, so the menu can only be left
        // through its buttons.
        return false;
    }

    // ===================== UTILITY METHODS =====================

    private void drawFilledCircle(GuiGraphicsExtractor ctx, int cx, int cy, int r, int color) {
        // Fills the circle one row at a time with half-width floor(sqrt(r² - dy²)); for r = 20 the
        // middle row spans cx - 20 to cx + 20, and rows at dy = ±20 have zero width.
        for (int dy = -r; dy <= r; dy++) {
            int dx = (int)Math.sqrt(r * r - dy * dy);
            ctx.fill(cx - dx, cy + dy, cx + dx, cy + dy + 1, color);
        }
    }

    private static int withAlpha(int color, int alpha) {
        // Keeps the RGB bits and replaces the alpha byte with a clamped alpha; for example
        // TEXT_WHITE with alpha 100 gives 0x64FFFFFF, and 300 would clamp to 255.
        return (color & 0x00FFFFFF) | (Mth.clamp(alpha, 0, 255) << 24);
    }

    private static int lerpColor(int c1, int c2, float t) {
        // t is clamped to [0, 1] and each channel is interpolated separately and truncated; at t =
        // 0.5 between BG_BUTTON and BG_BUTTON_HOVER the result is 0xFF242436.
        t = Mth.clamp(t, 0f, 1f);
        int a1 = (c1 >> 24) & 0xFF, r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int a2 = (c2 >> 24) & 0xFF, r2 = (c2 >> 16) & 0xFF, g2 = (c2 >> 8) & 0xFF, b2 = c2 & 0xFF;
        return ((int)(a1 + (a2 - a1) * t) << 24) |
               ((int)(r1 + (r2 - r1) * t) << 16) |
               ((int)(g1 + (g2 - g1) * t) << 8) |
               (int)(b1 + (b2 - b1) * t);
    }

    // ===================== BUTTON CLASSES =====================

    private static class MenuButton {
        final String text;
        final int x, y, w, h;
        final String icon;
        final Runnable action;
        /**
         * Per-instance easing state; init builds new buttons, so a resize resets it to 0.
         */
        float hoverAnim = 0f;

        MenuButton(String text, int x, int y, int w, int h, String icon, Runnable action) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.icon = icon;
            this.action = action;
        }

        boolean isHovered(int mx, int my) {
            // Bounds are inclusive on all sides, so the hit area also includes the pixel at x + w
            // and at y + h.
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }

        void render(GuiGraphicsExtractor ctx, int mx, int my, long elapsed, Font font) {
            boolean hovered = isHovered(mx, my);
            // Moves 15% of the remaining distance toward the target each frame, so after n hovered
            // frames the value is 1 - 0.85^n; the fade speed follows the frame rate.
            hoverAnim += ((hovered ? 1f : 0f) - hoverAnim) * 0.15f;

            // Animated hover background
            int bg = lerpColor(BG_BUTTON, BG_BUTTON_HOVER, hoverAnim);
            ctx.fill(x, y, x + w, y + h, bg);

            // Hover border
            if (hoverAnim > 0.1f) {
                int borderAlpha = (int)(60 * hoverAnim);
                ctx.fill(x, y, x + w, y + 1, withAlpha(ACCENT_BLUE, borderAlpha));
                ctx.fill(x, y + h - 1, x + w, y + h, withAlpha(ACCENT_BLUE, borderAlpha));
                ctx.fill(x, y, x + 1, y + h, withAlpha(ACCENT_BLUE, borderAlpha));
                ctx.fill(x + w - 1, y, x + w, y + h, withAlpha(ACCENT_BLUE, borderAlpha));
            }

            // Icon circle
            int iconSize = 32;
            int iconX = x + 10;
            // This centres the 32 px icon in the 48 px button: (48 - 32) / 2 = 8.
            int iconY = y + (h - iconSize) / 2;
            int iconCx = iconX + iconSize/2;
            int iconCy = iconY + iconSize/2;
            int iconR = iconSize/2;

            // Draw icon circle
            for (int dy = -iconR; dy <= iconR; dy++) {
                // The same row-by-row circle fill as drawFilledCircle, repeated here because a
                // static nested class cannot call that instance method.
                int dx = (int)Math.sqrt(iconR * iconR - dy * dy);
                ctx.fill(iconCx - dx, iconCy + dy, iconCx + dx, iconCy + dy + 1, ACCENT_BLUE);
            }

            // Icon symbol
            String sym = switch(icon) {
                // The keys must match the icon strings passed in init; any other key falls through
                // to the default symbol.
                case "person" -> "\u2B24";
                case "people" -> "\u2B24\u2B24";
                case "huntress" -> "H";
                case "gear" -> "\u2699";
                default -> "\u25CF";
            };
            int symX = iconCx - font.width(sym) / 2;
            int symY = iconCy - 4;
            ctx.text(font, sym, symX, symY, TEXT_WHITE, false);

            // Text
            int textX = iconX + iconSize + 14;
            // Vertically centres an 8 px line: (48 - 8) / 2 = 20.
            int textY = y + (h - 8) / 2;
            ctx.text(font, text, textX, textY, TEXT_WHITE, false);
        }
    }

    private static class SmallButton {
        final String text;
        final int x, y, w, h;
        final Runnable action;
        float hoverAnim = 0f;

        SmallButton(String text, int x, int y, int w, int h, Runnable action) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.action = action;
        }

        boolean isHovered(int mx, int my) {
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }

        void render(GuiGraphicsExtractor ctx, int mx, int my, Font font) {
            boolean hovered = isHovered(mx, my);
            // Uses the same 15% per-frame easing as the menu buttons.
            hoverAnim += ((hovered ? 1f : 0f) - hoverAnim) * 0.15f;

            // Background fades from the card colour to the hover colour, and text fades from gray
            // to white below, both driven by the same hoverAnim.
            int bg = lerpColor(BG_CARD, BG_BUTTON_HOVER, hoverAnim);
            ctx.fill(x, y, x + w, y + h, bg);

            // Centres the text horizontally; text wider than w gets a negative offset and starts
            // left of x.
            int textX = x + (w - font.width(text)) / 2;
            int textY = y + (h - 8) / 2;
            int textColor = lerpColor(TEXT_GRAY, TEXT_WHITE, hoverAnim);
            ctx.text(font, text, textX, textY, textColor, false);
        }
    }
}
