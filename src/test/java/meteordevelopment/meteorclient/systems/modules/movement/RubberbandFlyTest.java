package meteordevelopment.meteorclient.systems.modules.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.junit.jupiter.api.Test;
import standin.server.StandInServer;

class RubberbandFlyTest {
    static class Moves {
        final List<ServerboundMovePlayerPacket> sent = new ArrayList<>();

        @EventHandler
        private void onSend(PacketEvent.Send event) {
            if (event.packet instanceof ServerboundMovePlayerPacket p) sent.add(p);
        }
    }

    @Test
    void sendsPositionsAheadOfTheInputAndStopsAfterTooManyCorrections() {
        Minecraft mc = TestWorld.join();
        RubberbandFly fly = new RubberbandFly();
        fly.settings.get("mode").parse("Aggressive");
        fly.settings.get("max-rubberbands").parse("2");
        fly.settings.get("teleport-delay").parse("0");
        Moves moves = new Moves();
        HuntressClient.EVENT_BUS.subscribe(moves);
        fly.toggle();
        try {
            // facing south (yaw 0 = +z) with forward and jump held: 10 blocks ahead and 5 up, with a midpoint first
            mc.options.keyUp.setDown(true);
            mc.options.keyJump.setDown(true);
            HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
            assertEquals(2, moves.sent.size());
            assertEquals(5.5, moves.sent.get(0).getZ(0), 1e-9);
            assertEquals(10.5, moves.sent.get(1).getZ(0), 1e-9);
            assertEquals(5, moves.sent.get(1).getY(0), 1e-9);
            assertEquals("Aggressive [0]", fly.getInfoString());
            mc.options.keyUp.setDown(false);
            mc.options.keyJump.setDown(false);

            StandInServer.get().runCommand("correct 0.5 0 0.5");
            mc.tick();
            assertEquals("Aggressive [1]", fly.getInfoString());
            StandInServer.get().runCommand("correct 0.5 0 0.5");
            mc.tick();
            assertFalse(fly.isActive(), "auto-disabled at max-rubberbands");
        } finally {
            mc.options.keyUp.setDown(false);
            mc.options.keyJump.setDown(false);
            HuntressClient.EVENT_BUS.unsubscribe(moves);
            if (fly.isActive()) fly.toggle();
        }
    }

    @Test
    void cautiousGoesOnAfterAMoveTheServerAccepts() {
        Minecraft mc = TestWorld.join();
        RubberbandFly fly = new RubberbandFly();
        fly.settings.get("mode").parse("Cautious");
        fly.settings.get("distance").parse("5");
        Moves moves = new Moves();
        HuntressClient.EVENT_BUS.subscribe(moves);
        fly.toggle();
        try {
            // the server takes 5 blocks without a correction: one tick waits, the next moves again
            mc.options.keyUp.setDown(true);
            for (int i = 0; i < 3; i++) HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
            assertEquals(2, moves.sent.size());
            assertEquals("Cautious [0]", fly.getInfoString());
        } finally {
            mc.options.keyUp.setDown(false);
            HuntressClient.EVENT_BUS.unsubscribe(moves);
            if (fly.isActive()) fly.toggle();
        }
    }
}
