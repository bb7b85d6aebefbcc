package meteordevelopment.meteorclient.systems.modules.movement.elytrafly;

public enum ElytraFlightModes {
    Vanilla,
    Packet,
    Pitch40,
    Bounce,
    HighSpeed
}
