// Stand-in for Minecraft's ServerGamePacketListener (not the real game): the server's handlers for play-phase packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Declares only these twelve handlers, far fewer than the game's interface, which has a handler
 * for every serverbound play packet.
 */
public interface ServerGamePacketListener extends PacketListener {
    void handleMovePlayer(ServerboundMovePlayerPacket packet);

    void handleAcceptTeleportPacket(ServerboundAcceptTeleportationPacket packet);

    void handlePlayerAction(ServerboundPlayerActionPacket packet);

    void handlePlayerCommand(ServerboundPlayerCommandPacket packet);

    void handleInteract(ServerboundInteractPacket packet);

    void handleContainerClick(ServerboundContainerClickPacket packet);

    void handleContainerClose(ServerboundContainerClosePacket packet);

    void handleAnimate(ServerboundSwingPacket packet);

    void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet);

    void handleChat(ServerboundChatPacket packet);

    void handleChatCommand(ServerboundChatCommandPacket packet);

    void handleClientCommand(ServerboundClientCommandPacket packet);
}
