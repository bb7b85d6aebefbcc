package meteordevelopment.meteorclient.systems.profiles;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.combat.AutoTotem;
import meteordevelopment.meteorclient.systems.modules.combat.CrystalAura;
import meteordevelopment.meteorclient.systems.modules.combat.HoleFiller;
import meteordevelopment.meteorclient.systems.modules.combat.KillAura;
import meteordevelopment.meteorclient.systems.modules.combat.Surround;
import meteordevelopment.meteorclient.systems.modules.movement.Flight;
import meteordevelopment.meteorclient.systems.modules.movement.NoFall;
import meteordevelopment.meteorclient.systems.modules.movement.Scaffold;
import meteordevelopment.meteorclient.systems.modules.movement.Sprint;
import meteordevelopment.meteorclient.systems.modules.movement.Velocity;
import meteordevelopment.meteorclient.systems.modules.movement.elytrafly.ElytraFly;
import meteordevelopment.meteorclient.systems.modules.movement.speed.Speed;
import meteordevelopment.meteorclient.systems.modules.player.AutoTool;
import meteordevelopment.meteorclient.systems.modules.player.FastUse;
import meteordevelopment.meteorclient.systems.modules.player.Reach;
import meteordevelopment.meteorclient.systems.modules.render.ESP;
import meteordevelopment.meteorclient.utils.player.ChatUtils;

public class PresetPack {

    public enum Preset {
        CRYSTAL_PVP("Crystal PvP", "Optimized for end crystal combat on anarchy servers"),
        ANARCHY("Anarchy/2b2t", "Bypass-focused settings for anarchy servers"),
        LEGIT("Legit/Ghost", "Subtle settings for minimal detection"),
        TRAVEL("Travel/Utility", "Fast travel and exploration settings"),
        BUILDING("Building", "Scaffold, reach, and creative helpers");

        public final String name;
        public final String description;

        Preset(String name, String description) {
            this.name = name;
            this.description = description;
        }
    }

    /**
     * Apply a registered preset.
     */
    public static void applyPreset(Preset preset) {
        switch (preset) {
            case CRYSTAL_PVP -> applyCrystalPvP();
            case ANARCHY -> applyAnarchy();
            case LEGIT -> applyLegit();
            case TRAVEL -> applyTravel();
            case BUILDING -> applyBuilding();
        }

        ChatUtils.info("Presets", "Applied preset: %s", preset.name);
    }

    private static void applyCrystalPvP() {
        // Combat modules
        var crystalAura = Modules.get().get(CrystalAura.class);
        if (crystalAura != null) {
            setEnhancementMode(crystalAura, "Smart");
            if (!crystalAura.isActive()) crystalAura.toggle();
        }

        var autoTotem = Modules.get().get(AutoTotem.class);
        if (autoTotem != null) {
            setEnhancementMode(autoTotem, "Smart");
            if (!autoTotem.isActive()) autoTotem.toggle();
        }

        // Auto surround
        var surround = Modules.get().get(Surround.class);
        if (surround != null) {
            setEnhancementMode(surround, "Smart");
        }

        // Hole filler
        var holeFiller = Modules.get().get(HoleFiller.class);
        if (holeFiller != null) {
            setEnhancementMode(holeFiller, "Smart");
        }

        // Disable conflicting modules
        var killAura = Modules.get().get(KillAura.class);
        if (killAura != null && killAura.isActive()) {
            killAura.toggle();
        }

        // Enable ESP for detecting players
        var esp = Modules.get().get(ESP.class);
        if (esp != null && !esp.isActive()) {
            esp.toggle();
        }
    }

    private static void applyAnarchy() {
        // Use bypass modes
        var speed = Modules.get().get(Speed.class);
        if (speed != null) {
            setEnhancementMode(speed, "Bypass");
        }

        var elytraFly = Modules.get().get(ElytraFly.class);
        if (elytraFly != null) {
            setEnhancementMode(elytraFly, "Bypass");
        }

        var velocity = Modules.get().get(Velocity.class);
        if (velocity != null) {
            setEnhancementMode(velocity, "Bypass");
        }

        var crystalAura = Modules.get().get(CrystalAura.class);
        if (crystalAura != null) {
            setEnhancementMode(crystalAura, "Bypass");
        }

        var killAura = Modules.get().get(KillAura.class);
        if (killAura != null) {
            setEnhancementMode(killAura, "Bypass");
        }

        // Enable auto totem
        var autoTotem = Modules.get().get(AutoTotem.class);
        if (autoTotem != null && !autoTotem.isActive()) {
            autoTotem.toggle();
        }
    }

    private static void applyLegit() {
        // Set all enhancement modes to Basic
        setAllEnhancementModes("Basic");

        var killAura = Modules.get().get(KillAura.class);
        if (killAura != null) {
            setEnhancementMode(killAura, "Basic");
            // Don't toggle, just reduce effectiveness
        }

        // Disable reach and movement modules
        var reach = Modules.get().get(Reach.class);
        if (reach != null && reach.isActive()) reach.toggle();

        var velocity = Modules.get().get(Velocity.class);
        if (velocity != null && velocity.isActive()) velocity.toggle();

        var speed = Modules.get().get(Speed.class);
        if (speed != null && speed.isActive()) speed.toggle();

        // Disable fly
        var flight = Modules.get().get(Flight.class);
        if (flight != null && flight.isActive()) flight.toggle();
    }

    private static void applyTravel() {
        // Fast travel modes
        var elytraFly = Modules.get().get(ElytraFly.class);
        if (elytraFly != null) {
            setEnhancementMode(elytraFly, "Smart");
        }

        var speed = Modules.get().get(Speed.class);
        if (speed != null) {
            setEnhancementMode(speed, "Smart");
        }

        // Anti-fall protection
        var noFall = Modules.get().get(NoFall.class);
        if (noFall != null && !noFall.isActive()) {
            noFall.toggle();
        }

        // Auto sprint
        var sprint = Modules.get().get(Sprint.class);
        if (sprint != null && !sprint.isActive()) {
            sprint.toggle();
        }
    }

    private static void applyBuilding() {
        // Scaffold for easy building
        var scaffold = Modules.get().get(Scaffold.class);
        if (scaffold != null) {
            setEnhancementMode(scaffold, "Smart");
        }

        // Reach for building at distance
        var reach = Modules.get().get(Reach.class);
        if (reach != null && !reach.isActive()) {
            reach.toggle();
        }

        // Fast use
        var fastUse = Modules.get().get(FastUse.class);
        if (fastUse != null && !fastUse.isActive()) {
            fastUse.toggle();
        }

        // Auto tool for mining
        var autoTool = Modules.get().get(AutoTool.class);
        if (autoTool != null && !autoTool.isActive()) {
            autoTool.toggle();
        }

        // Disable combat modules
        var crystalAura = Modules.get().get(CrystalAura.class);
        if (crystalAura != null && crystalAura.isActive()) crystalAura.toggle();

        var killAura = Modules.get().get(KillAura.class);
        if (killAura != null && killAura.isActive()) killAura.toggle();
    }

    // Helper methods

    private static void setEnhancementMode(Module module, String modeName) {
        try {
            // Use reflection to access the enhancementMode setting
            Field field = module.getClass().getDeclaredField("enhancementMode");
            field.setAccessible(true);
            Object setting = field.get(module);
            if (setting != null) {
                Method setMethod = setting.getClass().getMethod("set", Object.class);
                // Get the enum class from the current value, as get()'s erased return type is Object
                Class<?> enumClass = ((Enum<?>) setting.getClass().getMethod("get").invoke(setting)).getDeclaringClass();
                for (Object enumConstant : enumClass.getEnumConstants()) {
                    if (enumConstant.toString().equalsIgnoreCase(modeName)) {
                        setMethod.invoke(setting, enumConstant);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
            // Module doesn't have a usable enhancementMode setting
        }
    }

    private static void setAllEnhancementModes(String modeName) {
        for (Module module : Modules.get().getAll()) {
            setEnhancementMode(module, modeName);
        }
    }
}
