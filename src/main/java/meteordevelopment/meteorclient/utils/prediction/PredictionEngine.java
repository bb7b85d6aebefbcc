package meteordevelopment.meteorclient.utils.prediction;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.UUID;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.PostInit;
import meteordevelopment.meteorclient.utils.entity.EntityUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Prediction engine for entity movement prediction.
 * Tracks entity movement and server tick rate to predict future
 * entity positions and velocities.
 */
public class PredictionEngine {
    /**
     * Keyed by UUID. Each entry keeps the network id it was created with, and stale entries are
     * removed every tick in onTick.
     */
    private static final Map<UUID, EntityPredictionData> predictionData = new Object2ObjectOpenHashMap<>();
    private static long lastServerTickTime = 0;
    private static double serverTickRate = 20.0;
    private static double averageTickRate = 20.0;
    private static int tickRateSamples = 0;
    private static final int MAX_TICK_SAMPLES = 20;
    
    // Server lag compensation
    private static int estimatedServerLag = 0;
    private static long lastPacketTime = 0;
    
    private PredictionEngine() {}
    
    /**
     * All handlers are static, so the class itself is subscribed.
     */
    @PostInit
    public static void init() {
        HuntressClient.EVENT_BUS.subscribe(PredictionEngine.class);
    }
    
    @EventHandler(priority = 200)
    private static void onTick(TickEvent.Pre event) {
        if (HuntressClient.mc.level == null) return;
        
        // Update prediction data for all tracked entities
        for (Entity entity : HuntressClient.mc.level.entitiesForRendering()) {
            if (shouldTrack(entity)) {
                updateEntityData(entity);
            }
        }
        
        // Drop data of entities that are gone or dead
        predictionData.entrySet().removeIf(entry -> {
            Entity entity = HuntressClient.mc.level.getEntity(entry.getValue().entityId);
            return entity == null || !entity.isAlive();
        });
    }
    
    @EventHandler(priority = 200)
    private static void onPacketReceive(PacketEvent.Receive event) {
        if (HuntressClient.mc.level == null) return;
        
        // Track server tick rate using time update packets
        if (event.packet instanceof ClientboundSetTimePacket) {
            long currentTime = System.currentTimeMillis();
            // The first time packet only sets the baseline, so no sample is taken from it.
            if (lastServerTickTime > 0) {
                long delta = currentTime - lastServerTickTime;
                // A zero delta is skipped to avoid dividing by zero. Gaps of 5 s or more are
                // treated as stalls rather than samples.
                if (delta > 0 && delta < 5000) { // Ignore huge gaps
                    // Assumes one time packet per 20 server ticks. A 1000 ms gap gives 20 TPS and
                    // a 2000 ms gap gives 10 TPS.
                    double instantTPS = 1000.0 / delta * 20.0;
                    updateTickRate(instantTPS);
                }
            }
            lastServerTickTime = currentTime;
        }
        
        // Track entity velocity from motion packets
        if (event.packet instanceof ClientboundSetEntityMotionPacket packet) {
            Entity entity = HuntressClient.mc.level.getEntity(packet.id());
            if (entity != null && shouldTrack(entity)) {
                EntityPredictionData data = getOrCreateData(entity);
                data.recordVelocityUpdate(packet.movement(), 
                    System.currentTimeMillis());
            }
        }
        
        // Set on every packet received while a level exists.
        lastPacketTime = System.currentTimeMillis();
    }
    
    /**
     * Predicts an entity's position at a future tick.
     */
    public static Vec3 predictPosition(Entity entity, int ticks) {
        // A null entity gives Vec3.ZERO. Zero or negative ticks give the entity's current position
        // unchanged.
        if (entity == null || ticks <= 0) return entity != null ? entity.position() : Vec3.ZERO;
        
        EntityPredictionData data = predictionData.get(entity.getUUID());
        if (data == null) {
            // Untracked entities fall back to local physics on their current velocity.
            return simpleVelocityPrediction(entity, ticks);
        }
        
        // Uses the clamped rate so predictions never assume more than 20 or fewer than 1 ticks per
        // second.
        return data.predictPosition(ticks, getEffectiveTickRate());
    }
    
    /**
     * Predicts with latency compensation based on the player's ping.
     */
    public static Vec3 predictPositionWithLatency(Entity entity, int ticks) {
        if (entity == null) return Vec3.ZERO;
        
        // Add estimated latency to prediction
        int latencyTicks = (int) Math.ceil(EntityUtils.getPing(HuntressClient.mc.player) / 2.0 / 50.0);
        
        return predictPosition(entity, ticks + latencyTicks);
    }
    
    /**
     * Predicts an entity's bounding box at a future tick.
     */
    public static AABB predictBoundingBox(Entity entity, int ticks) {
        Vec3 predictedPos = predictPosition(entity, ticks);
        Vec3 currentPos = entity.position();
        Vec3 offset = predictedPos.subtract(currentPos);
        
        // Only the position shifts; the box keeps its current size.
        return entity.getBoundingBox().move(offset);
    }
    
    /**
     * Calculates the velocity vector for a projectile to intercept the target.
     */
    public static Vec3 calculateInterceptVector(Vec3 source, Entity target, double projectileSpeed, double gravity) {
        // Iterative solving for projectile interception
        for (int ticks = 1; ticks <= 40; ticks++) {
            Vec3 predictedPos = predictPosition(target, ticks);
            double distance = source.distanceTo(predictedPos);
            double travelTime = distance / projectileSpeed;
            
            // Takes the first tick, from 1 to 40, where flight time is within 0.1 s of the tick's
            // time at 0.05 s per tick. This treats projectileSpeed as blocks per second. For
            // example, 10 blocks at speed 20 is 0.5 s, which matches tick 10.
            if (Math.abs(travelTime - ticks * 0.05) < 0.1) {
                // Found a good intercept point
                Vec3 direction = predictedPos.subtract(source).normalize();
                
                // Compensate for gravity drop
                if (gravity > 0) {
                    // The drop is in blocks. Adding drop / distance to y tilts the aim upward, and
                    // renormalising keeps the final speed equal to projectileSpeed.
                    double drop = 0.5 * gravity * travelTime * travelTime;
                    direction = direction.add(0, drop / distance, 0).normalize();
                }
                
                return direction.scale(projectileSpeed);
            }
        }
        
        // Fallback to simple aim
        return target.position().add(0, target.getBbHeight() / 2, 0)
            .subtract(source).normalize().scale(projectileSpeed);
    }
    
    /**
     * Returns the first tick within the time frame at which the entity's box intersects the area, or -1.
     */
    public static int willEnterArea(Entity entity, AABB area, int ticks) {
        // A time frame below 1 returns -1 without checking anything.
        for (int i = 1; i <= ticks; i++) {
            AABB predictedBox = predictBoundingBox(entity, i);
            if (predictedBox.intersects(area)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Predicts the block-centred position of the target's feet after the given ticks.
     */
    public static Vec3 predictOptimalCrystalPosition(Entity target, double maxRange, int ticksAhead) {
        // Floors x and z to the block and adds 0.5 to centre them; y is only floored. For example,
        // (3.7, 64.2, -1.3) becomes (3.5, 64, -1.5).
        Vec3 predictedPos = predictPosition(target, ticksAhead);
        
        // Return the block-centred position at the predicted feet position
        return new Vec3(
            Math.floor(predictedPos.x) + 0.5,
            Math.floor(predictedPos.y),
            Math.floor(predictedPos.z) + 0.5
        );
    }
    
    /**
     * Gets the server TPS (ticks per second).
     */
    public static double getServerTPS() {
        // This is the raw average, which can exceed 20, unlike getEffectiveTickRate.
        return averageTickRate;
    }
    
    /**
     * Gets the effective tick rate for predictions.
     */
    public static double getEffectiveTickRate() {
        return Mth.clamp(averageTickRate, 1.0, 20.0);
    }
    
    /**
     * Gets the estimated server lag.
     */
    public static int getEstimatedServerLag() {
        return estimatedServerLag;
    }
    
    /**
     * Checks if the server is lagging.
     */
    public static boolean isServerLagging() {
        // Any average below 18 TPS counts as lagging.
        return averageTickRate < 18.0;
    }
    
    /**
     * Analyzes an entity's movement pattern.
     */
    public static MovementPattern analyzeMovement(Entity entity) {
        EntityPredictionData data = predictionData.get(entity.getUUID());
        if (data == null) {
            // Untracked entities report as stationary with zero direction, speed and acceleration.
            return new MovementPattern(MovementType.STATIONARY, Vec3.ZERO, 0, 0);
        }
        
        return data.analyzePattern();
    }
    
    /**
     * Gets the average speed of an entity.
     */
    public static double getAverageSpeed(Entity entity) {
        EntityPredictionData data = predictionData.get(entity.getUUID());
        // Untracked entities fall back to the length of the current per-tick velocity.
        if (data == null) return entity.getDeltaMovement().length();
        
        return data.getAverageSpeed();
    }
    
    /**
     * Checks if an entity is accelerating.
     */
    public static boolean isAccelerating(Entity entity) {
        EntityPredictionData data = predictionData.get(entity.getUUID());
        // Untracked entities are never reported as accelerating.
        return data != null && data.isAccelerating();
    }
    
    /**
     * Checks if an entity is decelerating.
     */
    public static boolean isDecelerating(Entity entity) {
        EntityPredictionData data = predictionData.get(entity.getUUID());
        return data != null && data.isDecelerating();
    }
    
    private static boolean shouldTrack(Entity entity) {
        // The local player and dead entities are never tracked.
        if (entity == null || !entity.isAlive() || entity == HuntressClient.mc.player) {
            return false;
        }
        
        // Track players and all living entities
        return entity instanceof Player || entity instanceof LivingEntity;
    }
    
    private static void updateEntityData(Entity entity) {
        EntityPredictionData data = getOrCreateData(entity);
        data.update(entity);
    }
    
    private static EntityPredictionData getOrCreateData(Entity entity) {
        // Created lazily by either the tick scan or a motion packet. The entity id is captured
        // only at creation.
        return predictionData.computeIfAbsent(entity.getUUID(), 
            uuid -> new EntityPredictionData(entity.getId(), uuid));
    }
    
    private static void updateTickRate(double instantTPS) {
        // The first 20 samples build a plain mean, so the initial 20.0 is discarded by the first
        // sample. After that the average moves 10% toward each sample: an average of 20 with a
        // sample of 10 becomes 19.
        if (tickRateSamples < MAX_TICK_SAMPLES) {
            tickRateSamples++;
            averageTickRate = (averageTickRate * (tickRateSamples - 1) + instantTPS) / tickRateSamples;
        } else {
            // Rolling average
            averageTickRate = averageTickRate * 0.9 + instantTPS * 0.1;
        }
        
        serverTickRate = instantTPS;
    }
    
    private static Vec3 simpleVelocityPrediction(Entity entity, int ticks) {
        Vec3 velocity = entity.getDeltaMovement();
        Vec3 pos = entity.position();
        
        // Simple physics simulation
        double drag = entity.onGround() ? 0.6 : 0.98;
        double gravity = entity instanceof LivingEntity ? 0.08 : 0.04;
        
        double x = pos.x, y = pos.y, z = pos.z;
        double vx = velocity.x, vy = velocity.y, vz = velocity.z;
        
        for (int i = 0; i < ticks; i++) {
            // Position moves before velocity decays, so the first tick uses the current velocity
            // as is. For an airborne living entity with vy 0, the first tick leaves y unchanged
            // and sets vy to -0.0784.
            x += vx;
            y += vy;
            z += vz;
            
            vx *= drag;
            vy = (vy - gravity) * 0.98;
            vz *= drag;
        }
        
        return new Vec3(x, y, z);
    }
    
    /**
     * Empties all entity data and resets the tick estimate to 20 TPS with no samples.
     */
    public static void clear() {
        predictionData.clear();
        lastServerTickTime = 0;
        serverTickRate = 20.0;
        averageTickRate = 20.0;
        tickRateSamples = 0;
        estimatedServerLag = 0;
    }
    
    /**
     * Movement pattern analysis result.
     */
    public record MovementPattern(MovementType type, Vec3 direction, double speed, double acceleration) {
        public boolean isAggressive() {
            // Sprinting counts as aggressive regardless of speed, and so does any speed over 0.2.
            return type == MovementType.SPRINTING || speed > 0.2;
        }
        
        public boolean isEvasive() {
            return type == MovementType.STRAFING || type == MovementType.ERRATIC;
        }
    }
    
    public enum MovementType {
        STATIONARY,
        WALKING,
        SPRINTING,
        STRAFING,
        JUMPING,
        FALLING,
        FLYING,
        SWIMMING,
        ERRATIC
    }
}
