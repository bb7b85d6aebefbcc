// Stand-in for Minecraft's PlayerInfo (not the real game): one player-list entry as the client knows it (its latency).
package net.minecraft.client.multiplayer;

public class PlayerInfo {
    private int latency;

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
