package meteordevelopment.meteorclient.systems.modules.movement.elytrafly;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.packets.PacketEvent;

import net.minecraft.client.Minecraft;

/**
 * One way of flying with an elytra; ElytraFly forwards its calls to the mode picked in its setting.
 */
public abstract class ElytraFlightMode {
    protected final Minecraft mc;
    protected ElytraFly elytraFly;
    public final ElytraFlightModes type;

    protected ElytraFlightMode(ElytraFlightModes type) {
        this.type = type;
        this.mc = HuntressClient.mc;
    }

    public void onActivate() {}

    public void onDeactivate() {}

    public void onTick() {}

    public void onPacketSend(PacketEvent.Send event) {}

    public void onPlayerMove() {}
}
