/*
 * Hooks the client's network handler to turn traffic into events on the mod's bus: outgoing and
 * incoming packets are posted before the game sees them and dropped if a listener cancels the
 * event, and after login, chunk-data and block-update handlers finish a matching event follows.
 * Chat messages beginning with the configured prefix are taken out of the send path and dispatched
 * as client commands. The hooks keep no state of their own; each reads only its arguments, the
 * handler's level and the shared config.
 */
package meteordevelopment.meteorclient.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.systems.config.Config;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.world.level.chunk.LevelChunk;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    @Inject(method = "send", at = @At("HEAD"), cancellable = true)
    private void onSend(Packet<?> packet, CallbackInfo info) {
        // Cancelling the Send event stops the method at its head, so the packet does not go out.
        if (HuntressClient.EVENT_BUS.post(new PacketEvent.Send(packet)).isCancelled()) info.cancel();
    }

    // Chat lines starting with the command prefix run as client commands and are not sent.
    @Inject(method = "sendChat", at = @At("HEAD"), cancellable = true)
    private void onSendChat(String message, CallbackInfo info) {
        Config config = Config.get();
        // Normal chat goes through when the config is not there yet, the prefix is empty (an empty
        // prefix would match every message), or the message does not start with the prefix.
        if (config == null || config.prefix.get().isEmpty() || !message.startsWith(config.prefix.get())) return;
        // The raw message is withheld from the server whether or not the command parses.
        info.cancel();
        try {
            // The prefix is stripped first, e.g. prefix "." and message ".help" dispatches "help".
            Commands.dispatch(message.substring(config.prefix.get().length()));
        } catch (CommandSyntaxException e) {
            // Syntax errors are shown in chat; the message is passed as an argument to "%s" so any
            // percent signs in it are not read as format codes.
            ChatUtils.error("Commands", "%s", e.getMessage());
        }
    }

    @Inject(method = "handlePacket", at = @At("HEAD"), cancellable = true)
    private void onHandlePacket(Packet<?> packet, CallbackInfo info) {
        // A cancelled Receive event keeps the game's own handling from running for that packet.
        if (HuntressClient.EVENT_BUS.post(new PacketEvent.Receive(packet)).isCancelled()) info.cancel();
    }

    @Inject(method = "handleLogin", at = @At("TAIL"))
    private void onGameJoined(ClientboundLoginPacket packet, CallbackInfo info) {
        // Posted at the end so listeners run after the game has processed the login packet.
        HuntressClient.EVENT_BUS.post(GameJoinedEvent.INSTANCE);
    }

    @Inject(method = "handleLevelChunkWithLight", at = @At("TAIL"))
    private void onChunkData(ClientboundLevelChunkWithLightPacket packet, CallbackInfo info) {
        // Prefers the handler's own level and falls back to the client's current one; with neither
        // there is no chunk to report.
        ClientLevel level = ((ClientPacketListener) (Object) this).getLevel();
        if (level == null) level = HuntressClient.mc.level;
        if (level == null) return;
        // The packet gives chunk coordinates, which pick the chunk out of the level.
        LevelChunk chunk = level.getChunk(packet.getX(), packet.getZ());
        if (chunk != null) HuntressClient.EVENT_BUS.post(new ChunkDataEvent(chunk));
    }

    @Inject(method = "handleBlockUpdate", at = @At("TAIL"))
    private void onBlockUpdate(ClientboundBlockUpdatePacket packet, CallbackInfo info) {
        // Only the position is passed, after the game's handler has finished.
        HuntressClient.EVENT_BUS.post(new BlockUpdateEvent(packet.getPos()));
    }
}
