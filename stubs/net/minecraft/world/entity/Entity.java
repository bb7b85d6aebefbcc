// Stand-in for Minecraft's Entity (not the real game): position, rotation, motion, box collision against blocks, fluid flags and ids.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds an entity's state in plain fields, where the game keeps sprinting, invisibility,
 * no-gravity and the custom name in synchronised entity data; size and eye height stay fixed per
 * type instead of following pose or age.
 */
public class Entity implements EntityAccess {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public double fallDistance;
    public int tickCount;
    public boolean noPhysics;
    protected boolean wasTouchingWater;
    protected boolean wasInLava;
    private boolean noGravity;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean fallFlyingFlag;
    private boolean invisible;
    private Component customName;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    // ---- identity ----

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    /**
     * The game returns a translatable name keyed by the type's description id; this builds a
     * literal from the prettified registry path.
     */
    protected Component getTypeName() {
        return Component.literal(type.getDisplayName());
    }

    public Component getDisplayName() {
        return getName();
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    // ---- position ----

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        this.position = pos;
    }

    /** Places the entity and its "old" position (no interpolation), as a teleport does. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getEyePosition(float partialTick) {
        double x = xo + (getX() - xo) * partialTick;
        double y = yo + (getY() - yo) * partialTick + getEyeHeight();
        double z = zo + (getZ() - zo) * partialTick;
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(getX(), getY() - 0.2, getZ());
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        return makeBoundingBox(position);
    }

    protected AABB makeBoundingBox(Vec3 pos) {
        double w = getBbWidth() / 2.0;
        return new AABB(pos.x - w, pos.y, pos.z - w, pos.x + w, pos.y + getBbHeight(), pos.z + w);
    }

    // ---- rotation ----

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * The game first reduces pitch modulo 360 and logs non-finite input; here 370 clamps to 90,
     * where the game gives 10.
     */
    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90, Math.min(90, xRot));
    }

    /**
     * The game's base entity returns 0 and living entities keep a separate head yaw; here head yaw
     * always equals body yaw.
     */
    public float getYHeadRot() {
        return yRot;
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    public Vec3 getViewVector(float partialTick) {
        float pitch = partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick;
        float yaw = partialTick == 1.0F ? yRot : yRotO + (yRot - yRotO) * partialTick;
        return calculateViewVector(pitch, yaw);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * (float) (Math.PI / 180);
        float yaw = -yRot * (float) (Math.PI / 180);
        float cy = (float) Math.cos(yaw);
        float sy = (float) Math.sin(yaw);
        float cp = (float) Math.cos(pitch);
        float sp = (float) Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 v) {
        this.deltaMovement = v;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void addDeltaMovement(Vec3 v) {
        setDeltaMovement(deltaMovement.add(v));
    }

    public void lerpMotion(double x, double y, double z) {
        setDeltaMovement(x, y, z);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Moves by the given offset, clipped against the collision boxes of the blocks around (Y first, then X, then Z),
     * and updates onGround, the collision flags and the fall distance.
     */
    public void move(MoverType type, Vec3 movement) {
        // Unlike the game, the mover type is ignored, nothing steps up onto low blocks, entities
        // and the world border never block, and X always goes before Z instead of the larger
        // horizontal axis going first.
        if (noPhysics || level == null) {
            setPos(position.add(movement));
            return;
        }
        AABB box = getBoundingBox();
        List<AABB> blocks = collisionBoxes(box.expandTowards(movement.x, movement.y, movement.z).inflate(1.0E-7));
        double dy = movement.y;
        for (AABB b : blocks) dy = clipY(b, box, dy);
        box = box.move(0, dy, 0);
        double dx = movement.x;
        for (AABB b : blocks) dx = clipX(b, box, dx);
        box = box.move(dx, 0, 0);
        double dz = movement.z;
        for (AABB b : blocks) dz = clipZ(b, box, dz);
        setPos(position.x + dx, position.y + dy, position.z + dz);

        boolean xBlocked = dx != movement.x;
        boolean zBlocked = dz != movement.z;
        horizontalCollision = xBlocked || zBlocked;
        verticalCollision = dy != movement.y;
        boolean wasOnGround = onGround;
        onGround = verticalCollision && movement.y < 0;
        if (onGround) {
            if (!wasOnGround && fallDistance > 0) checkFallDamage(fallDistance);
            fallDistance = 0;
        } else if (dy < 0) {
            fallDistance -= dy;
        }
        Vec3 d = deltaMovement;
        setDeltaMovement(xBlocked ? 0 : d.x, verticalCollision ? 0 : d.y, zBlocked ? 0 : d.z);
    }

    protected void checkFallDamage(double distance) {
    }

    private List<AABB> collisionBoxes(AABB area) {
        List<AABB> list = new ArrayList<>();
        int x0 = (int) Math.floor(area.minX), x1 = (int) Math.floor(area.maxX);
        int y0 = (int) Math.floor(area.minY) - 1, y1 = (int) Math.floor(area.maxY);
        int z0 = (int) Math.floor(area.minZ), z1 = (int) Math.floor(area.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = level.getBlockState(p);
                    if (s.isAir()) continue;
                    for (AABB b : s.getCollisionShape(level, p).toAabbs()) list.add(b.move(x, y, z));
                }
            }
        }
        return list;
    }

    private static double clipY(AABB b, AABB box, double dy) {
        if (box.maxX <= b.minX || box.minX >= b.maxX || box.maxZ <= b.minZ || box.minZ >= b.maxZ) return dy;
        if (dy > 0 && box.maxY <= b.minY) return Math.min(dy, b.minY - box.maxY);
        if (dy < 0 && box.minY >= b.maxY) return Math.max(dy, b.maxY - box.minY);
        return dy;
    }

    private static double clipX(AABB b, AABB box, double dx) {
        if (box.maxY <= b.minY || box.minY >= b.maxY || box.maxZ <= b.minZ || box.minZ >= b.maxZ) return dx;
        if (dx > 0 && box.maxX <= b.minX) return Math.min(dx, b.minX - box.maxX);
        if (dx < 0 && box.minX >= b.maxX) return Math.max(dx, b.maxX - box.minX);
        return dx;
    }

    private static double clipZ(AABB b, AABB box, double dz) {
        if (box.maxY <= b.minY || box.minY >= b.maxY || box.maxX <= b.minX || box.minX >= b.maxX) return dz;
        if (dz > 0 && box.maxZ <= b.minZ) return Math.min(dz, b.minZ - box.maxZ);
        if (dz < 0 && box.minZ >= b.maxZ) return Math.max(dz, b.maxZ - box.minZ);
        return dz;
    }

    /** Updates the water/lava flags from the fluid blocks the bounding box touches. */
    protected void updateFluidFlags() {
        wasTouchingWater = false;
        wasInLava = false;
        if (level == null) return;
        // The game uses the fluid's surface height and pushes the entity along the current; here
        // any water or lava block overlapping the slightly shrunk box sets the flag, with no push.
        AABB box = getBoundingBox().inflate(-0.001);
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    FluidState f = level.getBlockState(new BlockPos(x, y, z)).getFluidState();
                    if (f.is(Fluids.WATER)) wasTouchingWater = true;
                    else if (f.is(Fluids.LAVA)) wasInLava = true;
                }
            }
        }
        // The game halves fall distance in lava rather than clearing it.
        if (wasTouchingWater || wasInLava) fallDistance = 0;
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    public boolean isInLava() {
        return wasInLava;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // ---- flags ----

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    /**
     * The game checks the crouching pose, not the shift key.
     */
    public boolean isCrouching() {
        return shiftKeyDown;
    }

    protected boolean getFallFlyingFlag() {
        return fallFlyingFlag;
    }

    public void setFallFlyingFlag(boolean value) {
        this.fallFlyingFlag = value;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    // ---- distances ----

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 v) {
        return distanceToSqr(v.x, v.y, v.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- life ----

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        this.removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isAttackable() {
        return true;
    }

    /**
     * The game's base entity is not pickable; here it is.
     */
    public boolean isPickable() {
        return true;
    }

    /** One tick: remembers the old position and rotation, counts ticks and refreshes the fluid flags. */
    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        updateFluidFlags();
    }

    public void handleEntityEvent(byte id) {
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Prints a line instead of playing the sound in the world.
        System.out.println("[SOUND] " + sound + " at " + getName().getString() + " volume=" + volume + " pitch=" + pitch);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f", getX())
            + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
    }

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
