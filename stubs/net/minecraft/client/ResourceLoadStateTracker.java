// Stand-in for Minecraft's ResourceLoadStateTracker (not the real game): holds the field a mixin accessor names; resources are never reloaded.
package net.minecraft.client;

public class ResourceLoadStateTracker {
    private ReloadState reloadState;

    public static class ReloadState {
    }
}
