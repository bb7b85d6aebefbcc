/*
 * Sends a relative move packet for Alex while Backtrack is on. It checks that the position stays
 * at x 3.5 while the module holds the move, then that turning the module off applies it, giving
 * 4.5.
 */
package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class BacktrackTest {
    @Test
    void holdsANearbyPlayersMoveAndAppliesItOnRelease() {
        Minecraft mc = TestWorld.join();
        Entity alex = null;
        // Keeps the last entity named Alex. If none exists, alex stays null and the packet line
        // throws.
        for (Entity e : mc.level.entitiesForRendering()) if ("Alex".equals(e.getName().getString())) alex = e;

        Backtrack backtrack = new Backtrack();
        backtrack.toggle();
        try {
            // Alex (3 blocks away) steps one block east
            mc.getConnection().handlePacket(new ClientboundMoveEntityPacket.Pos(alex.getId(), ClientboundMoveEntityPacket.encode(1), (short) 0, (short) 0, true));
            assertEquals(3.5, alex.getX(), 1e-6, "the move is held");
        } finally {
            backtrack.toggle();
        }
        // Checked after finally, because turning the module off is what releases the held move.
        assertEquals(4.5, alex.getX(), 1e-6, "the held move is applied when released");
    }
}
