/*
 * Draws a coloured arc over each damageable item in the nine hotbar slots, its length proportional
 * to remaining durability and its colour stepping from the theme's ok to warn to error colours.
 * render recomputes the vanilla hotbar position from the GUI-scaled window size every frame
 * instead of using the element's own x and y, and the element's size is never changed from zero.
 * drawArc builds each ring from up to 64 chords, and drawSegment stamps small square quads along
 * each chord since only quads are drawn. Settings can hide rings above a durability percent and
 * skip items judged by class name to be elytra, bows or rods.
 */
package meteordevelopment.meteorclient.systems.hud.elements;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.systems.themes.ThemeData;
import meteordevelopment.meteorclient.systems.themes.ThemeManager;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.world.item.ItemStack;

/**
 * Durability-ring decoration for the Minecraft hotbar.
 *
 * Queries the player's inventory and draws a color-graded arc around each of
 * the 9 hotbar slot positions. Positions are computed against the vanilla
 * hotbar layout (9 slots centered horizontally, anchored at the bottom of the
 * screen).
 */
public class DurabilityRingHud extends HudElement
{
    public static final HudElementInfo<DurabilityRingHud> INFO =
        new HudElementInfo<>(
            Hud.GROUP,
            "durability-ring",
            "Color-graded arcs around each hotbar slot showing item durability.",
            DurabilityRingHud::new
        );

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    /**
     * Compared with the truncated remaining percent using a strict greater-than, so 100 never
     * hides a ring, and 80 hides an item at 85% but shows one at 80%.
     */
    private final Setting<Integer> hideAbovePercent = sgGeneral.add(new IntSetting.Builder()
        .name("hide-above-percent")
        .description("Hide the ring when durability is above this percent. 100 = always show.")
        .defaultValue(100)
        .min(0)
        .sliderMax(100)
        .build()
    );

    private final Setting<Integer> ringThickness = sgGeneral.add(new IntSetting.Builder()
        .name("ring-thickness")
        .description("Thickness of the arc in pixels.")
        .defaultValue(2)
        .min(1)
        .sliderMax(4)
        .build()
    );

    private final Setting<Boolean> showOnNonTools = sgGeneral.add(new BoolSetting.Builder()
        .name("show-on-non-tools")
        .description("Render rings for non-combat damageable items (elytra, bow, rod).")
        .defaultValue(true)
        .build()
    );

    public DurabilityRingHud()
    {
        super(INFO);
        setSize(0, 0);
    }

    @Override
    public void render(HudRenderer renderer)
    {
        if (HuntressClient.mc.player == null) return;
        // Nothing is drawn while the GUI is hidden, as the hotbar the rings surround is not shown
        // then.
        if (HuntressClient.mc.options.hideGui) return;

        final ThemeData td = ThemeManager.get().active();
        final Color ok   = parseColor(td.colors.ok);
        final Color warn = parseColor(td.colors.warn);
        final Color err  = parseColor(td.colors.error);

        // Vanilla hotbar geometry in GUI-scaled pixels.
        final int screenW = HuntressClient.mc.getWindow().getGuiScaledWidth();
        final int screenH = HuntressClient.mc.getWindow().getGuiScaledHeight();
        final int hotbarW = 182;
        final int hotbarH = 22;
        // Centres the 182-pixel hotbar: on a 480-wide GUI it starts at 149, so the first slot's
        // item area begins at 152 and each later slot is 20 pixels further right.
        final int hotbarX = (screenW - hotbarW) / 2;
        final int hotbarY = screenH - hotbarH;

        final int slotSize = 20;
        final int slotInner = 16;
        final int firstSlotX = hotbarX + 3;
        final int slotY = hotbarY + 3;

        final int thick = ringThickness.get();
        final int hideAbove = hideAbovePercent.get();

        // Per-slot ring.
        for (int i = 0; i < 9; i++)
        {
            final ItemStack stack = HuntressClient.mc.player.getInventory().getItem(i);
            // Empty slots and items without durability get no ring.
            if (stack == null || stack.isEmpty()) continue;
            if (!stack.isDamageableItem()) continue;

            if (!showOnNonTools.get() && !isCombatItem(stack)) continue;

            final int maxDmg = stack.getMaxDamage();
            final int dmg = stack.getDamageValue();
            // Guards the division below against a zero maximum.
            if (maxDmg <= 0) continue;
            // Remaining durability over maximum: 250 damage out of 1000 gives 0.75, and the cast
            // to int truncates, so 0.999 counts as 99 percent.
            final double frac = (double)(maxDmg - dmg) / maxDmg;
            final int percent = (int)(frac * 100);
            if (percent > hideAbove) continue;

            // Half or more remaining uses ok, from 0.2 up to just under 0.5 uses warn, and below
            // 0.2 uses error; 0.75 is ok, 0.3 warn, 0.1 error.
            final Color ring = frac >= 0.5 ? ok : (frac >= 0.2 ? warn : err);

            // Draw the arc as a chain of small quads approximating a circle,
            // since HudRenderer doesn't expose a stroked arc primitive.
            final int slotX = firstSlotX + i * slotSize;
            final double cx = slotX + slotInner / 2.0;
            final double cy = slotY + slotInner / 2.0;
            // Centred on the 16-pixel item area with a radius of 7, one pixel inside its edge.
            final double radius = slotInner / 2.0 - 1.0;
            drawArc(renderer, cx, cy, radius, thick, frac, ring);
        }
    }

    private boolean isCombatItem(ItemStack stack)
    {
        // Crude heuristic: anything whose class name doesn't look like an elytra, bow or rod.
        final String name = stack.getItem().getClass().getSimpleName().toLowerCase();
        // Only consulted when show-on-non-tools is off, and then any item it returns false for has
        // its ring skipped.
        return !name.contains("elytra") && !name.contains("bow")
            && !name.contains("rod") && !name.contains("crossbow");
    }

    private void drawArc(HudRenderer renderer, double cx, double cy, double r, int thickness, double frac, Color color)
    {
        final int segments = 64;
        // 64 chords make a full circle, so frac 0.25 draws 16, a quarter turn; at least one chord
        // is always drawn, so even a nearly broken item keeps a visible mark.
        final int drawSegs = Math.max(1, (int)Math.round(segments * frac));
        // Starts at angle 0, the point right of centre; y subtracts the sine because screen y
        // grows downward, so the arc runs counter-clockwise on screen and reaches the top after a
        // quarter.
        double prevX = cx + r;
        double prevY = cy;
        for (int s = 1; s <= drawSegs; s++)
        {
            final double theta = (2 * Math.PI * s) / segments;
            final double x = cx + r * Math.cos(theta);
            final double y = cy - r * Math.sin(theta);
            drawSegment(renderer, prevX, prevY, x, y, thickness, color);
            prevX = x;
            prevY = y;
        }
    }

    private void drawSegment(HudRenderer renderer, double x1, double y1, double x2, double y2, int thickness, Color color)
    {
        final double dx = x2 - x1;
        final double dy = y2 - y1;
        final double len = Math.sqrt(dx * dx + dy * dy);
        // Chords shorter than a hundredth of a pixel are skipped.
        if (len < 0.01) return;
        // One quad per pixel of length; with radius 7 a chord is about 0.69 pixels, so each chord
        // stamps a single quad at its start point.
        final int steps = Math.max(1, (int)Math.ceil(len));
        for (int i = 0; i < steps; i++)
        {
            // t runs from 0 up to but not including 1, so a chord's end point is left to the next
            // chord's start.
            final double t = (double)i / steps;
            final double x = x1 + dx * t;
            final double y = y1 + dy * t;
            // Each quad is a thickness-sized square whose top-left corner sits on the arc point.
            renderer.quad(x, y, thickness, thickness, color);
        }
    }

    private static Color parseColor(String hex)
    {
        // Reads '#RRGGBB' or '#RRGGBBAA' theme strings as two hex digits per channel after the
        // first character, with alpha 255 when the string is shorter than 9 characters.
        final int r = Integer.parseInt(hex.substring(1, 3), 16);
        final int g = Integer.parseInt(hex.substring(3, 5), 16);
        final int b = Integer.parseInt(hex.substring(5, 7), 16);
        final int a = hex.length() >= 9 ? Integer.parseInt(hex.substring(7, 9), 16) : 255;
        return new Color(r, g, b, a);
    }
}
