package meteordevelopment.meteorclient.systems.combat;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Vetoes risky automatic combat moves while the local player is low on health.
 */
public class SuicideGuard extends System<SuicideGuard> {
    public final Settings settings = new Settings();

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    public final Setting<Boolean> enabled = sgGeneral.add(new BoolSetting.Builder()
        .name("enabled")
        .description("Blocks automatic jump resets while your health is low.")
        .defaultValue(true)
        .build()
    );

    public final Setting<Double> minHealth = sgGeneral.add(new DoubleSetting.Builder()
        .name("min-health")
        .description("Health plus absorption at or below which jump resets are blocked.")
        .defaultValue(6)
        .min(0)
        .sliderMax(20)
        .build()
    );

    public SuicideGuard() {
        super("suicide-guard");
    }

    public static SuicideGuard get() {
        return Systems.get(SuicideGuard.class);
    }

    /**
     * Whether an automatic jump reset against this target (null = none) is safe now: not when the
     * guard is on and our health is at or below the minimum, and not against a dead target.
     */
    public boolean allowSprintResetJump(Player targetOrNull) {
        if (!enabled.get()) return true;
        LocalPlayer player = HuntressClient.mc == null ? null : HuntressClient.mc.player;
        if (player == null) return false;
        if (player.getHealth() + player.getAbsorptionAmount() <= minHealth.get()) return false;
        return targetOrNull == null || !targetOrNull.isDeadOrDying();
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.put("settings", settings.toTag());
        return tag;
    }

    @Override
    public SuicideGuard fromTag(CompoundTag tag) {
        tag.getCompound("settings").ifPresent(settings::fromTag);
        return this;
    }
}
