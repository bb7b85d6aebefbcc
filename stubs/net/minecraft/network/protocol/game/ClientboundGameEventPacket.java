// Stand-in for Minecraft's ClientboundGameEventPacket (not the real game): world events such as rain starting or a game-mode change.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundGameEventPacket implements Packet<ClientGamePacketListener> {
    public static final Type START_RAINING = new Type(1, "start_raining");
    public static final Type STOP_RAINING = new Type(2, "stop_raining");
    public static final Type CHANGE_GAME_MODE = new Type(3, "change_game_mode");
    public static final Type RAIN_LEVEL_CHANGE = new Type(7, "rain_level_change");
    public static final Type THUNDER_LEVEL_CHANGE = new Type(8, "thunder_level_change");

    private final Type event;
    private final float param;

    public ClientboundGameEventPacket(Type event, float param) {
        this.event = event;
        this.param = param;
    }

    public Type getEvent() {
        return event;
    }

    public float getParam() {
        return param;
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleGameEvent(this);
    }

    /**
     * Carries a name used by toString; the game's Type holds only its int id and has no such name.
     */
    public record Type(int id, String name) {
        @Override
        public String toString() {
            return name;
        }
    }
}
