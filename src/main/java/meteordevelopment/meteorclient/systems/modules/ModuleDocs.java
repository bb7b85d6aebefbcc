package meteordevelopment.meteorclient.systems.modules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains documentation and usage information for modules.
 */
public class ModuleDocs {
    /**
     * Documentation record for a module.
     */
    public record ModuleDoc(
        List<String> useCases,
        List<String> warnings,
        String performanceCost,
        String recommended,
        List<String> relatedModules
    ) {}

    private static final Map<String, ModuleDoc> DOCS = new HashMap<>();

    static {
        // Combat Modules
        DOCS.put("crystal-aura", new ModuleDoc(
            List.of("Crystal PvP combat", "Anarchy server PvP", "Auto-defense"),
            List.of("Highly detectable on anti-cheat servers", "May kill friendlies if not configured", "Can cause significant lag"),
            "Medium",
            "Use SMART mode for balanced performance and safety. BYPASS mode for anarchy servers.",
            List.of("auto-totem", "surround", "hole-filler")
        ));

        DOCS.put("kill-aura", new ModuleDoc(
            List.of("PvP automation", "Mob farming", "Self-defense"),
            List.of("Easily detected by anti-cheat", "High rotation speed is obvious"),
            "Low",
            "Use BASIC mode with low rotation speed for legit appearance. BYPASS mode only on anarchy.",
            List.of("reach", "velocity", "criticals")
        ));

        DOCS.put("auto-totem", new ModuleDoc(
            List.of("Automatic totem equipping", "Combat survival", "Crystal PvP defense"),
            List.of("May swap items unexpectedly", "Can be detected by inventory analysis"),
            "Low",
            "Keep enabled in combat situations. SMART mode for threat prediction.",
            List.of("crystal-aura", "surround")
        ));

        DOCS.put("surround", new ModuleDoc(
            List.of("Self-protection", "Crystal PvP defense", "Hole camping"),
            List.of("Uses obsidian from inventory", "May block movement"),
            "Medium",
            "Use with center mode for best protection. SMART mode adapts to situations.",
            List.of("auto-totem", "crystal-aura", "hole-filler")
        ));

        DOCS.put("hole-filler", new ModuleDoc(
            List.of("Blocking enemy escape", "Trapping opponents", "Area denial"),
            List.of("High block usage", "Can be obvious to other players"),
            "Medium",
            "Enable only when actively fighting. SMART mode uses prediction.",
            List.of("surround", "crystal-aura")
        ));

        DOCS.put("anchor-aura", new ModuleDoc(
            List.of("Anchor PvP in Nether", "Alternative to Crystal PvP", "Nether combat"),
            List.of("Only works in Overworld/End", "Requires anchors and glowstone"),
            "Medium",
            "Keep respawn anchors in hotbar. Works similar to Crystal Aura.",
            List.of("bed-aura", "crystal-aura")
        ));

        DOCS.put("bed-aura", new ModuleDoc(
            List.of("Bed PvP in Nether/End", "Budget crystal combat", "Dimension-specific PvP"),
            List.of("Only works outside Overworld", "Requires beds"),
            "Medium",
            "Useful alternative when crystals aren't available.",
            List.of("anchor-aura", "crystal-aura")
        ));

        // Movement Modules
        DOCS.put("flight", new ModuleDoc(
            List.of("Creative-like flight", "Fast travel", "Building"),
            List.of("Very detectable", "Instant kick on most servers"),
            "Low",
            "Use only on servers without anti-cheat. Vanilla mode is safest.",
            List.of("elytra-fly", "speed", "no-fall")
        ));

        DOCS.put("elytra-fly", new ModuleDoc(
            List.of("Enhanced elytra travel", "Fast long-distance travel", "Firework-less flight"),
            List.of("Detectable on strict servers", "May rubber-band"),
            "Medium",
            "SMART mode for stability. BYPASS mode for anarchy servers.",
            List.of("flight", "no-fall", "speed")
        ));

        DOCS.put("speed", new ModuleDoc(
            List.of("Faster movement", "PvP advantage", "Travel"),
            List.of("Easily detected", "May cause rubber-banding"),
            "Low",
            "BASIC mode for subtle speed. BYPASS mode with strafe for best effect.",
            List.of("sprint", "flight", "long-jump")
        ));

        DOCS.put("velocity", new ModuleDoc(
            List.of("Knockback reduction", "Combat advantage", "Staying in position"),
            List.of("Detectable by movement analysis", "May look unnatural"),
            "Low",
            "100% knockback is obvious. Use 80-90% for less detection.",
            List.of("kill-aura", "speed")
        ));

        DOCS.put("scaffold", new ModuleDoc(
            List.of("Automatic block placement", "Bridge building", "Clutching"),
            List.of("Very detectable", "Uses blocks from inventory"),
            "Low",
            "SMART mode for better anti-cheat. Keep blocks in hotbar.",
            List.of("tower", "fast-place")
        ));

        DOCS.put("no-fall", new ModuleDoc(
            List.of("Fall damage prevention", "Elytra safety", "High-altitude travel"),
            List.of("Detectable on strict servers"),
            "Low",
            "Packet mode is most compatible. Use with flight/elytra.",
            List.of("flight", "elytra-fly")
        ));

        DOCS.put("long-jump", new ModuleDoc(
            List.of("Extended jump distance", "Gap crossing", "Parkour"),
            List.of("Very obvious", "May cause rubber-band"),
            "Low",
            "Burst mode for maximum distance. Auto-disable after jump.",
            List.of("speed", "flight")
        ));

        // Render Modules
        DOCS.put("esp", new ModuleDoc(
            List.of("Entity visibility", "Player tracking", "Mob finding"),
            List.of("Client-side only", "No server detection"),
            "Medium",
            "Enable for specific entity types to reduce clutter.",
            List.of("tracers", "storage-esp", "nametags")
        ));

        DOCS.put("tracers", new ModuleDoc(
            List.of("Direction to entities", "Player tracking", "Finding targets"),
            List.of("Client-side only", "Can be distracting"),
            "Low",
            "Use with ESP for best tracking. Filter by entity type.",
            List.of("esp", "nametags")
        ));

        DOCS.put("fullbright", new ModuleDoc(
            List.of("See in darkness", "Cave exploration", "Night vision"),
            List.of("Client-side only", "No server detection"),
            "Low",
            "Gamma mode is simplest. Luminance affects all lighting.",
            List.of("xray", "freecam")
        ));

        // Misc Modules
        DOCS.put("auto-eat", new ModuleDoc(
            List.of("Automatic eating", "Health maintenance", "Hunger management"),
            List.of("May eat valuable food", "Can interrupt actions"),
            "Low",
            "Configure which foods to eat. Set hunger threshold.",
            List.of("auto-totem", "auto-gap")
        ));

        DOCS.put("reach", new ModuleDoc(
            List.of("Extended reach", "Combat advantage", "Block breaking"),
            List.of("Easily detected", "Server may reject hits"),
            "Low",
            "3.5 blocks is subtle. Higher values are obvious.",
            List.of("kill-aura", "fast-place")
        ));

        DOCS.put("auto-clicker", new ModuleDoc(
            List.of("Automatic clicking", "Mining", "Combat"),
            List.of("Detectable by click patterns", "May conflict with other modules"),
            "Low",
            "Use randomized delay for less detection. BYPASS mode adds jitter.",
            List.of("kill-aura", "fast-place")
        ));

        // Automation Modules
        DOCS.put("nuker", new ModuleDoc(
            List.of("Mass block breaking", "Clearing areas", "Griefing"),
            List.of("Very obvious", "May be detected by plugins"),
            "High",
            "Use smaller range for less detection. Mode affects what breaks.",
            List.of("speed-mine", "auto-tool")
        ));

        DOCS.put("speed-mine", new ModuleDoc(
            List.of("Faster mining", "Resource gathering", "Clearing"),
            List.of("Detectable by break speed", "Mode affects detection"),
            "Low",
            "Instant mode is obvious. Damage mode is more subtle.",
            List.of("auto-tool", "nuker")
        ));
    }

    /**
     * Gets documentation for a module.
     * @param moduleName The module name
     * @return The documentation, or null if not found
     */
    public static ModuleDoc get(String moduleName) {
        return DOCS.get(moduleName.toLowerCase());
    }

    /**
     * Gets documentation for a module.
     * @param module The module
     * @return The documentation, or null if not found
     */
    public static ModuleDoc get(Module module) {
        return get(module.name);
    }

    /**
     * Checks if documentation exists for a module.
     */
    public static boolean hasDoc(String moduleName) {
        return DOCS.containsKey(moduleName.toLowerCase());
    }

    /**
     * Gets all module names with documentation.
     */
    public static Iterable<String> getDocumentedModules() {
        return DOCS.keySet();
    }
}
