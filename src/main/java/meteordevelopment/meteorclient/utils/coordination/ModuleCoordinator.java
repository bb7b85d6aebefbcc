package meteordevelopment.meteorclient.utils.coordination;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.combat.AttackLandedEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.pathing.BaritoneUtils;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.PostInit;
import meteordevelopment.meteorclient.utils.baritone.BaritoneIntegration;
import meteordevelopment.meteorclient.utils.entity.DamageUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Central coordination system for module interactions.
 * Provides a pub/sub event system and shared state management.
 * 
 * Modules can:
 * - Publish state changes (e.g., "target locked", "needs to pause")
 * - Subscribe to events from other modules
 * - Query shared state
 */
public class ModuleCoordinator {
    
    // Shared state storage - all modules can read/write here
    private static final Map<String, Object> sharedState = new ConcurrentHashMap<>();
    
    // Listeners for state changes
    private static final Map<CoordinationEvent, List<Consumer<EventData>>> eventListeners = new Object2ObjectOpenHashMap<>();
    
    // Threat tracking
    private static ThreatAssessment currentThreat = new ThreatAssessment();
    
    // Module priority system (higher = more important, will pause others)
    private static final Map<Class<? extends Module>, Integer> modulePriorities = new Object2ObjectOpenHashMap<>();

    /**
     * This set changes only through markActive and markInactive. shouldYieldTo does not read it.
     */
    private static final Set<Class<? extends Module>> activeModules = ConcurrentHashMap.newKeySet();

    // Combat state
    private static CombatState combatState = new CombatState();
    private static float lastHealth;

    // Standard state keys for common data (prevents typos and enables autocomplete)
    public static final String STATE_CURRENT_TARGET = "combat.currentTarget";
    public static final String STATE_TARGET_DISTANCE = "combat.targetDistance";
    public static final String STATE_IN_COMBAT = "combat.inCombat";
    public static final String STATE_COMBAT_START_TIME = "combat.startTime";
    /**
     * This class never writes the keys from here down. Other modules set and read them.
     */
    public static final String STATE_CRYSTAL_TARGET = "crystal.target";
    public static final String STATE_CRYSTAL_PLACING = "crystal.placing";
    public static final String STATE_CRYSTAL_BREAKING = "crystal.breaking";
    public static final String STATE_CRYSTAL_DAMAGE = "crystal.expectedDamage";
    public static final String STATE_MOVEMENT_TARGET = "movement.target";
    public static final String STATE_MOVEMENT_SPEED = "movement.speed";
    public static final String STATE_IS_FLYING = "movement.flying";
    public static final String STATE_IS_ELYTRA = "movement.elytra";
    public static final String STATE_SURROUND_ACTIVE = "defense.surroundActive";
    public static final String STATE_IN_HOLE = "defense.inHole";
    public static final String STATE_HOLE_POSITION = "defense.holePosition";

    private ModuleCoordinator() {}
    
    @PostInit
    public static void init() {
        HuntressClient.EVENT_BUS.subscribe(ModuleCoordinator.class);
        // This registers nothing, so every module priority stays at the default of 0.
        initializeDefaultPriorities();
    }

    /**
     * Refresh threats, combat state and stale entries every tick while in a world
     */
    @EventHandler(priority = 200)
    private static void onTick(TickEvent.Pre event) {
        // No updates run outside a world. Because the combat timeout uses wall-clock time, combat
        // can end on the first tick back.
        if (HuntressClient.mc.player == null || HuntressClient.mc.level == null) return;

        // The order matters. Threats are refreshed first, then combat state, and stale cleanup
        // runs last, after updateCombatState may already have cleared the target.
        updateThreatAssessment();
        // A drop in the player's health is damage taken
        if (HuntressClient.mc.player.getHealth() < lastHealth) recordDamageTaken();
        lastHealth = HuntressClient.mc.player.getHealth();
        updateCombatState();
        cleanupStaleState();
        if (BaritoneUtils.IS_AVAILABLE) BaritoneIntegration.tickCombatAwareness();
    }
    
    /**
     * The player's own hits on living entities make combat: the target and the damage dealt
     */
    @EventHandler
    private static void onAttackLanded(AttackLandedEvent event) {
        if (!(event.target instanceof LivingEntity)) return;
        setTarget(event.target);
        recordDamageDealt(event.target, event.damage);
    }

    // ==================== STATE MANAGEMENT ====================
    
    /**
     * Set a shared state value
     * @param key State key (use STATE_* constants)
     * @param value The value to store
     */
    public static void setState(String key, Object value) {
        // A null value removes the key, because ConcurrentHashMap rejects null values. So a null
        // from getState always means the key is absent.
        if (value == null) {
            sharedState.remove(key);
        } else {
            sharedState.put(key, value);
        }
    }
    
    /**
     * Get a shared state value
     * @param key State key
     * @return The stored value, or null if not set
     */
    @SuppressWarnings("unchecked")
    public static <T> T getState(String key) {
        // The cast is unchecked. A wrong T fails with ClassCastException where the caller uses the
        // value, not here.
        return (T) sharedState.get(key);
    }
    
    /**
     * Get a shared state value with a default
     * @param key State key
     * @param defaultValue Default if not set
     * @return The stored value, or default
     */
    @SuppressWarnings("unchecked")
    public static <T> T getState(String key, T defaultValue) {
        Object value = sharedState.get(key);
        return value != null ? (T) value : defaultValue;
    }
    
    /**
     * Remove a shared state value
     */
    public static void removeState(String key) {
        sharedState.remove(key);
    }
    
    /**
     * Check if a state key exists
     */
    public static boolean hasState(String key) {
        return sharedState.containsKey(key);
    }
    
    // ==================== EVENT PUB/SUB ====================
    
    /**
     * Subscribe to a coordination event
     * @param event The event type to listen for
     * @param listener Callback when event is broadcast (receives event data)
     */
    public static void subscribe(CoordinationEvent event, Consumer<EventData> listener) {
        // The map and lists have no locking. Adding the same listener twice makes it run twice per
        // broadcast.
        eventListeners.computeIfAbsent(event, k -> new ArrayList<>()).add(listener);
    }
    
    /**
     * Unsubscribe from a coordination event
     */
    public static void unsubscribe(CoordinationEvent event, Consumer<EventData> listener) {
        List<Consumer<EventData>> listeners = eventListeners.get(event);
        if (listeners != null) {
            // Removal uses equals, so a lambda must be unsubscribed with the same reference it was
            // subscribed with, and only one occurrence is removed.
            listeners.remove(listener);
        }
    }
    
    /**
     * Broadcast a coordination event to all subscribers
     * @param event The event type
     * @param data Optional data to pass to listeners
     */
    public static void broadcast(CoordinationEvent event, EventData data) {
        List<Consumer<EventData>> listeners = eventListeners.get(event);
        if (listeners != null) {
            // Listeners must not subscribe or unsubscribe for this same event during delivery,
            // because the list is iterated directly.
            for (Consumer<EventData> listener : listeners) {
                try {
                    // An Exception from one listener is logged and the rest still run. Errors are
                    // not caught.
                    listener.accept(data);
                } catch (Exception e) {
                    HuntressClient.LOG.error("Error in coordination event handler", e);
                }
            }
        }
    }
    
    /**
     * Broadcast a coordination event with no data
     */
    public static void broadcast(CoordinationEvent event) {
        // Listeners always receive a non-null, empty EventData.
        broadcast(event, new EventData());
    }
    
    // ==================== THREAT ASSESSMENT ====================
    
    /**
     * Get the current threat assessment
     */
    public static ThreatAssessment getThreatAssessment() {
        return currentThreat;
    }
    
    /**
     * Report a threat (called by detection systems)
     */
    public static void reportThreat(Entity source, ThreatType threatType, double severity) {
        // The threat is stored before the broadcast, so listeners already see it in the
        // assessment.
        currentThreat.addThreat(source, threatType, severity);
        
        EventData data = new EventData();
        data.set("source", source);
        data.set("type", threatType);
        data.set("severity", severity);
        broadcast(CoordinationEvent.THREAT_DETECTED, data);
    }
    
    /**
     * Clear a threat (conditions resolved)
     */
    public static void clearThreat(Entity source) {
        currentThreat.removeThreat(source);
    }
    
    /**
     * Automatically update threat assessment based on world state
     */
    private static void updateThreatAssessment() {
        // Expired entries are removed first. Nearby players are then re-added, which refreshes
        // their timestamps every tick.
        currentThreat.update();
        
        // Scan for threats
        for (Entity entity : HuntressClient.mc.level.entitiesForRendering()) {
            // The local player is excluded.
            if (entity instanceof Player player && player != HuntressClient.mc.player) {
                double distance = HuntressClient.mc.player.distanceTo(player);
                
                // Player nearby - moderate threat
                if (distance < 6) {
                    // Severity falls linearly from 1 at distance 0 to 0 at 6 blocks. For example,
                    // 3 blocks gives 0.5, and with both bonuses below it reaches the 1.0 cap.
                    double severity = 1.0 - (distance / 6.0);
                    
                    // Increase severity if they're looking at us
                    Vec3 lookVec = player.getLookAngle();
                    Vec3 toUs = HuntressClient.mc.player.position().subtract(player.position()).normalize();
                    double dot = lookVec.dot(toUs);
                    // Both vectors are unit length, so a dot product above 0.8 means the player
                    // faces within about 37 degrees of us.
                    if (dot > 0.8) {
                        severity += 0.3;
                    }
                    
                    // Increase if their attack damage against us is high
                    if (DamageUtils.getAttackDamage(player, HuntressClient.mc.player) > 5) {
                        severity += 0.2;
                    }
                    
                    severity = Math.min(1.0, severity);
                    currentThreat.addThreat(player, ThreatType.PLAYER_NEARBY, severity);
                }
            }
        }
    }
    
    // ==================== COMBAT STATE ====================
    
    /**
     * Get the current combat state
     */
    public static CombatState getCombatState() {
        return combatState;
    }
    
    /**
     * Set the current combat target
     */
    public static void setTarget(Entity target) {
        // A null-to-target change starts combat and a target-to-null change ends it. Switching
        // targets broadcasts TARGET_CHANGED, and setting the same target again only rewrites the
        // state key.
        Entity previousTarget = combatState.target;
        combatState.target = target;
        // A null target removes the key.
        setState(STATE_CURRENT_TARGET, target);
        
        if (target != null && previousTarget == null) {
            // New combat started
            combatState.combatStartTime = System.currentTimeMillis();
            combatState.inCombat = true;
            setState(STATE_IN_COMBAT, true);
            setState(STATE_COMBAT_START_TIME, combatState.combatStartTime);
            broadcast(CoordinationEvent.COMBAT_STARTED);
        } else if (target == null && previousTarget != null) {
            // Combat ended
            combatState.inCombat = false;
            // Clearing the target ends combat at once, whatever lastDamageTime says.
            setState(STATE_IN_COMBAT, false);
            broadcast(CoordinationEvent.COMBAT_ENDED);
        } else if (target != null && previousTarget != null && target != previousTarget) {
            // Target changed
            EventData data = new EventData();
            data.set("oldTarget", previousTarget);
            data.set("newTarget", target);
            broadcast(CoordinationEvent.TARGET_CHANGED, data);
        }
    }
    
    /**
     * Get the current combat target
     */
    public static Entity getTarget() {
        return combatState.target;
    }
    
    /**
     * Check if currently in combat
     */
    public static boolean isInCombat() {
        return combatState.inCombat;
    }
    
    /**
     * Update combat state based on recent events
     */
    private static void updateCombatState() {
        // Check if combat should end (no target and no damage taken for 5 seconds)
        if (combatState.inCombat) {
            // lastDamageTime is 0 until damage is recorded, so that half of the check passes
            // immediately.
            long timeSinceLastDamage = System.currentTimeMillis() - combatState.lastDamageTime;
            // Both conditions must hold: more than 5000 ms since damage was last taken, and no
            // target.
            if (timeSinceLastDamage > 5000 && combatState.target == null) {
                combatState.inCombat = false;
                setState(STATE_IN_COMBAT, false);
                broadcast(CoordinationEvent.COMBAT_ENDED);
            }
        }
        
        // Update target distance
        if (combatState.target != null) {
            // A dead target or one beyond 20 blocks is dropped through setTarget, which also ends
            // combat.
            if (!combatState.target.isAlive() || HuntressClient.mc.player.distanceTo(combatState.target) > 20) {
                setTarget(null);
            } else {
                // The value is stored as a float, so readers must use getState with Float.
                setState(STATE_TARGET_DISTANCE, HuntressClient.mc.player.distanceTo(combatState.target));
            }
        }
    }
    
    /**
     * Record damage dealt to an entity
     */
    public static void recordDamageDealt(Entity target, float damage) {
        // This total adds up across combats and resets only through reset().
        combatState.totalDamageDealt += damage;
        
        EventData data = new EventData();
        data.set("target", target);
        data.set("damage", damage);
        broadcast(CoordinationEvent.DAMAGE_DEALT, data);
    }
    
    /**
     * Record damage taken
     */
    public static void recordDamageTaken() {
        // Each call restarts the 5-second timeout, even while already in combat. No DAMAGE_TAKEN
        // event is broadcast.
        combatState.lastDamageTime = System.currentTimeMillis();
        if (!combatState.inCombat) {
            combatState.inCombat = true;
            combatState.combatStartTime = System.currentTimeMillis();
            setState(STATE_IN_COMBAT, true);
            broadcast(CoordinationEvent.COMBAT_STARTED);
        }
    }
    
    // ==================== MODULE PRIORITY ====================
    
    /**
     * Set the priority of a module
     * Higher priority modules will signal others to pause when active
     */
    public static void setModulePriority(Class<? extends Module> moduleClass, int priority) {
        modulePriorities.put(moduleClass, priority);
    }
    
    /**
     * Get the priority of a module
     */
    public static int getModulePriority(Class<? extends Module> moduleClass) {
        // Modules without a registered priority get 0.
        return modulePriorities.getOrDefault(moduleClass, 0);
    }
    
    /**
     * Check if a lower priority module should yield to a higher priority one
     */
    public static boolean shouldYieldTo(Class<? extends Module> moduleClass, Class<? extends Module> otherModuleClass) {
        int myPriority = getModulePriority(moduleClass);
        int otherPriority = getModulePriority(otherModuleClass);
        
        // A module yields only to a strictly higher priority that Modules reports active, so equal
        // priorities never yield.
        return otherPriority > myPriority && Modules.get().isActive(otherModuleClass);
    }

    public static void markActive(Class<? extends Module> moduleClass) {
        activeModules.add(moduleClass);
    }

    public static void markInactive(Class<? extends Module> moduleClass) {
        activeModules.remove(moduleClass);
    }

    public static boolean isModuleActive(Class<? extends Module> moduleClass) {
        return activeModules.contains(moduleClass);
    }
    
    /**
     * Initialize default module priorities (none are registered by default)
     */
    private static void initializeDefaultPriorities() {
    }
    
    // ==================== UTILITY METHODS ====================
    
    /**
     * Broadcast a request for combat modules to pause
     */
    public static void requestCombatPause(String reason) {
        EventData data = new EventData();
        data.set("reason", reason);
        broadcast(CoordinationEvent.PAUSE_COMBAT, data);
    }
    
    /**
     * Broadcast a request for combat modules to resume
     */
    public static void requestCombatResume() {
        broadcast(CoordinationEvent.RESUME_COMBAT);
    }
    
    /**
     * Signal that a crystal was placed at a position
     */
    public static void notifyCrystalPlaced(BlockPos position) {
        EventData data = new EventData();
        data.set("position", position);
        broadcast(CoordinationEvent.CRYSTAL_PLACED, data);
    }
    
    /**
     * Signal that a crystal was broken
     */
    public static void notifyCrystalBroken(BlockPos position) {
        EventData data = new EventData();
        data.set("position", position);
        broadcast(CoordinationEvent.CRYSTAL_BROKEN, data);
    }
    
    /**
     * Clean up stale state
     */
    private static void cleanupStaleState() {
        // Remove dead or removed targets
        Entity target = getState(STATE_CURRENT_TARGET);
        // This clears only the shared-state key and leaves combatState.target as is.
        if (target != null && (!target.isAlive() || target.isRemoved())) {
            removeState(STATE_CURRENT_TARGET);
        }
    }
    
    /**
     * Reset all coordination state
     */
    public static void reset() {
        // Listeners and module priorities are kept. Callers still holding the previous
        // ThreatAssessment or CombatState keep the old objects.
        sharedState.clear();
        currentThreat = new ThreatAssessment();
        combatState = new CombatState();
        activeModules.clear();
    }
    
    // ==================== INNER CLASSES ====================
    
    /**
     * Coordination event types
     */
    public enum CoordinationEvent {
        // Combat events
        COMBAT_STARTED,
        COMBAT_ENDED,
        TARGET_CHANGED,
        DAMAGE_DEALT,
        DAMAGE_TAKEN,
        
        // Control events
        PAUSE_COMBAT,
        RESUME_COMBAT,
        
        // Threat events
        THREAT_DETECTED,
        THREAT_CLEARED,
        
        // Crystal events
        CRYSTAL_PLACED,
        CRYSTAL_BROKEN,
        
        // Movement events
        POSITION_CHANGED,
        ENTERED_HOLE,
        LEFT_HOLE,
        
        // Defensive events
        SURROUND_COMPLETED,
        SURROUND_BROKEN
    }
    
    /**
     * Threat types for threat assessment
     */
    public enum ThreatType {
        PLAYER_NEARBY,
        CRYSTAL_PLACED,
        INCOMING_PROJECTILE,
        LOW_HEALTH,
        SURROUNDED,
        FALLING;
    }
    
    /**
     * Data container for events
     */
    public static class EventData {
        /**
         * A plain HashMap accepts null values, but get with a default treats a stored null as
         * absent.
         */
        private final Map<String, Object> data = new HashMap<>();
        
        public void set(String key, Object value) {
            data.put(key, value);
        }
        
        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            return (T) data.get(key);
        }
        
        @SuppressWarnings("unchecked")
        public <T> T get(String key, T defaultValue) {
            Object value = data.get(key);
            return value != null ? (T) value : defaultValue;
        }
    }
    
    /**
     * Threat assessment system
     */
    public static class ThreatAssessment {
        private final Map<Entity, ThreatInfo> threats = new ConcurrentHashMap<>();
        private double overallThreatLevel = 0;
        private Entity primaryThreat = null;
        
        public void addThreat(Entity source, ThreatType type, double severity) {
            // There is one entry per entity. A new report replaces the type and severity and
            // refreshes the timestamp.
            threats.put(source, new ThreatInfo(type, severity, System.currentTimeMillis()));
            recalculate();
        }
        
        public void removeThreat(Entity source) {
            threats.remove(source);
            recalculate();
        }
        
        public void update() {
            // Remove old threats (older than 3 seconds)
            long now = System.currentTimeMillis();
            // An entry expires 3000 ms after its last report, or as soon as its entity is no
            // longer alive.
            threats.entrySet().removeIf(entry -> 
                now - entry.getValue().timestamp > 3000 || 
                !entry.getKey().isAlive()
            );
            recalculate();
        }
        
        private void recalculate() {
            overallThreatLevel = 0;
            primaryThreat = null;
            double maxSeverity = 0;
            
            for (Map.Entry<Entity, ThreatInfo> entry : threats.entrySet()) {
                // Severities are summed. For example, 0.4 and 0.5 give 0.9, and three threats at
                // 0.5 reach the 1.0 cap. The primary threat has the strictly greatest severity, so
                // zero severities never set one.
                overallThreatLevel += entry.getValue().severity;
                if (entry.getValue().severity > maxSeverity) {
                    maxSeverity = entry.getValue().severity;
                    primaryThreat = entry.getKey();
                }
            }
            
            overallThreatLevel = Math.min(1.0, overallThreatLevel);
        }
        
        public double getOverallThreatLevel() {
            return overallThreatLevel;
        }
        
        public Entity getPrimaryThreat() {
            return primaryThreat;
        }
        
        public boolean isUnderThreat() {
            // These thresholds apply to the capped sum: above 0.3 means under threat, above 0.7
            // means critical.
            return overallThreatLevel > 0.3;
        }
        
        public boolean isCriticalThreat() {
            return overallThreatLevel > 0.7;
        }
        
        private record ThreatInfo(ThreatType type, double severity, long timestamp) {
        }
    }
    
    /**
     * Current combat state
     */
    public static class CombatState {
        public Entity target = null;
        public boolean inCombat = false;
        public long combatStartTime = 0;
        public long lastDamageTime = 0;
        public float totalDamageDealt = 0;
        public float totalDamageTaken = 0;
        
        public long getCombatDuration() {
            // The duration is 0 whenever not in combat, even if combatStartTime holds an older
            // value.
            if (!inCombat) return 0;
            return System.currentTimeMillis() - combatStartTime;
        }
    }
}
