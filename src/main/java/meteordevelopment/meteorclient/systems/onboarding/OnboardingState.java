package meteordevelopment.meteorclient.systems.onboarding;

import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;

import net.minecraft.nbt.CompoundTag;

/**
 * Persists onboarding completion state
 * via the {@link System} framework.
 */
public class OnboardingState extends System<OnboardingState> {
    public static final int CURRENT_VERSION = 1;

    /** Whether the first-launch wizard has been completed. */
    public boolean firstLaunchComplete;

    /** Whether the user skipped the wizard. */
    public boolean skippedWizard;

    /** Version of the wizard that was last completed. */
    public int lastWizardVersion;

    public OnboardingState() {
        super("onboarding");
    }

    public static OnboardingState get() {
        return Systems.get(OnboardingState.class);
    }

    /**
     * Returns {@code true} if the first-launch wizard should be shown.
     */
    public boolean shouldShow() {
        return !firstLaunchComplete;
    }

    /**
     * Marks the first-launch wizard as complete.
     */
    public void markComplete(boolean skipped) {
        firstLaunchComplete = true;
        skippedWizard = skipped;
        lastWizardVersion = CURRENT_VERSION;
        save();
    }

    // --- Serialization ---

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("firstLaunchComplete", firstLaunchComplete);
        tag.putBoolean("skippedWizard", skippedWizard);
        tag.putInt("lastWizardVersion", lastWizardVersion);
        return tag;
    }

    @Override
    public OnboardingState fromTag(CompoundTag tag) {
        firstLaunchComplete = tag.getBooleanOr("firstLaunchComplete", false);
        skippedWizard = tag.getBooleanOr("skippedWizard", false);
        lastWizardVersion = tag.getIntOr("lastWizardVersion", 0);
        return this;
    }
}
