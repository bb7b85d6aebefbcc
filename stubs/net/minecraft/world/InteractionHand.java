// Stand-in for Minecraft's InteractionHand (not the real game): main or off hand.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
