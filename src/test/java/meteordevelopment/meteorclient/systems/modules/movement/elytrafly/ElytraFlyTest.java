package meteordevelopment.meteorclient.systems.modules.movement.elytrafly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ElytraFlyTest {
    static class GlideRequests {
        final List<ServerboundPlayerCommandPacket> sent = new ArrayList<>();

        @EventHandler
        private void onSend(PacketEvent.Send event) {
            if (event.packet instanceof ServerboundPlayerCommandPacket p && p.getAction() == ServerboundPlayerCommandPacket.Action.START_FALL_FLYING) sent.add(p);
        }
    }

    @Test
    void highSpeedAcceleratesWhileGlidingUpToSixTimesTheSpeed() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        ElytraFly elytraFly = Modules.get().get(ElytraFly.class);
        elytraFly.toggle();
        try {
            mc.player.setPos(0.5, 5, 0.5);
            mc.player.setDeltaMovement(Vec3.ZERO);
            mc.options.keyUp.setDown(true);
            HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
            assertEquals(Vec3.ZERO, mc.player.getDeltaMovement(), "no elytra, not gliding: nothing happens");

            mc.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
            mc.player.setFallFlyingFlag(true);
            mc.player.getAbilities().flying = true;
            HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
            // facing south (yaw 0): horizontal-speed 1 plus one step of 0.18; no vertical key: (0 * 0.95) - 0.01
            assertEquals(1.18, mc.player.getDeltaMovement().z, 1e-9);
            assertEquals(-0.01, mc.player.getDeltaMovement().y, 1e-9);
            assertFalse(mc.player.getAbilities().flying, "creative flying is switched off while gliding");

            for (int i = 0; i < 40; i++) HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
            assertEquals(6.0, mc.player.getDeltaMovement().z, 1e-9, "capped at 6 x horizontal-speed");
        } finally {
            mc.options.keyUp.setDown(false);
            mc.player.setFallFlyingFlag(false);
            elytraFly.toggle();
        }
    }

    @Test
    void highSpeedAsksToStartGlidingOnlyWhileNotGliding() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        ElytraFly elytraFly = Modules.get().get(ElytraFly.class);
        GlideRequests requests = new GlideRequests();
        HuntressClient.EVENT_BUS.subscribe(requests);
        elytraFly.toggle();
        try {
            mc.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
            mc.player.fallDistance = 1;
            mc.getConnection().send(new ServerboundMovePlayerPacket.StatusOnly(false, false));
            assertEquals(1, requests.sent.size(), "falling with an elytra: a request goes with the move");

            // the server takes a start request from a gliding player as a stop
            mc.player.setFallFlyingFlag(true);
            mc.getConnection().send(new ServerboundMovePlayerPacket.StatusOnly(false, false));
            assertEquals(1, requests.sent.size(), "already gliding: no request");
        } finally {
            HuntressClient.EVENT_BUS.unsubscribe(requests);
            mc.player.setFallFlyingFlag(false);
            elytraFly.toggle();
        }
    }
}
