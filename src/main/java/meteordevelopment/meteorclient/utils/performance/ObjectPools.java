package meteordevelopment.meteorclient.utils.performance;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import meteordevelopment.meteorclient.utils.misc.Pool;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Object pooling system for reducing GC pressure.
 *
 * Reusing objects instead of allocating new ones
 * reduces garbage collection overhead.
 */
public class ObjectPools {
    /**
     * Holds only static pools and helpers, so instances are never needed.
     */
    private ObjectPools() {}

    // ==================== BlockPos Pool ====================

    /** Pool for BlockPos.MutableBlockPos objects */
    public static final Pool<BlockPos.MutableBlockPos> BLOCK_POS = new Pool<>(BlockPos.MutableBlockPos::new);

    /**
     * Gets a mutable BlockPos from the pool.
     * IMPORTANT: You must call free() when done!
     */
    public static BlockPos.MutableBlockPos getBlockPos(int x, int y, int z) {
        // The pooled object may hold old coordinates, so all three are overwritten. Return it with
        // BLOCK_POS.free() and do not touch it afterwards, because the next getter may receive the
        // same object.
        BlockPos.MutableBlockPos pos = BLOCK_POS.get();
        pos.set(x, y, z);
        return pos;
    }

    public static BlockPos.MutableBlockPos getBlockPos(BlockPos other) {
        BlockPos.MutableBlockPos pos = BLOCK_POS.get();
        pos.set(other);
        return pos;
    }

    // ==================== Vec3 Pool ====================

    /**
     * Specialized Vec3d holder that can be pooled.
     * Since Vec3d is immutable, we need a wrapper for pooling.
     */
    public static class MutableVec3d {
        /**
         * The fields are public and mutable, so a pooled instance changed after free() also
         * changes the value seen by the next user.
         */
        public double x, y, z;

        public MutableVec3d() {
            this(0, 0, 0);
        }

        public MutableVec3d(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public MutableVec3d set(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableVec3d set(Vec3 vec) {
            return set(vec.x, vec.y, vec.z);
        }

        public MutableVec3d add(double x, double y, double z) {
            this.x += x;
            this.y += y;
            this.z += z;
            return this;
        }

        public MutableVec3d add(Vec3 vec) {
            return add(vec.x, vec.y, vec.z);
        }

        public MutableVec3d subtract(double x, double y, double z) {
            this.x -= x;
            this.y -= y;
            this.z -= z;
            return this;
        }

        public MutableVec3d subtract(Vec3 vec) {
            return subtract(vec.x, vec.y, vec.z);
        }

        public MutableVec3d multiply(double scalar) {
            this.x *= scalar;
            this.y *= scalar;
            this.z *= scalar;
            return this;
        }

        public double distanceTo(double x, double y, double z) {
            double dx = this.x - x;
            double dy = this.y - y;
            double dz = this.z - z;
            return Math.sqrt(dx * dx + dy * dy + dz * dz);
        }

        public double distanceTo(Vec3 pos) {
            return distanceTo(pos.x, pos.y, pos.z);
        }

        public double squaredDistanceTo(double x, double y, double z) {
            double dx = this.x - x;
            double dy = this.y - y;
            double dz = this.z - z;
            return dx * dx + dy * dy + dz * dz;
        }

        public double squaredDistanceTo(Vec3 pos) {
            return squaredDistanceTo(pos.x, pos.y, pos.z);
        }

        public double length() {
            return Math.sqrt(x * x + y * y + z * z);
        }

        public double lengthSquared() {
            return x * x + y * y + z * z;
        }

        /**
         * A zero-length vector stays (0, 0, 0) instead of becoming NaN. For example, (3, 4, 0) has
         * length 5 and becomes (0.6, 0.8, 0).
         */
        public MutableVec3d normalize() {
            double len = length();
            if (len > 0) {
                x /= len;
                y /= len;
                z /= len;
            }
            return this;
        }

        /** Converts to immutable Vec3 */
        public Vec3 toVec3d() {
            // Returns a copy, so later changes to this holder do not affect it.
            return new Vec3(x, y, z);
        }

        @Override
        public String toString() {
            return String.format("MutableVec3d[%.2f, %.2f, %.2f]", x, y, z);
        }
    }

    /** Pool for MutableVec3d objects */
    public static final Pool<MutableVec3d> VEC3D = new Pool<>(MutableVec3d::new);

    /**
     * Gets a mutable Vec3d from the pool.
     * IMPORTANT: You must call free() when done!
     */
    public static MutableVec3d getVec3d(double x, double y, double z) {
        MutableVec3d vec = VEC3D.get();
        vec.set(x, y, z);
        return vec;
    }

    public static MutableVec3d getVec3d(Vec3 other) {
        MutableVec3d vec = VEC3D.get();
        vec.set(other.x, other.y, other.z);
        return vec;
    }

    // ==================== Generic List Pool ====================

    private static final Pool<ArrayList> LIST_POOL = new Pool<>(ArrayList::new);

    /**
     * Gets a reusable, cleared ArrayList from the pool.
     * IMPORTANT: You must call freeList() when done!
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList() {
        // The raw ArrayList pool is shared by every element type, which is why the cast is
        // unchecked. Clearing on get means leftover elements never reach a new caller.
        ArrayList<T> list = LIST_POOL.get();
        list.clear();
        return list;
    }

    @SuppressWarnings("unchecked")
    public static <T> void freeList(List<T> list) {
        // Lists of any other type are ignored. Any ArrayList passed in is cleared and pooled, even
        // one that did not come from getList().
        if (list instanceof ArrayList) {
            ((ArrayList<T>) list).clear();
            LIST_POOL.free((ArrayList) list);
        }
    }

    // ==================== Double Array Pool ====================

    /** Pools for double arrays of common sizes */
    public static final DoubleArrayPool DOUBLE_ARRAY = new DoubleArrayPool();

    public static class DoubleArrayPool {
        /**
         * Only lengths 3 and 6 are pooled. Arrays come back with whatever values the last user
         * left, because free() does not zero them.
         */
        private final Pool<double[]> size3 = new Pool<>(() -> new double[3]);
        private final Pool<double[]> size6 = new Pool<>(() -> new double[6]);

        public double[] get3() {
            return size3.get();
        }

        public double[] get6() {
            return size6.get();
        }

        public void free(double[] array) {
            // Arrays of other lengths are silently not pooled. A null array throws.
            if (array.length == 3) size3.free(array);
            else if (array.length == 6) size6.free(array);
        }
    }

    // ==================== Convenience Methods ====================

    /**
     * Executes an action with a pooled BlockPos, automatically freeing it.
     */
    public static void withBlockPos(int x, int y, int z, Consumer<BlockPos.MutableBlockPos> action) {
        // Freeing in finally returns the position even when the action throws. The action must not
        // keep the reference past its return.
        BlockPos.MutableBlockPos pos = getBlockPos(x, y, z);
        try {
            action.accept(pos);
        } finally {
            BLOCK_POS.free(pos);
        }
    }

    /**
     * Executes an action with a pooled Vec3d, automatically freeing it.
     */
    public static void withVec3d(double x, double y, double z, Consumer<MutableVec3d> action) {
        // Same rule as withBlockPos: the vector goes back to the pool even if the action throws,
        // and it must not be kept.
        MutableVec3d vec = getVec3d(x, y, z);
        try {
            action.accept(vec);
        } finally {
            VEC3D.free(vec);
        }
    }
}
