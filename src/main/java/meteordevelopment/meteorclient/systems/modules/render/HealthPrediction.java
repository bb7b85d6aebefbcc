/*
 * Keeps a per-entity health estimate that the local player's attacks lower, and draws it above
 * tracked entities. onAttack creates a tracker on the first hit, seeded with the target's current
 * and max health, and subtracts the attack damage DamageUtils computes. onTick drops trackers with
 * no hit within the expiry window and, if enabled, raises estimates by a per-tick share of the
 * regen rate. onRender2D projects a point above each tracked, in-range entity, and
 * renderHealthPrediction draws a background, an optional bar and HP text there. getPredictedHealth
 * and addDamage read and feed the same map.
 */
package meteordevelopment.meteorclient.systems.modules.render;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import meteordevelopment.meteorclient.events.entity.player.AttackEntityEvent;
import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.renderer.text.TextRenderer;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.entity.DamageUtils;
import meteordevelopment.meteorclient.utils.render.NametagUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector3d;

public class HealthPrediction extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgRender = settings.createGroup("Render");

    // General settings
    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("Range to display health predictions.")
        .defaultValue(20.0)
        .min(5.0)
        .sliderMax(50.0)
        .build()
    );

    private final Setting<Boolean> trackPlayers = sgGeneral.add(new BoolSetting.Builder()
        .name("track-players")
        .description("Track player health.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> trackMobs = sgGeneral.add(new BoolSetting.Builder()
        .name("track-mobs")
        .description("Track mob health.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> estimateRegen = sgGeneral.add(new BoolSetting.Builder()
        .name("estimate-regen")
        .description("Estimate health regeneration over time.")
        .defaultValue(true)
        .build()
    );

    /**
     * Given per second and applied per tick, as the rate divided by 20: 0.5 adds 0.025 HP each
     * tick.
     */
    private final Setting<Double> regenRate = sgGeneral.add(new DoubleSetting.Builder()
        .name("regen-rate")
        .description("Estimated health regen per second.")
        .defaultValue(0.5)
        .min(0.0)
        .sliderMax(2.0)
        .visible(estimateRegen::get)
        .build()
    );

    /**
     * Converted to milliseconds in onTick and measured from the last hit, not from the first.
     */
    private final Setting<Integer> dataExpiry = sgGeneral.add(new IntSetting.Builder()
        .name("data-expiry")
        .description("Seconds before damage data expires.")
        .defaultValue(30)
        .min(5)
        .sliderMax(120)
        .build()
    );

    // Render settings
    private final Setting<Boolean> showAboveHead = sgRender.add(new BoolSetting.Builder()
        .name("show-above-head")
        .description("Show predicted health above entity.")
        .defaultValue(true)
        .build()
    );

    /**
     * Passed unchanged to the screen projection but halved for the text, so 1.0 draws text at 0.5.
     */
    private final Setting<Double> scale = sgRender.add(new DoubleSetting.Builder()
        .name("scale")
        .description("Text scale.")
        .defaultValue(1.0)
        .min(0.5)
        .sliderMax(2.0)
        .build()
    );

    private final Setting<Boolean> showHealthBar = sgRender.add(new BoolSetting.Builder()
        .name("show-health-bar")
        .description("Show a health bar.")
        .defaultValue(true)
        .build()
    );

    /**
     * Used as the text color; the bar keeps only its blue channel, because red and green are
     * replaced by the health-based gradient.
     */
    private final Setting<SettingColor> healthColor = sgRender.add(new ColorSetting.Builder()
        .name("health-color")
        .description("Color for health text/bar.")
        .defaultValue(new SettingColor(255, 50, 50, 255))
        .build()
    );

    private final Setting<SettingColor> bgColor = sgRender.add(new ColorSetting.Builder()
        .name("background-color")
        .description("Background color for health bar.")
        .defaultValue(new SettingColor(0, 0, 0, 150))
        .build()
    );

    // Tracked entities and their damage data
    private final Map<UUID, DamageTracker> trackedEntities = new HashMap<>();

    public HealthPrediction() {
        super(Categories.Render, "health-prediction", "Predicts and displays entity health based on damage dealt.");
    }

    @Override
    public void onActivate() {
        trackedEntities.clear();
    }

    @Override
    public void onDeactivate() {
        trackedEntities.clear();
    }

    @EventHandler
    private void onAttack(AttackEntityEvent event) {
        if (mc.player == null) return;

        // Track damage dealt to entities
        Entity target = event.entity;

        // Targets that are not LivingEntity have no health to track and are ignored.
        if (!(target instanceof LivingEntity living)) return;

        // Filter by tracking settings
        if (target instanceof Player && !trackPlayers.get()) return;
        // Players and non-players are gated separately, so turning both toggles off tracks
        // nothing.
        if (!(target instanceof Player) && !trackMobs.get()) return;

        UUID uuid = target.getUUID();
        // Max health is read once, on the first hit. The estimate starts at the entity's health at
        // that moment.
        DamageTracker tracker = trackedEntities.computeIfAbsent(uuid, k -> new DamageTracker(living.getMaxHealth(), living.getHealth()));

        // Estimate damage from attack
        float damage = DamageUtils.getAttackDamage(mc.player, living);
        // Clamps the estimate at 0 and refreshes lastDamageTime, which restarts both the expiry
        // window and the regen delay.
        tracker.addDamage(damage);
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.player == null || mc.level == null) return;

        // Wall-clock milliseconds, the same clock DamageTracker stamps hits with.
        long now = System.currentTimeMillis();
        long expiryTime = dataExpiry.get() * 1000L;

        // Clean up expired data and update predictions
        trackedEntities.entrySet().removeIf(entry -> {
            DamageTracker tracker = entry.getValue();

            // Remove expired
            if (now - tracker.lastDamageTime > expiryTime) return true;

            // Apply regeneration estimate
            if (estimateRegen.get()) {
                long timeSinceLastDamage = now - tracker.lastDamageTime;
                // Regen starts only after 2000 ms without a hit: with a hit at t, the estimate is
                // unchanged at t+1.5 s and gains a tick's share each tick after t+2 s.
                if (timeSinceLastDamage > 2000) { // 2 second regen delay
                    // One tick's share of the per-second regen rate
                    float regenAmount = (float) (regenRate.get() / 20.0);
                    // Capped at the max health read when the tracker was created.
                    tracker.estimatedHealth = Math.min(tracker.maxHealth, tracker.estimatedHealth + regenAmount);
                }
            }

            return false;
        });
    }

    @EventHandler
    private void onRender2D(Render2DEvent event) {
        if (!showAboveHead.get()) return;
        if (mc.player == null || mc.level == null) return;

        for (Entity entity : mc.level.entitiesForRendering()) {
            if (!(entity instanceof LivingEntity living)) continue;
            if (entity == mc.player) continue;
            // Compares squared distances: a range of 20 rejects entities with squared distance
            // above 400.
            if (mc.player.distanceToSqr(entity) > range.get() * range.get()) continue;

            if (entity instanceof Player && !trackPlayers.get()) continue;
            if (!(entity instanceof Player) && !trackMobs.get()) continue;

            UUID uuid = entity.getUUID();
            DamageTracker tracker = trackedEntities.get(uuid);

            // Entities appear only after being hit or fed through addDamage and before their data
            // expires.
            if (tracker == null) continue; // Only show tracked entities

            // Anchors the label half a block above the top of the entity's bounding box.
            Vector3d pos = new Vector3d(entity.getX(), entity.getY() + entity.getBbHeight() + 0.5, entity.getZ());
            // After this call pos.x and pos.y are used as screen coordinates; entities for which
            // it returns false are not drawn.
            if (!NametagUtils.to2D(pos, scale.get())) continue;

            renderHealthPrediction(pos.x, pos.y, tracker, living);
        }
    }

    /**
     * Queues the background and bar quads, flushes them with render, then draws the text so it
     * sits over them, all centered on the projected point.
     */
    private void renderHealthPrediction(double x, double y, DamageTracker tracker, LivingEntity entity) {
        TextRenderer text = TextRenderer.get();
        float textScale = (float) (scale.get() * 0.5);

        float actualHealth = entity.getHealth();
        float predictedHealth = Math.max(0, tracker.estimatedHealth);
        // The estimate is shown only when it differs from the real health by more than 1 HP:
        // actual 20 and predicted 14 shows 14, while actual 20 and predicted 19.5 shows 20.
        float displayHealth = Math.abs(actualHealth - predictedHealth) > 1.0f ? predictedHealth : actualHealth;

        // Format health text
        String healthText = String.format("%.1f HP", displayHealth);

        // Calculate size
        text.begin(textScale);
        double textWidth = text.getWidth(healthText);
        double textHeight = text.getHeight();
        double padding = 4;
        // The background is the text box centered on x, y and padded by 4 on every side.
        double bgX = x - textWidth / 2 - padding;
        double bgY = y - textHeight / 2 - padding;
        double bgW = textWidth + padding * 2;
        double bgH = textHeight + padding * 2;

        // Draw background
        Renderer2D.COLOR.begin();
        Renderer2D.COLOR.quad(bgX, bgY, bgW, bgH, bgColor.get());

        // Draw health bar if enabled
        if (showHealthBar.get()) {
            double barHeight = 3;
            // The bar sits directly under the background and is as wide as it.
            double barY = bgY + bgH;
            double healthPercent = displayHealth / tracker.maxHealth;

            Renderer2D.COLOR.quad(bgX, barY, bgW, barHeight, bgColor.get());

            // Color based on health percentage
            int r = healthColor.get().r;
            int g = healthColor.get().g;
            int b = healthColor.get().b;
            // Above half health, red fades out while green stays full; at or below half, green
            // fades while red stays full. At 0.75, r = 255 * (1 - 0.5) = 127; at 0.25, g = 127.
            if (healthPercent > 0.5) {
                // Green to yellow
                g = 255;
                r = (int)(255 * (1 - (healthPercent - 0.5) * 2));
            } else {
                // Yellow to red
                r = 255;
                g = (int)(255 * healthPercent * 2);
            }

            // The filled width is the background width scaled by the health fraction drawn on top
            // of the bar's background quad.
            Renderer2D.COLOR.quad(bgX, barY, bgW * healthPercent, barHeight, new Color(r, g, b, 255));
        }

        Renderer2D.COLOR.render();

        // Draw text
        text.render(healthText, x - textWidth / 2, y - textHeight / 2, healthColor.get());
        text.end();
    }

    // Public API for external use
    public float getPredictedHealth(UUID uuid) {
        // Returns -1 for an entity with no live tracker, which no clamped estimate can equal.
        DamageTracker tracker = trackedEntities.get(uuid);
        return tracker != null ? tracker.estimatedHealth : -1;
    }

    /**
     * A tracker created here starts at full maxHealth, unlike onAttack, which seeds it with the
     * entity's current health.
     */
    public void addDamage(UUID uuid, float damage, float maxHealth) {
        DamageTracker tracker = trackedEntities.computeIfAbsent(uuid, k -> new DamageTracker(maxHealth, maxHealth));
        tracker.addDamage(damage);
    }

    /**
     * Starts at the given health. Hits lower the estimate but never below 0, and regen raises it no
     * higher than maxHealth.
     */
    private static class DamageTracker {
        float maxHealth;
        float estimatedHealth;
        float totalDamageDealt;
        /**
         * Set at creation and on every hit; onTick measures both expiry and the regen delay from
         * it.
         */
        long lastDamageTime;

        DamageTracker(float maxHealth, float health) {
            this.maxHealth = maxHealth;
            this.estimatedHealth = health;
            this.totalDamageDealt = 0;
            this.lastDamageTime = System.currentTimeMillis();
        }

        void addDamage(float damage) {
            totalDamageDealt += damage;
            estimatedHealth = Math.max(0, estimatedHealth - damage);
            lastDamageTime = System.currentTimeMillis();
        }
    }
}
