/*
 * Shows a panel about the player picked as combat target: name, animated health bar, distance,
 * ping, totem pops and worn or held items. Each tick re-selects the target through TargetUtils,
 * keeps the pop counter tied to that target's entity id, and sizes the panel. A packet listener
 * bumps the counter when an entity event packet for the current target arrives. Render skips
 * everything in panic mode, shows a "No Target" box only in the editor, and otherwise hands
 * renderTarget to renderer.post. Drawing uses Renderer2D quads, TextRenderer and item icons
 * directly, with every offset multiplied by the scale setting.
 */
package meteordevelopment.meteorclient.systems.hud.elements;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.renderer.text.TextRenderer;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.systems.modules.misc.PanicKey;
import meteordevelopment.meteorclient.utils.entity.EntityUtils;
import meteordevelopment.meteorclient.utils.entity.SortPriority;
import meteordevelopment.meteorclient.utils.entity.TargetUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TargetHud extends HudElement {
    /**
     * Shared endpoints for both the health gradient and the ping thresholds.
     */
    private static final Color RED = new Color(255, 60, 60);
    private static final Color YELLOW = new Color(255, 200, 60);
    private static final Color GREEN = new Color(60, 255, 60);

    public static final HudElementInfo<TargetHud> INFO = new HudElementInfo<>(
        Hud.GROUP,
        "target-hud",
        "Displays information about your combat target.",
        TargetHud::new
    );

    // Settings
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    /**
     * Separate groups split the settings into General, Appearance, Colors and Totem Pops sections.
     */
    private final SettingGroup sgAppearance = settings.createGroup("Appearance");
    private final SettingGroup sgColors = settings.createGroup("Colors");
    private final SettingGroup sgTotemPops = settings.createGroup("Totem Pops");

    // General
    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("Maximum range to find targets.")
        .defaultValue(64)
        .min(1)
        .sliderMax(128)
        .build()
    );

    private final Setting<SortPriority> priority = sgGeneral.add(new EnumSetting.Builder<SortPriority>()
        .name("priority")
        .description("How to prioritize targets.")
        .defaultValue(SortPriority.ClosestAngle)
        .build()
    );

    private final Setting<Boolean> showDistance = sgGeneral.add(new BoolSetting.Builder()
        .name("show-distance")
        .description("Show distance to target.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showPing = sgGeneral.add(new BoolSetting.Builder()
        .name("show-ping")
        .description("Show target's ping.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showArmor = sgGeneral.add(new BoolSetting.Builder()
        .name("show-armor")
        .description("Show target's armor.")
        .defaultValue(true)
        .build()
    );

    // Appearance
    private final Setting<Double> scale = sgAppearance.add(new DoubleSetting.Builder()
        .name("scale")
        .description("Scale of the HUD element.")
        .defaultValue(1.0)
        .min(0.5)
        .sliderRange(0.5, 2.0)
        .build()
    );

    private final Setting<Integer> width = sgAppearance.add(new IntSetting.Builder()
        .name("width")
        .description("Width of the HUD element.")
        .defaultValue(150)
        .min(100)
        .sliderRange(100, 250)
        .build()
    );

    private final Setting<Boolean> animateHealth = sgAppearance.add(new BoolSetting.Builder()
        .name("animate-health")
        .description("Smoothly animate health bar changes.")
        .defaultValue(true)
        .build()
    );

    // Colors
    private final Setting<SettingColor> backgroundColor = sgColors.add(new ColorSetting.Builder()
        .name("background")
        .description("Background color.")
        .defaultValue(new SettingColor(30, 30, 40, 200))
        .build()
    );

    private final Setting<SettingColor> borderColor = sgColors.add(new ColorSetting.Builder()
        .name("border")
        .description("Border color.")
        .defaultValue(new SettingColor(139, 92, 246, 255))
        .build()
    );

    private final Setting<SettingColor> textColor = sgColors.add(new ColorSetting.Builder()
        .name("text")
        .description("Text color.")
        .defaultValue(new SettingColor(255, 255, 255, 255))
        .build()
    );

    // Totem Pops
    private final Setting<Boolean> showTotemPops = sgTotemPops.add(new BoolSetting.Builder()
        .name("show-totem-pops")
        .description("Show totem-pop counter and elapsed time for target.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showTotemElapsed = sgTotemPops.add(new BoolSetting.Builder()
        .name("show-elapsed")
        .description("Show time elapsed since the last totem pop.")
        .defaultValue(true)
        .visible(showTotemPops::get)
        .build()
    );

    private final Setting<PopFormat> totemPopFormat = sgTotemPops.add(new EnumSetting.Builder<PopFormat>()
        .name("format")
        .description("Display format for the pop counter.")
        .defaultValue(PopFormat.Verbose)
        .visible(showTotemPops::get)
        .build()
    );

    public enum PopFormat {Compact, Verbose}

    /**
     * Written only by tick; render, renderTarget, renderArmor and the packet handler all read
     * whatever tick last chose, and may see null.
     */
    private Player target = null;
    /**
     * Survives target changes, so after a switch the animated bar slides from the previous
     * target's health toward the new one.
     */
    private float displayedHealth = 0;
    private float displayedMaxHealth = 20;

    // ── Totem-pop tracking ────────────────────────────────────────────────
    private int totemPopCount = 0;
    /**
     * -1 means no pop seen for the tracked target; formatPopLine tests for a positive value to
     * decide whether to show elapsed time.
     */
    private long lastTotemPopMs = -1;
    /**
     * -1 matches no entity, so the next target found is treated as new and starts from a zero
     * count.
     */
    private int lastTrackedTargetId = -1;
    /**
     * Starts at 0, so a first tick without a target is already past the stale window and clears
     * the counters.
     */
    private long lastTargetSeenMs = 0;
    /**
     * How long after losing the target we hold the pop count before clearing.
     */
    private static final long TARGET_STALE_MS = 5_000L;

    public TargetHud() {
        super(INFO);
    }

    @Override
    public void tick(HudRenderer renderer) {
        // Re-selected every tick from range and priority, so the displayed player can change
        // whenever another one ranks higher.
        target = TargetUtils.getPlayerTarget(range.get(), priority.get());

        // Track target identity to reset pop count when the same target
        // goes away for long enough OR a totally different target appears.
        long now = System.currentTimeMillis();
        if (target != null) {
            // Same entity id keeps the count; a different id zeroes it, even when the old target
            // was lost only briefly.
            if (target.getId() != lastTrackedTargetId) {
                lastTrackedTargetId = target.getId();
                totemPopCount = 0;
                lastTotemPopMs = -1;
            }
            // With a null target the counter is kept at first: losing the target for 3 s and
            // finding the same id again keeps the count, but after more than 5 s the id is
            // forgotten and the count is cleared.
            lastTargetSeenMs = now;
        } else if (now - lastTargetSeenMs > TARGET_STALE_MS) {
            // Target has been gone longer than the stale window — wipe so the
            // next pursuit starts from zero rather than reviving an old count.
            lastTrackedTargetId = -1;
            totemPopCount = 0;
            lastTotemPopMs = -1;
        }

        // With default width 150, scale 1, armor and pops on, the size is 150 by 80 (70 base plus
        // the 10-pixel pop row). This has to match the layout renderTarget draws.
        double w = width.get() * scale.get();
        double baseH = (showArmor.get() ? 70 : 50);
        if (showTotemPops.get()) baseH += 10; // extra row for pop line
        double h = baseH * scale.get();
        setSize(w, h);
    }

    @Override
    public void render(HudRenderer renderer) {
        // Don't render if we're in panic mode
        if (PanicKey.isPanicked()) return;

        // A null target only produces output in the editor, so the element stays invisible during
        // play when no player qualifies.
        if (target == null) {
            if (isInEditor()) {
                // Show placeholder in editor
                renderPlaceholder(renderer);
            }
            return;
        }

        // The panel is drawn inside a callback given to renderer.post and uses the raw Renderer2D
        // and TextRenderer batches instead of renderer.text.
        renderer.post(() -> renderTarget(renderer));
    }

    /**
     * Counts totem pops for the current target from entity event packets.
     */
    @EventHandler
    private void onPacketReceive(PacketEvent.Receive event) {
        // Pattern matching filters the packet type and binds it as p in one step; any other packet
        // returns at once.
        if (!(event.packet instanceof ClientboundEntityEventPacket p)) return;
        // 35 = totem of undying activation
        if (p.getEventId() != 35) return;
        // The packet's entity is looked up in the client level, so packets arriving without a
        // loaded level or without a chosen target are dropped and never counted.
        if (HuntressClient.mc.level == null) return;
        if (target == null) return;
        Entity popEntity = p.getEntity(HuntressClient.mc.level);
        // Pops for any entity other than the current target are ignored, including pops that
        // happened before that player became the target.
        if (popEntity != null && popEntity.getId() == target.getId()) {
            totemPopCount++;
            lastTotemPopMs = System.currentTimeMillis();
        }
    }

    /**
     * Draws an editor preview with the same background, top border strip and colors as the live
     * panel.
     */
    private void renderPlaceholder(HudRenderer renderer) {
        renderer.post(() -> {
            double s = scale.get();
            double w = width.get() * s;
            // Height here leaves out the extra 10-pixel pop row that tick and renderTarget add.
            double h = (showArmor.get() ? 70 : 50) * s;
            double x = this.x;
            double y = this.y;

            // Background
            Renderer2D.COLOR.begin();
            Renderer2D.COLOR.quad(x, y, w, h, backgroundColor.get());
            Renderer2D.COLOR.quad(x, y, w, 2, borderColor.get());
            Renderer2D.COLOR.render();

            // Text
            TextRenderer tr = TextRenderer.get();
            tr.begin(s);
            tr.render("No Target", x + 10, y + 10, textColor.get());
            tr.end();
        });
    }

    /**
     * Lays out the panel from the top down, at scale 1: name at 8, health bar at 25 (8 high),
     * health text 3 below the bar, distance and ping row at 48, pop row at 58, items at 55 or 65.
     */
    private void renderTarget(HudRenderer renderer) {
        double s = scale.get();
        double w = width.get() * s;
        double baseH = showArmor.get() ? 70 : 50;
        if (showTotemPops.get()) baseH += 10;
        double h = baseH * s;
        double x = this.x;
        double y = this.y;

        float targetHealth = target.getHealth();
        float targetMaxHealth = target.getMaxHealth();

        // Animate health
        if (animateHealth.get()) {
            // Each call closes 20% of the remaining gap, so going from 0 toward 20 shows 4, then
            // 7.2, then 9.76. The rate depends on how often renderTarget runs.
            displayedHealth += (targetHealth - displayedHealth) * 0.2f;
            displayedMaxHealth = targetMaxHealth;
        } else {
            displayedHealth = targetHealth;
            displayedMaxHealth = targetMaxHealth;
        }

        // Background
        Renderer2D.COLOR.begin();
        Renderer2D.COLOR.quad(x, y, w, h, backgroundColor.get());
        Renderer2D.COLOR.quad(x, y, w, 2, borderColor.get());
        Renderer2D.COLOR.render();

        // Text rendering
        TextRenderer tr = TextRenderer.get();
        // Text is drawn at 90% of the panel scale, while positions still use the full scale s.
        double textScale = s * 0.9;
        tr.begin(textScale);

        // Name
        double nameY = y + 8 * s;
        tr.render(target.getName().getString(), x + 10 * s, nameY, textColor.get());

        // Health bar
        double barY = y + 25 * s;
        double barW = w - 20 * s;
        double barH = 8 * s;
        double barX = x + 10 * s;

        // Health bar background
        Renderer2D.COLOR.begin();
        // Quads from here until render() are batched; the dark track goes first so the colored
        // fill is drawn over it.
        Renderer2D.COLOR.quad(barX, barY, barW, barH, new Color(40, 40, 50, 200));

        // Health bar fill
        float healthPercent = Mth.clamp(displayedHealth / displayedMaxHealth, 0, 1);
        // Fill width is proportional to the clamped fraction; at scale 1 and width 150 the bar is
        // 130 wide, so half health fills 65.
        double fillW = barW * healthPercent;
        Color healthColor = getHealthColor(healthPercent);
        Renderer2D.COLOR.quad(barX, barY, fillW, barH, healthColor);
        Renderer2D.COLOR.render();

        // Health text
        String healthText = String.format("%.1f / %.1f", displayedHealth, displayedMaxHealth);
        // Centers the health text under the bar by taking half the text width off the bar's
        // midpoint.
        double healthTextX = barX + barW / 2 - tr.getWidth(healthText) / 2;
        tr.render(healthText, healthTextX, barY + barH + 3 * s, textColor.get());

        // Distance and Ping
        double infoY = barY + barH + 15 * s;
        if (showDistance.get()) {
            double dist = HuntressClient.mc.player.distanceTo(target);
            String distText = String.format("%.1fm", dist);
            tr.render(distText, x + 10 * s, infoY, textColor.get());
        }

        if (showPing.get()) {
            int ping = EntityUtils.getPing(target);
            String pingText = ping + "ms";
            Color pingColor = getPingColor(ping);
            // Right-aligns the ping text 10*s from the panel's right edge, opposite the
            // left-aligned distance.
            double pingX = x + w - 10 * s - tr.getWidth(pingText);
            tr.render(pingText, pingX, infoY, pingColor);
        }

        // Totem-pop line — rendered even at 0. Sits on the row just below
        // the distance/ping row.
        if (showTotemPops.get() && target instanceof Player) {
            String popLine = formatPopLine();
            // Sits 10*s below the distance/ping row, inside the extra height tick added when pops
            // are shown.
            double popY = infoY + 10 * s;
            tr.render(popLine, x + 10 * s, popY, textColor.get());
        }

        tr.end();

        // Armor display
        if (showArmor.get()) {
            // Items move down 10 units when the pop row is shown, so they stay below it.
            double armorYOffset = 55 + (showTotemPops.get() ? 10 : 0);
            double armorY = y + armorYOffset * s;
            renderArmor(x + 10 * s, armorY, s);
        }
    }

    /**
     * Lays out six 16*s icons in one row with 2*s gaps: head, chest, legs, feet, main hand, off
     * hand.
     */
    private void renderArmor(double x, double y, double scale) {
        if (target == null) return;

        double itemSize = 16 * scale;
        double spacing = 2 * scale;

        // Armor slots
        ItemStack[] armor = {
            target.getItemBySlot(EquipmentSlot.HEAD),
            target.getItemBySlot(EquipmentSlot.CHEST),
            target.getItemBySlot(EquipmentSlot.LEGS),
            target.getItemBySlot(EquipmentSlot.FEET)
        };

        double currentX = x;

        for (ItemStack stack : armor) {
            if (!stack.isEmpty()) {
                renderItem(stack, currentX, y, scale);
            }
            // The column advances even for an empty armor slot, so the hand items always land in
            // the fifth and sixth positions; at scale 1 that is x+72 and x+90.
            currentX += itemSize + spacing;
        }

        // Held items
        ItemStack mainHand = target.getMainHandItem();
        ItemStack offHand = target.getOffhandItem();
        // Hand items are passed on without the emptiness check applied to armor.
        renderItem(mainHand, currentX, y, scale);
        renderItem(offHand, currentX + itemSize + spacing, y, scale);
    }

    /**
     * Draws the 16x16 item icon with its top-left corner at (x, y), scaled like the text.
     */
    private void renderItem(ItemStack stack, double x, double y, double scale) {
        GuiGraphicsExtractor ctx = Renderer2D.getTarget();
        // Push and pop wrap the translate and scale so they apply to this icon only and do not
        // shift later draws.
        ctx.pose().pushMatrix();
        ctx.pose().translate((float) x, (float) y);
        ctx.pose().scale((float) scale, (float) scale);
        ctx.item(stack, 0, 0);
        ctx.pose().popMatrix();
    }

    private Color getHealthColor(float percent) {
        // Above 60% the color blends from yellow to green over 0.6–1.0; for example 0.8 gives t =
        // 0.5, about (157, 227, 60). From 30% to 60% it blends red to yellow, and at 30% or below
        // it is solid red.
        if (percent > 0.6f) {
            float t = (percent - 0.6f) / 0.4f;
            return lerpColor(YELLOW, GREEN, t);
        } else if (percent > 0.3f) {
            float t = (percent - 0.3f) / 0.3f;
            return lerpColor(RED, YELLOW, t);
        } else {
            return RED;
        }
    }

    private Color getPingColor(int ping) {
        // Thresholds are in milliseconds: under 75 green, 75 to 149 yellow, 150 and up red.
        if (ping < 75) return GREEN;
        if (ping < 150) return YELLOW;
        return RED;
    }

    private Color lerpColor(Color a, Color b, float t) {
        // Linear blend of each channel, alpha included, truncated toward zero by the int cast.
        return new Color(
            (int) (a.r + (b.r - a.r) * t),
            (int) (a.g + (b.g - a.g) * t),
            (int) (a.b + (b.b - a.b) * t),
            (int) (a.a + (b.a - a.a) * t)
        );
    }

    /**
     * Builds the totem-pop display line. Always renders even when zero. Format:
     *  - Compact: "3 • 12.4s" or "0"
     *  - Verbose: "Pops: 3 · 12.4s ago" or "Pops: 0"
     * The elapsed-time half is dropped if no pop has ever been seen on this
     * target or the setting is off.
     */
    private String formatPopLine() {
        boolean verbose = totemPopFormat.get() == PopFormat.Verbose;
        // Elapsed time is shown only when the setting is on and a pop has been recorded since the
        // last reset.
        boolean withElapsed = showTotemElapsed.get() && lastTotemPopMs > 0;
        double elapsedSec = withElapsed
            ? (System.currentTimeMillis() - lastTotemPopMs) / 1000.0
            : 0;
        // Formatted even when unused, in which case it holds "0.0s"; a pop 12 400 ms ago gives
        // "12.4s".
        String elapsedFmt = String.format("%.1fs", elapsedSec);

        if (verbose) {
            if (withElapsed) return "Pops: " + totemPopCount + " · " + elapsedFmt + " ago";
            return "Pops: " + totemPopCount;
        }
        if (withElapsed) return totemPopCount + " • " + elapsedFmt;
        return String.valueOf(totemPopCount);
    }
}
