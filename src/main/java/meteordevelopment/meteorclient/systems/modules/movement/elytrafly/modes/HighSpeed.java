package meteordevelopment.meteorclient.systems.modules.movement.elytrafly.modes;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.systems.modules.movement.elytrafly.ElytraFlightMode;
import meteordevelopment.meteorclient.systems.modules.movement.elytrafly.ElytraFlightModes;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

public class HighSpeed extends ElytraFlightMode {
    // Speed management
    private double currentSpeed = 0;
    private int boostTicks = 0;
    
    // Constants
    private static final double MAX_SPEED = 6.0; // Max speed multiplier
    private static final double ACCELERATION = 0.18; // Acceleration per tick
    private static final double DECELERATION = 0.02; // Slower deceleration when no input
    private static final double VERTICAL_BOOST = 0.08; // Vertical boost for fly up/down
    
    public HighSpeed() {
        super(ElytraFlightModes.HighSpeed);
    }
    
    @Override
    public void onActivate() {
        currentSpeed = elytraFly.horizontalSpeed.get();
        boostTicks = 0;
    }
    
    @Override
    public void onDeactivate() {
        currentSpeed = 0;
        boostTicks = 0;
    }
    
    @Override
    public void onTick() {
        if (mc.player == null) return;
        if (mc.player.getItemBySlot(EquipmentSlot.CHEST).getItem() != Items.ELYTRA) return;
        if (!mc.player.isFallFlying()) return;
        
        boolean accelerating = mc.options.keyUp.isDown();
        boolean decelerating = mc.options.keyDown.isDown();
        
        // Handle acceleration with boost tracking
        if (accelerating) {
            // Accelerate up to the max speed
            currentSpeed = Math.min(currentSpeed + ACCELERATION, elytraFly.horizontalSpeed.get() * MAX_SPEED);
            boostTicks++;
        } else if (decelerating) {
            // Quick deceleration when pressing back
            currentSpeed = Math.max(currentSpeed - ACCELERATION * 2, 0.5);
            boostTicks = 0;
        } else {
            // Gradual deceleration when no input
            currentSpeed = Math.max(currentSpeed - DECELERATION, elytraFly.horizontalSpeed.get() * 0.5);
            boostTicks = Math.max(0, boostTicks - 1);
        }
        
        double yawRad = Math.toRadians(mc.player.getYRot());
        
        // Calculate horizontal movement
        double motionX = -Math.sin(yawRad) * currentSpeed;
        double motionZ = Math.cos(yawRad) * currentSpeed;
        
        // Handle vertical movement
        double motionY = mc.player.getDeltaMovement().y;
        
        // Vertical controls - check which direction we're actually trying to move
        if (mc.options.keyJump.isDown()) {
            // Apply upward boost
            motionY = VERTICAL_BOOST * elytraFly.verticalSpeed.get();
            
            // After sustained acceleration, add extra upward momentum
            if (boostTicks > 20) {
                motionY *= 1.5;
            }
        }
        else if (mc.options.keyShift.isDown()) {
            // Apply downward boost (stronger than the upward boost)
            motionY = -VERTICAL_BOOST * elytraFly.verticalSpeed.get() * 1.5;
        }
        else {
            // Natural falling when no special key is pressed
            if (Math.abs(motionY) > 0.001) {
                motionY *= 0.95; // Gradually slow vertical movement
            }
            // Apply very small gravity
            motionY -= 0.01;
        }
        
        // Apply the movement
        mc.player.setDeltaMovement(motionX, motionY, motionZ);
        
        // Request fall flying if it stopped
        if (!mc.player.isFallFlying()) {
            mc.player.connection.send(new ServerboundPlayerCommandPacket(
                mc.player, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING
            ));
        }
    }
    
    @Override
    public void onPacketSend(PacketEvent.Send event) {
        if (event.packet instanceof ServerboundMovePlayerPacket) {
            // Send start-fall-flying alongside movement packets while falling with an elytra and
            // not yet gliding
            if (mc.player != null && 
                !mc.player.isFallFlying() &&
                mc.player.fallDistance > 0.2 && 
                mc.player.getItemBySlot(EquipmentSlot.CHEST).getItem() == Items.ELYTRA) {
                
                mc.player.connection.send(new ServerboundPlayerCommandPacket(
                    mc.player, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING
                ));
            }
        }
    }
    
    @Override
    public void onPlayerMove() {
        if (mc.player == null || !mc.player.isFallFlying()) return;
        
        // Disable creative flying in elytra mode to prevent conflicts
        mc.player.getAbilities().flying = false;
    }
    
    // Speed display method (can be called from other components)
    public double getCurrentSpeedBPS() {
        return currentSpeed * 20.0; // Convert to blocks per second
    }
    
    public double getCurrentSpeedKMH() {
        return getCurrentSpeedBPS() * 3.6; // Convert to km/h
    }
}
