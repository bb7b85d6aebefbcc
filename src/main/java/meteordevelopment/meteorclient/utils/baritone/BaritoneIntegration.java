/*
 * Wraps Baritone's primary instance so other code can start, stop and query pathing, and suspends
 * an active path while ModuleCoordinator reports combat. tickCombatAwareness, called each tick,
 * checks at most once per 250 ms and then calls pauseForCombat or resumeAfterCombat. Those three
 * methods share static state: the paused flag, the saved goal and the last check time. Pausing
 * saves the custom goal process's goal before cancelling, and resuming re-issues that goal.
 * Exceptions from Baritone calls are swallowed, so queries fall back to false, null or -1 and
 * commands do nothing.
 */
package meteordevelopment.meteorclient.utils.baritone;

import baritone.api.BaritoneAPI;
import baritone.api.IBaritone;
import baritone.api.pathing.goals.Goal;
import baritone.api.pathing.goals.GoalBlock;
import baritone.api.pathing.goals.GoalXZ;
import baritone.api.process.ICustomGoalProcess;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.utils.coordination.ModuleCoordinator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Integration with Baritone for combat-aware pathfinding.
 * 
 * Features:
 * - Pauses pathfinding when combat is detected
 * - Provides API for modules to request pathfinding
 * - Reads combat state from ModuleCoordinator
 */
public class BaritoneIntegration {
    
    /**
     * True only from a pause that cancelled an active path until the next resume or stop; it keeps
     * both methods from acting twice.
     */
    private static boolean combatPaused = false;
    /**
     * May hold null when the path in progress did not come from the custom goal process.
     */
    private static Goal savedGoal = null;
    /**
     * Starts at 0, so the first tick always runs a check.
     */
    private static long lastCombatCheck = 0;
    
    // ==================== PATHFINDING API ====================
    
    /**
     * Check if Baritone is currently pathing
     */
    public static boolean isPathing() {
        try {
            IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
            return baritone.getPathingBehavior().isPathing();
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Pause Baritone pathfinding for combat
     */
    public static void pauseForCombat() {
        // A repeated pause returns here, so the saved goal is not overwritten.
        if (combatPaused) return;
        
        try {
            IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
            ICustomGoalProcess goalProcess = baritone.getCustomGoalProcess();
            
            // An idle Baritone is not marked paused, so a later resume does nothing.
            if (isPathing()) {
                // Save current goal
                savedGoal = goalProcess.getGoal();
                
                // Cancel pathfinding
                baritone.getPathingBehavior().cancelEverything();
                
                combatPaused = true;
            }
        } catch (Exception e) {
            // Baritone not available
        }
    }
    
    /**
     * Resume Baritone pathfinding after combat
     */
    public static void resumeAfterCombat() {
        if (!combatPaused) return;
        
        try {
            IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
            ICustomGoalProcess goalProcess = baritone.getCustomGoalProcess();
            
            // With no saved goal, resuming only clears the flags and Baritone stays idle.
            if (savedGoal != null) {
                // Resume with saved goal
                goalProcess.setGoalAndPath(savedGoal);
            }
            
            // Reached only if setGoalAndPath did not throw; otherwise the flag stays set and a
            // later check retries the resume.
            combatPaused = false;
            savedGoal = null;
        } catch (Exception e) {
            // Baritone not available
        }
    }
    
    /**
     * Update combat state - call this each tick
     */
    public static void tickCombatAwareness() {
        long now = System.currentTimeMillis();
        
        // Check combat state every 250ms
        if (now - lastCombatCheck < 250) return;
        lastCombatCheck = now;
        
        boolean inCombat = ModuleCoordinator.isInCombat();
        
        if (inCombat && !combatPaused && isPathing()) {
            pauseForCombat();
        } else if (!inCombat && combatPaused) {
            // Resumes even if the player is not moving, because the flag alone marks a paused
            // path.
            resumeAfterCombat();
        }
    }
    
    // ==================== PATHFINDING COMMANDS ====================
    
    /**
     * Path to a specific position
     */
    public static void pathTo(BlockPos pos) {
        try {
            IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
            ICustomGoalProcess goalProcess = baritone.getCustomGoalProcess();
            // Replaces the current custom goal but leaves any combat pause in place, so a later
            // resume swaps in the saved goal instead.
            goalProcess.setGoalAndPath(new GoalBlock(pos));
        } catch (Exception e) {
            // Baritone not available
        }
    }
    
    /**
     * Path to XZ coordinates
     */
    public static void pathToXZ(int x, int z) {
        try {
            IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
            ICustomGoalProcess goalProcess = baritone.getCustomGoalProcess();
            // GoalXZ fixes only the column; Baritone picks the height.
            goalProcess.setGoalAndPath(new GoalXZ(x, z));
        } catch (Exception e) {
            // Baritone not available
        }
    }
    
    /**
     * Retreat from a player
     */
    public static void retreatFrom(Player threat) {
        if (HuntressClient.mc.player == null || threat == null) return;
        
        try {
            // Calculate position away from threat
            Vec3 playerPos = HuntressClient.mc.player.position();
            Vec3 threatPos = threat.position();
            Vec3 direction = playerPos.subtract(threatPos).normalize();
            
            // Path 32 blocks away
            Vec3 retreatPos = playerPos.add(direction.multiply(32, 0, 32));
            // The int cast truncates toward zero, so -3.7 becomes -3.
            pathToXZ((int) retreatPos.x, (int) retreatPos.z);
        } catch (Exception e) {
        }
    }
    
    /**
     * Stop all pathfinding
     */
    public static void stop() {
        try {
            IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
            baritone.getPathingBehavior().cancelEverything();
            // Clearing the flags here keeps a later tick from restoring the old goal.
            combatPaused = false;
            savedGoal = null;
        } catch (Exception e) {
            // Baritone not available
        }
    }
    
    /**
     * Check if Baritone is available
     */
    public static boolean isAvailable() {
        try {
            // Succeeds whenever the provider returns an instance; it does not check that a path
            // can be found.
            BaritoneAPI.getProvider().getPrimaryBaritone();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Get current goal
     */
    public static Goal getCurrentGoal() {
        try {
            IBaritone baritone = BaritoneAPI.getProvider().getPrimaryBaritone();
            return baritone.getCustomGoalProcess().getGoal();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Check if paused for combat
     */
    public static boolean isPausedForCombat() {
        return combatPaused;
    }
    
    /**
     * Get distance to goal
     */
    public static double getDistanceToGoal() {
        if (HuntressClient.mc.player == null) return -1;
        
        try {
            Goal goal = getCurrentGoal();
            if (goal == null) return -1;
            
            // Distances are measured differently: a block goal three blocks east and four blocks
            // south gives 7 by Manhattan distance, which also counts height. The same offset as an
            // XZ goal gives 5 by straight-line distance.
            if (goal instanceof GoalBlock goalBlock) {
                return HuntressClient.mc.player.blockPosition().distManhattan(goalBlock.getGoalPos());
            } else if (goal instanceof GoalXZ goalXZ) {
                // The goal's integer coordinate is compared with the player's exact position, not
                // with the block centre.
                double dx = goalXZ.getX() - HuntressClient.mc.player.getX();
                double dz = goalXZ.getZ() - HuntressClient.mc.player.getZ();
                return Math.sqrt(dx * dx + dz * dz);
            }
        } catch (Exception e) {
        }
        
        // Any other goal type also gives -1.
        return -1;
    }
}
