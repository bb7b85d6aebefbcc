// Stand-in for Minecraft's LocalPlayer (not the real game): the player moved by the keys with plain physics, reporting moves to the server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * tick first runs aiStep, which turns key states into input and velocity and moves the player
 * through travel. It then runs sendPosition, which compares the player against the last reported
 * position and rotation to choose the move packet. rememberSentPosition resets that baseline after
 * a server correction.
 */
public class LocalPlayer extends AbstractClientPlayer {
    private static final double GRAVITY = 0.08;
    /**
     * One friction value serves every block, whereas the game uses the friction of the block
     * underfoot, so ice and slime behave like any other ground here.
     */
    private static final float BLOCK_FRICTION = 0.6F;

    public final ClientPacketListener connection;
    protected final Minecraft minecraft;
    private double xLast;
    private double yLast;
    private double zLast;
    private float yRotLast;
    private float xRotLast;
    private boolean lastOnGround;
    private boolean lastHorizontalCollision;
    private boolean wasSprinting;
    private boolean wasShiftKeyDown;
    private int positionReminder;
    private int noJumpDelay;
    private boolean jumpWasDown;
    public float xxa;
    public float zza;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.getLocalGameProfile());
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
        sendShiftKeyState();
        sendPosition();
    }

    /** Reads the movement keys (yaw-relative input) and moves with the game's walking, swimming, flying and elytra physics. */
    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        Options o = minecraft.options;
        boolean sneaking = o.keyShift.isDown() && !getAbilities().flying;
        float forward = (o.keyUp.isDown() ? 1 : 0) - (o.keyDown.isDown() ? 1 : 0);
        float strafe = (o.keyLeft.isDown() ? 1 : 0) - (o.keyRight.isDown() ? 1 : 0);
        if (sneaking) {
            forward *= 0.3F;
            strafe *= 0.3F;
        }
        xxa = strafe;
        zza = forward;
        setShiftKeyDown(sneaking);
        // Sprinting starts without the game's food-level check.
        if (o.keySprint.isDown() && forward > 0 && !sneaking && !isUsingItem()) setSprinting(true);
        if (isSprinting() && (forward <= 0 || horizontalCollision && !isFallFlying())) setSprinting(false);

        boolean jump = o.keyJump.isDown();
        boolean jumpPressed = jump && !jumpWasDown;
        jumpWasDown = jump;
        if (jumpPressed && !onGround() && !isFallFlying() && !isInWater() && !isInLava() && !getAbilities().flying
            && getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA)) {
            connection.send(new ServerboundPlayerCommandPacket(this, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
        }
        if (getAbilities().flying) {
            double vy = 0;
            if (sneaking || o.keyShift.isDown()) vy -= getAbilities().getFlyingSpeed() * 3;
            if (jump) vy += getAbilities().getFlyingSpeed() * 3;
            setDeltaMovement(getDeltaMovement().add(0, vy, 0));
        } else if (jump && (isInWater() || isInLava())) {
            setDeltaMovement(getDeltaMovement().add(0, 0.04, 0));
        } else if (jump && onGround() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        travel(new Vec3(strafe * 0.98, 0, forward * 0.98));
    }

    private void travel(Vec3 input) {
        if (isSpectator() || noPhysics) {
            moveRelative(0.1F, input);
            setPos(position().add(getDeltaMovement()));
            setDeltaMovement(getDeltaMovement().scale(0.6));
            return;
        }
        if (getAbilities().flying) {
            moveRelative(getAbilities().getFlyingSpeed() * (isSprinting() ? 2 : 1), input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 d = getDeltaMovement();
            setDeltaMovement(d.x * 0.91, d.y * 0.6, d.z * 0.91);
            fallDistance = 0;
            return;
        }
        if (isInWater() || isInLava()) {
            boolean water = isInWater();
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 d = getDeltaMovement().scale(water ? 0.8 : 0.5);
            if (!isNoGravity()) d = d.add(0, -GRAVITY / 4.0, 0);
            setDeltaMovement(d);
            return;
        }
        if (isFallFlying()) {
            travelFallFlying();
            return;
        }
        float speed = onGround() ? 0.1F * (isSprinting() ? 1.3F : 1.0F) * (0.21600002F / (BLOCK_FRICTION * BLOCK_FRICTION * BLOCK_FRICTION))
            : (isSprinting() ? 0.025999999F : 0.02F);
        float friction = onGround() ? BLOCK_FRICTION * 0.91F : 0.91F;
        moveRelative(speed, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement();
        double vy = d.y;
        if (!isNoGravity()) vy -= GRAVITY;
        setDeltaMovement(d.x * friction, vy * 0.98, d.z * friction);
    }

    /** The game's elytra glide: lift from pitch, speed kept along the look direction. */
    private void travelFallFlying() {
        Vec3 look = getLookAngle();
        float pitch = getXRot() * (float) (Math.PI / 180);
        double hLook = Math.sqrt(look.x * look.x + look.z * look.z);
        double hVel = getDeltaMovement().horizontalDistance();
        double cos = Math.cos(pitch);
        cos = cos * cos * Math.min(1.0, look.length() / 0.4);
        Vec3 v = getDeltaMovement().add(0, GRAVITY * (-1.0 + cos * 0.75), 0);
        if (v.y < 0 && hLook > 0) {
            double d = v.y * -0.1 * cos;
            v = v.add(look.x * d / hLook, d, look.z * d / hLook);
        }
        if (pitch < 0 && hLook > 0) {
            double d = hVel * -Math.sin(pitch) * 0.04;
            v = v.add(-look.x * d / hLook, d * 3.2, -look.z * d / hLook);
        }
        if (hLook > 0) v = v.add((look.x / hLook * hVel - v.x) * 0.1, 0, (look.z / hLook * hVel - v.z) * 0.1);
        setDeltaMovement(v.multiply(0.99, 0.98, 0.99));
        move(MoverType.SELF, getDeltaMovement());
        if (onGround() || isInWater()) setFallFlyingFlag(false);
    }

    /** Adds input rotated by the yaw, as the game's moveRelative does. */
    public void moveRelative(float speed, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(speed);
        float sin = (float) Math.sin(getYRot() * (Math.PI / 180));
        float cos = (float) Math.cos(getYRot() * (Math.PI / 180));
        setDeltaMovement(getDeltaMovement().add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    @Override
    public void setSprinting(boolean sprinting) {
        super.setSprinting(sprinting);
        if (sprinting != wasSprinting) {
            wasSprinting = sprinting;
            connection.send(new ServerboundPlayerCommandPacket(this,
                sprinting ? ServerboundPlayerCommandPacket.Action.START_SPRINTING : ServerboundPlayerCommandPacket.Action.STOP_SPRINTING));
        }
    }

    /**
     * Only the state is recorded; the game also sends the server a packet when the shift key
     * changes.
     */
    private void sendShiftKeyState() {
        wasShiftKeyDown = isShiftKeyDown();
    }

    /** Reports position/rotation changes the way the game does (and a position at least once a second). */
    public void sendPosition() {
        double dx = getX() - xLast;
        double dy = getY() - yLast;
        double dz = getZ() - zLast;
        double dyRot = getYRot() - yRotLast;
        double dxRot = getXRot() - xRotLast;
        positionReminder++;
        boolean moved = dx * dx + dy * dy + dz * dz > 2.0E-4 * 2.0E-4 || positionReminder >= 20;
        boolean rotated = dyRot != 0 || dxRot != 0;
        if (moved && rotated) {
            connection.send(new ServerboundMovePlayerPacket.PosRot(getX(), getY(), getZ(), getYRot(), getXRot(), onGround(), horizontalCollision));
        } else if (moved) {
            connection.send(new ServerboundMovePlayerPacket.Pos(getX(), getY(), getZ(), onGround(), horizontalCollision));
        } else if (rotated) {
            connection.send(new ServerboundMovePlayerPacket.Rot(getYRot(), getXRot(), onGround(), horizontalCollision));
        } else if (lastOnGround != onGround() || lastHorizontalCollision != horizontalCollision) {
            connection.send(new ServerboundMovePlayerPacket.StatusOnly(onGround(), horizontalCollision));
        }
        if (moved) {
            xLast = getX();
            yLast = getY();
            zLast = getZ();
            positionReminder = 0;
        }
        if (rotated) {
            yRotLast = getYRot();
            xRotLast = getXRot();
        }
        lastOnGround = onGround();
        lastHorizontalCollision = horizontalCollision;
    }

    /** Marks the current position and rotation as already reported (after a server correction). */
    public void rememberSentPosition() {
        xLast = getX();
        yLast = getY();
        zLast = getZ();
        yRotLast = getYRot();
        xRotLast = getXRot();
        positionReminder = 0;
    }

    public boolean wasShiftKeyDown() {
        return wasShiftKeyDown;
    }

    @Override
    public void swing(InteractionHand hand) {
        super.swing(hand);
        connection.send(new ServerboundSwingPacket(hand));
    }

    /** Closes the open container: tells the server, then closes the screen. */
    @Override
    public void closeContainer() {
        if (containerMenu != inventoryMenu) connection.send(new ServerboundContainerClosePacket(containerMenu.containerId));
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        super.closeContainer();
        if (minecraft.screen instanceof ContainerScreen) minecraft.setScreen(null);
    }

    /** Asks the server to respawn (from the death screen). */
    public void respawn() {
        connection.send(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
    }
}
