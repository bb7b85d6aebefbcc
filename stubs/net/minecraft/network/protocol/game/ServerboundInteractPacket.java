// Stand-in for Minecraft's ServerboundInteractPacket (not the real game): attack or use on an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private final int entityId;
    private final ActionType action;
    private final InteractionHand hand;
    private final boolean usingSecondaryAction;

    private ServerboundInteractPacket(int entityId, ActionType action, InteractionHand hand, boolean usingSecondaryAction) {
        this.entityId = entityId;
        this.action = action;
        this.hand = hand;
        this.usingSecondaryAction = usingSecondaryAction;
    }

    /**
     * No factory here builds INTERACT_AT or stores a hit location, unlike the game, whose
     * createInteractionPacket overload taking a Vec3 produces an interact-at action.
     */
    public static ServerboundInteractPacket createAttackPacket(Entity target, boolean usingSecondaryAction) {
        return new ServerboundInteractPacket(target.getId(), ActionType.ATTACK, null, usingSecondaryAction);
    }

    public static ServerboundInteractPacket createInteractionPacket(Entity target, boolean usingSecondaryAction, InteractionHand hand) {
        return new ServerboundInteractPacket(target.getId(), ActionType.INTERACT, hand, usingSecondaryAction);
    }

    public int getEntityId() {
        return entityId;
    }

    public ActionType getActionType() {
        return action;
    }

    public boolean isAttack() {
        return action == ActionType.ATTACK;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public boolean isUsingSecondaryAction() {
        return usingSecondaryAction;
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleInteract(this);
    }

    public enum ActionType {
        INTERACT,
        ATTACK,
        INTERACT_AT
    }
}
