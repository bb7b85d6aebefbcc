package meteordevelopment.meteorclient.systems.hud.elements;

import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.renderer.text.TextRenderer;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.systems.modules.misc.PanicKey;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

import static meteordevelopment.meteorclient.HuntressClient.mc;

/** Minimap/radar overlay showing nearby entities. */
public class RadarHud extends HudElement {
    public static final HudElementInfo<RadarHud> INFO =
        new HudElementInfo<>(Hud.GROUP, "radar", "A 2D minimap showing nearby entities.", RadarHud::new);

    public enum RadarShape { Circle, Square }

    // Settings groups
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgEntities = settings.createGroup("Entities");
    private final SettingGroup sgColors = settings.createGroup("Colors");

    // General settings
    private final Setting<Integer> size =
        sgGeneral.add(new IntSetting.Builder().name("size").description("Size of the radar in pixels.").defaultValue(100).min(50).sliderRange(50, 200).onChanged(s -> calculateSize()).build());

    private final Setting<Double> range =
        sgGeneral.add(new DoubleSetting.Builder().name("range").description("Range in blocks to show on radar.").defaultValue(50.0).min(10.0).sliderMax(200.0).build());

    private final Setting<Boolean> rotationLocked =
        sgGeneral.add(new BoolSetting.Builder().name("rotation-locked").description("Lock radar rotation to north.").defaultValue(false).build());

    private final Setting<Boolean> showCardinals =
        sgGeneral.add(new BoolSetting.Builder().name("show-cardinals").description("Show N/S/E/W directions.").defaultValue(true).build());

    private final Setting<RadarShape> shape =
        sgGeneral.add(new EnumSetting.Builder<RadarShape>().name("shape").description("Shape of the radar.").defaultValue(RadarShape.Circle).build());

    // Entity settings
    private final Setting<Boolean> showPlayers =
        sgEntities.add(new BoolSetting.Builder().name("players").description("Show players on radar.").defaultValue(true).build());

    private final Setting<Boolean> showHostile =
        sgEntities.add(new BoolSetting.Builder().name("hostile-mobs").description("Show hostile mobs on radar.").defaultValue(true).build());

    private final Setting<Boolean> showPassive =
        sgEntities.add(new BoolSetting.Builder().name("passive-mobs").description("Show passive mobs on radar.").defaultValue(false).build());

    private final Setting<Boolean> showItems =
        sgEntities.add(new BoolSetting.Builder().name("items").description("Show items on radar.").defaultValue(false).build());

    // Colors
    private final Setting<SettingColor> backgroundColor =
        sgColors.add(new ColorSetting.Builder().name("background").description("Background color of the radar.").defaultValue(new SettingColor(30, 30, 40, 180)).build());

    private final Setting<SettingColor> borderColor =
        sgColors.add(new ColorSetting.Builder().name("border").description("Border color of the radar.").defaultValue(new SettingColor(139, 92, 246, 255)).build());

    private final Setting<SettingColor> playerColor =
        sgColors.add(new ColorSetting.Builder().name("player-color").description("Color for players.").defaultValue(new SettingColor(255, 255, 255, 255)).build());

    private final Setting<SettingColor> friendColor =
        sgColors.add(new ColorSetting.Builder().name("friend-color").description("Color for friends.").defaultValue(new SettingColor(0, 255, 180, 255)).build());

    private final Setting<SettingColor> hostileColor =
        sgColors.add(new ColorSetting.Builder().name("hostile-color").description("Color for hostile mobs.").defaultValue(new SettingColor(255, 60, 60, 255)).build());

    private final Setting<SettingColor> passiveColor =
        sgColors.add(new ColorSetting.Builder().name("passive-color").description("Color for passive mobs.").defaultValue(new SettingColor(60, 255, 60, 255)).build());

    private final Setting<SettingColor> itemColor =
        sgColors.add(new ColorSetting.Builder().name("item-color").description("Color for items.").defaultValue(new SettingColor(255, 200, 60, 255)).build());

    private final Setting<SettingColor> selfColor =
        sgColors.add(new ColorSetting.Builder().name("self-color").description("Color for yourself.").defaultValue(new SettingColor(139, 92, 246, 255)).build());

    public RadarHud() {
        super(INFO);
        calculateSize();
    }

    /**
     * Both shapes use a square of size pixels, and the circle fits inside it.
     */
    private void calculateSize() {
        setSize(size.get(), size.get());
    }

    @Override
    public void tick(HudRenderer renderer) {
        // Re-applied every tick in addition to the size onChanged hook.
        calculateSize();
    }

    @Override
    public void render(HudRenderer renderer) {
        // While panicked nothing is drawn, but tick still keeps the bounds.
        if (PanicKey.isPanicked()) return;
        renderer.post(() -> renderRadar());
    }

    private void renderRadar() {
        // Without a player and level nothing is drawn, not even the background.
        if (mc.player == null || mc.level == null) return;

        double centerX = x + size.get() / 2.0;
        double centerY = y + size.get() / 2.0;
        double radius = size.get() / 2.0;

        // First batch holds the background, border and crosshair. It is flushed before the entity
        // dots so the dots draw over it.
        Renderer2D.COLOR.begin();

        // Draw background
        if (shape.get() == RadarShape.Circle) {
            renderCircle(centerX, centerY, radius, backgroundColor.get());
            renderCircleOutline(centerX, centerY, radius, borderColor.get());
        } else {
            Renderer2D.COLOR.quad(x, y, size.get(), size.get(), backgroundColor.get());
            // Draw border
            Renderer2D.COLOR.quad(x, y, size.get(), 1, borderColor.get());
            Renderer2D.COLOR.quad(x, y + size.get() - 1, size.get(), 1, borderColor.get());
            Renderer2D.COLOR.quad(x, y, 1, size.get(), borderColor.get());
            Renderer2D.COLOR.quad(x + size.get() - 1, y, 1, size.get(), borderColor.get());
        }

        // Draw center crosshair
        Color crossColor = new Color(borderColor.get().r, borderColor.get().g, borderColor.get().b, 100);
        Renderer2D.COLOR.quad(centerX - 0.5, y + 5, 1, size.get() - 10, crossColor);
        Renderer2D.COLOR.quad(x + 5, centerY - 0.5, size.get() - 10, 1, crossColor);

        Renderer2D.COLOR.render();

        // Get player rotation for entity rotation
        float playerYaw = rotationLocked.get() ? 0 : mc.player.getYRot() + 180; // yaw 0 faces south; this puts the facing direction at the top

        Renderer2D.COLOR.begin();

        // Draw entities
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity == mc.player) continue;

            Color entityColor = getEntityColor(entity);
            // Null means the type is hidden or falls outside the shown categories.
            if (entityColor == null) continue;

            // Calculate relative position
            double dx = entity.getX() - mc.player.getX();
            double dz = entity.getZ() - mc.player.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);

            // Horizontal distance only, so height difference is ignored.
            if (dist > range.get()) continue;

            // Rotate based on player yaw
            double angle = Math.toRadians(-playerYaw);
            double rotatedX = dx * Math.cos(angle) - dz * Math.sin(angle);
            double rotatedZ = dx * Math.sin(angle) + dz * Math.cos(angle);

            // Scale to radar size
            double scale = (radius - 5) / range.get();
            double radarX = centerX + rotatedX * scale;
            double radarY = centerY + rotatedZ * scale;

            // Check if within radar bounds
            if (shape.get() == RadarShape.Circle) {
                double distFromCenter = Math.sqrt(Math.pow(radarX - centerX, 2) + Math.pow(radarY - centerY, 2));
                if (distFromCenter > radius - 3) continue;
            } else {
                if (radarX < x + 3 || radarX > x + size.get() - 3 || radarY < y + 3 || radarY > y + size.get() - 3) continue;
            }

            // Draw entity dot
            double dotSize = entity instanceof Player ? 4 : 3;
            Renderer2D.COLOR.quad(radarX - dotSize / 2, radarY - dotSize / 2, dotSize, dotSize, entityColor);
        }

        // Draw self in center
        double selfDotSize = 4;
        // The local player is always drawn at center, queued after the entity dots.
        Renderer2D.COLOR.quad(centerX - selfDotSize / 2, centerY - selfDotSize / 2, selfDotSize, selfDotSize, selfColor.get());

        Renderer2D.COLOR.render();

        // Draw cardinals
        if (showCardinals.get()) {
            TextRenderer tr = TextRenderer.get();
            tr.begin(0.8);
            Color textColor = new Color(200, 200, 200, 200);
            // Letters sit 8 px inside the edge.
            double cardinalDist = radius - 8;

            // Angles run clockwise from north, and subtracting yaw turns the ring with the player.
            // With yaw 0, sin and cos place N at the top and E at the right.
            double[] angles = {0, 90, 180, 270};
            String[] labels = {"N", "E", "S", "W"};

            for (int i = 0; i < 4; i++) {
                double angle = Math.toRadians(angles[i] - playerYaw);
                double cx = centerX + Math.sin(angle) * cardinalDist;
                double cy = centerY - Math.cos(angle) * cardinalDist;

                String label = labels[i];
                double tw = tr.getWidth(label);
                double th = tr.getHeight();
                tr.render(label, cx - tw / 2, cy - th / 2, textColor);
            }

            tr.end();
        }
    }

    /**
     * Order matters: Player is checked before the mob and item types, and friends are only looked
     * up for players. Returns null to hide the entity, including any type outside these four.
     */
    private Color getEntityColor(Entity entity) {
        if (entity instanceof Player player) {
            if (!showPlayers.get()) return null;
            if (Friends.get().isFriend(player)) return friendColor.get();
            return playerColor.get();
        }

        if (entity instanceof Monster) {
            if (!showHostile.get()) return null;
            return hostileColor.get();
        }

        if (entity instanceof Animal) {
            if (!showPassive.get()) return null;
            return passiveColor.get();
        }

        if (entity instanceof ItemEntity) {
            if (!showItems.get()) return null;
            return itemColor.get();
        }

        return null;
    }

    /**
     * Filled 32-segment triangle fan from the center. Segment i spans 2π·i/32 to 2π·(i+1)/32,
     * which is 11.25° each.
     */
    private void renderCircle(double centerX, double centerY, double radius, Color color) {
        int segments = 32;
        for (int i = 0; i < segments; i++) {
            double angle1 = 2 * Math.PI * i / segments;
            double angle2 = 2 * Math.PI * (i + 1) / segments;

            double x1 = centerX + Math.cos(angle1) * radius;
            double y1 = centerY + Math.sin(angle1) * radius;
            double x2 = centerX + Math.cos(angle2) * radius;
            double y2 = centerY + Math.sin(angle2) * radius;

            Renderer2D.COLOR.triangle(centerX, centerY, x1, y1, x2, y2, color);
        }
    }

    /**
     * Uses the same 32 vertices as renderCircle, joined by lines so the outline matches the fill
     * edge.
     */
    private void renderCircleOutline(double centerX, double centerY, double radius, Color color) {
        int segments = 32;
        for (int i = 0; i < segments; i++) {
            double angle1 = 2 * Math.PI * i / segments;
            double angle2 = 2 * Math.PI * (i + 1) / segments;

            double x1 = centerX + Math.cos(angle1) * radius;
            double y1 = centerY + Math.sin(angle1) * radius;
            double x2 = centerX + Math.cos(angle2) * radius;
            double y2 = centerY + Math.sin(angle2) * radius;

            Renderer2D.COLOR.line(x1, y1, x2, y2, color);
        }
    }
}
