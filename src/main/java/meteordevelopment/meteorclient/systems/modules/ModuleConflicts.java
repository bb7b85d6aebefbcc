package meteordevelopment.meteorclient.systems.modules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import meteordevelopment.meteorclient.utils.player.ChatUtils;

/**
 * Tracks module conflicts and mutual exclusions.
 * Provides warnings when conflicting modules are enabled.
 */
public class ModuleConflicts {
    // Hard conflicts: modules that cannot work together
    // Key = module name, Value = set of conflicting module names
    private static final Map<String, Set<String>> HARD_CONFLICTS = new HashMap<>();

    // Soft conflicts: modules that may interfere but won't break
    private static final Map<String, Set<String>> SOFT_CONFLICTS = new HashMap<>();

    static {
        // Movement conflicts
        hardConflict("flight", "elytra-fly");
        hardConflict("flight", "packet-fly");
        hardConflict("packet-fly", "elytra-fly");
        hardConflict("no-fall", "flight");

        // Speed conflicts
        softConflict("speed", "long-jump");
        softConflict("step", "spider");

        // Combat conflicts
        softConflict("kill-aura", "crystal-aura");
        softConflict("anchor-aura", "bed-aura");
        softConflict("kill-aura", "bow-aimbot");

        softConflict("fullbright", "gamma");

        softConflict("auto-clicker", "kill-aura");
        softConflict("fast-place", "scaffold");
    }

    private static void hardConflict(String module1, String module2) {
        HARD_CONFLICTS.computeIfAbsent(module1, k -> new HashSet<>()).add(module2);
        HARD_CONFLICTS.computeIfAbsent(module2, k -> new HashSet<>()).add(module1);
    }

    private static void softConflict(String module1, String module2) {
        SOFT_CONFLICTS.computeIfAbsent(module1, k -> new HashSet<>()).add(module2);
        SOFT_CONFLICTS.computeIfAbsent(module2, k -> new HashSet<>()).add(module1);
    }

    /**
     * Represents a conflict warning.
     */
    public record ConflictWarning(Module module, Module other, boolean isHard) {
        public String getMessage() {
            if (isHard) {
                return String.format("%s and %s conflict and should not be used together",
                    module.title, other.title);
            } else {
                return String.format("%s may interfere with %s",
                    module.title, other.title);
            }
        }
    }

    /**
     * Checks if enabling a module would cause conflicts with active modules.
     * @param module The module being enabled
     * @return List of conflict warnings (empty if no conflicts)
     */
    public static List<ConflictWarning> checkConflicts(Module module) {
        List<ConflictWarning> warnings = new ArrayList<>();
        String moduleName = module.name;

        // Check hard conflicts
        Set<String> hardConflicts = HARD_CONFLICTS.get(moduleName);
        if (hardConflicts != null) {
            for (String conflictName : hardConflicts) {
                Module other = Modules.get().get(conflictName);
                if (other != null && other.isActive()) {
                    warnings.add(new ConflictWarning(module, other, true));
                }
            }
        }

        // Check soft conflicts
        Set<String> softConflicts = SOFT_CONFLICTS.get(moduleName);
        if (softConflicts != null) {
            for (String conflictName : softConflicts) {
                Module other = Modules.get().get(conflictName);
                if (other != null && other.isActive()) {
                    warnings.add(new ConflictWarning(module, other, false));
                }
            }
        }

        return warnings;
    }

    /**
     * Displays chat warnings for conflicts between a module and active modules.
     * @return true if there are hard conflicts
     */
    public static boolean checkAndWarn(Module module) {
        List<ConflictWarning> warnings = checkConflicts(module);
        if (warnings.isEmpty()) {
            return false;
        }

        boolean hasHardConflict = false;
        for (ConflictWarning warning : warnings) {
            if (warning.isHard()) {
                hasHardConflict = true;
                ChatUtils.warning(module.title, "Conflicts with %s (may cause issues)", warning.other().title);
            } else {
                ChatUtils.info(module.title, "May interfere with %s", warning.other().title);
            }
        }

        return hasHardConflict;
    }

    /**
     * Gets all modules that conflict with a given module.
     */
    public static Set<String> getConflictingModuleNames(String moduleName) {
        Set<String> conflicts = new HashSet<>();

        Set<String> hard = HARD_CONFLICTS.get(moduleName);
        if (hard != null) {
            conflicts.addAll(hard);
        }

        Set<String> soft = SOFT_CONFLICTS.get(moduleName);
        if (soft != null) {
            conflicts.addAll(soft);
        }

        return conflicts;
    }

    /**
     * Checks if two modules have a hard conflict.
     */
    public static boolean hasHardConflict(String module1, String module2) {
        Set<String> conflicts = HARD_CONFLICTS.get(module1);
        return conflicts != null && conflicts.contains(module2);
    }

    /**
     * Checks if two modules have a soft conflict.
     */
    public static boolean hasSoftConflict(String module1, String module2) {
        Set<String> conflicts = SOFT_CONFLICTS.get(module1);
        return conflicts != null && conflicts.contains(module2);
    }
}
