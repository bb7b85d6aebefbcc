// Stand-in for Minecraft's MultiPlayerGameMode (not the real game): the client side of attacking, digging predictions and container clicks.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private GameType localPlayerMode = GameType.SURVIVAL;
    private int sequence;
    private int carriedIndex = -1;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public LocalPlayer createPlayer(ClientLevel level) {
        return new LocalPlayer(minecraft, level, connection);
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public void setLocalMode(GameType mode) {
        this.localPlayerMode = mode;
        if (minecraft.player != null) minecraft.player.setGameMode(mode);
    }

    /** Tells the server about a changed hotbar selection before acting with the held item. */
    public void ensureHasSentCarriedItem() {
        if (minecraft.player == null) return;
        int selected = minecraft.player.getInventory().getSelectedSlot();
        if (selected != carriedIndex) {
            carriedIndex = selected;
            connection.send(new ServerboundSetCarriedItemPacket(selected));
        }
    }

    /** Sends the attack, resets the cooldown and swings the main hand. */
    public void attack(Player player, Entity target) {
        ensureHasSentCarriedItem();
        connection.send(ServerboundInteractPacket.createAttackPacket(target, player.isShiftKeyDown()));
        if (localPlayerMode != GameType.SPECTATOR) {
            player.resetAttackStrengthTicker();
            player.swing(InteractionHand.MAIN_HAND);
        }
    }

    /** Hands the next sequence number to the action and sends the packet it builds. */
    public void startPrediction(ClientLevel level, PredictiveAction action) {
        sequence++;
        connection.send(action.predict(sequence));
    }

    public int getSequence() {
        return sequence;
    }

    /** Applies a container click locally and sends it to the server. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (containerId != menu.containerId) {
            System.out.println("[CLIENT] Ignoring click in mismatching container. Click in " + containerId + ", player has " + menu.containerId);
            return;
        }
        menu.clicked(slotId, button, type, player);
        connection.send(new ServerboundContainerClickPacket(containerId, menu.getStateId(), slotId, button, type));
    }

    public void tick() {
        ensureHasSentCarriedItem();
    }
}
