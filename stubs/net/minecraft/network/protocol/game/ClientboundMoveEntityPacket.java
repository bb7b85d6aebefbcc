// Stand-in for Minecraft's ClientboundMoveEntityPacket (not the real game): a relative entity move (1/4096 block units) and/or rotation (1/256 turns).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class ClientboundMoveEntityPacket implements Packet<ClientGamePacketListener> {
    protected final int entityId;
    protected final short xa;
    protected final short ya;
    protected final short za;
    protected final byte yRot;
    protected final byte xRot;
    protected final boolean onGround;
    protected final boolean hasRot;
    protected final boolean hasPos;

    protected ClientboundMoveEntityPacket(int entityId, short xa, short ya, short za, byte yRot, byte xRot, boolean onGround, boolean hasRot, boolean hasPos) {
        this.entityId = entityId;
        this.xa = xa;
        this.ya = ya;
        this.za = za;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
        this.hasRot = hasRot;
        this.hasPos = hasPos;
    }

    public Entity getEntity(Level level) {
        return level.getEntity(entityId);
    }

    public short getXa() {
        return xa;
    }

    public short getYa() {
        return ya;
    }

    public short getZa() {
        return za;
    }

    public float getYRot() {
        return yRot * 360 / 256.0F;
    }

    public float getXRot() {
        return xRot * 360 / 256.0F;
    }

    public boolean hasRotation() {
        return hasRot;
    }

    public boolean hasPosition() {
        return hasPos;
    }

    public boolean isOnGround() {
        return onGround;
    }

    /** Encodes a block delta the way the game does (1/4096 of a block). */
    public static short encode(double delta) {
        return (short) Math.round(delta * 4096.0);
    }

    public static byte packDegrees(float deg) {
        return (byte) Math.floor(deg * 256.0F / 360.0F);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleMoveEntity(this);
    }

    public static class Pos extends ClientboundMoveEntityPacket {
        public Pos(int entityId, short xa, short ya, short za, boolean onGround) {
            super(entityId, xa, ya, za, (byte) 0, (byte) 0, onGround, false, true);
        }
    }

    public static class Rot extends ClientboundMoveEntityPacket {
        public Rot(int entityId, byte yRot, byte xRot, boolean onGround) {
            super(entityId, (short) 0, (short) 0, (short) 0, yRot, xRot, onGround, true, false);
        }
    }

    public static class PosRot extends ClientboundMoveEntityPacket {
        public PosRot(int entityId, short xa, short ya, short za, byte yRot, byte xRot, boolean onGround) {
            super(entityId, xa, ya, za, yRot, xRot, onGround, true, true);
        }
    }
}
