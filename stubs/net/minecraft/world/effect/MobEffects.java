// Stand-in for Minecraft's MobEffects (not the real game): common status effects registered by id.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Registers seventeen status effects, fewer than the game has, under minecraft: ids as soon as
 * this class loads.
 */
public final class MobEffects {
    public static final MobEffect SPEED = register("speed", true, 0x33EBFF);
    public static final MobEffect SLOWNESS = register("slowness", false, 0x8BAFE0);
    public static final MobEffect HASTE = register("haste", true, 0xD9C043);
    public static final MobEffect MINING_FATIGUE = register("mining_fatigue", false, 0x4A4217);
    public static final MobEffect STRENGTH = register("strength", true, 0xFFC700);
    public static final MobEffect JUMP_BOOST = register("jump_boost", true, 0xFDFF84);
    public static final MobEffect REGENERATION = register("regeneration", true, 0xCD5CAB);
    public static final MobEffect RESISTANCE = register("resistance", true, 0x9146F0);
    public static final MobEffect FIRE_RESISTANCE = register("fire_resistance", true, 0xFF9900);
    public static final MobEffect WATER_BREATHING = register("water_breathing", true, 0x98DAC0);
    public static final MobEffect INVISIBILITY = register("invisibility", true, 0xF6F6F6);
    public static final MobEffect NIGHT_VISION = register("night_vision", true, 0xC2FF66);
    public static final MobEffect WEAKNESS = register("weakness", false, 0x484D48);
    public static final MobEffect POISON = register("poison", false, 0x87A363);
    public static final MobEffect WITHER = register("wither", false, 0x736156);
    public static final MobEffect ABSORPTION = register("absorption", true, 0x2552A5);
    public static final MobEffect SLOW_FALLING = register("slow_falling", true, 0xF3CFB9);

    private MobEffects() {
    }

    /** Loads this class (and so fills the effect registry). */
    public static void bootstrap() {
    }

    private static MobEffect register(String name, boolean beneficial, int color) {
        return Registry.register(BuiltInRegistries.MOB_EFFECT, "minecraft:" + name, new MobEffect(beneficial, color));
    }
}
