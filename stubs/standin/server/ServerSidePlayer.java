// Stand-in host part (not Minecraft): the server's copy of the connected player (position, health, inventory, open menu).
package standin.server;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.player.Player;

public class ServerSidePlayer extends Player {
    int awaitingTeleport;
    boolean fallFlying;
    /** Latency in ms the player list reports for this player (the world file's ping). */
    int latency;

    public ServerSidePlayer(GameProfile profile) {
        super(null, profile);
    }

    @Override
    public boolean isFallFlying() {
        return fallFlying;
    }
}
