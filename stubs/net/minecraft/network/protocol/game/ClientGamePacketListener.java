// Stand-in for Minecraft's ClientGamePacketListener (not the real game): the client's handlers for play-phase packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

/**
 * Declares only the play handlers this program uses; the game's interface declares many more.
 */
public interface ClientGamePacketListener extends ClientCommonPacketListener {
    void handleLogin(ClientboundLoginPacket packet);

    void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket packet);

    void handleForgetLevelChunk(ClientboundForgetLevelChunkPacket packet);

    void handleBlockUpdate(ClientboundBlockUpdatePacket packet);

    void handleAddEntity(ClientboundAddEntityPacket packet);

    void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet);

    void handleMoveEntity(ClientboundMoveEntityPacket packet);

    void handleTeleportEntity(ClientboundTeleportEntityPacket packet);

    void handleEntityEvent(ClientboundEntityEventPacket packet);

    void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet);

    void handleSetEntityData(ClientboundSetEntityDataPacket packet);

    void handleSetEquipment(ClientboundSetEquipmentPacket packet);

    void handleSetTime(ClientboundSetTimePacket packet);

    void handleMovePlayer(ClientboundPlayerPositionPacket packet);

    void handleSystemChat(ClientboundSystemChatPacket packet);

    void handleSetHealth(ClientboundSetHealthPacket packet);

    void handleGameEvent(ClientboundGameEventPacket packet);

    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleContainerContent(ClientboundContainerSetContentPacket packet);

    void handleContainerClose(ClientboundContainerClosePacket packet);

    void handleSetHeldSlot(ClientboundSetHeldSlotPacket packet);

    void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet);
}
