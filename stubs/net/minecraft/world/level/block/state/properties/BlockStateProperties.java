// Stand-in for Minecraft's BlockStateProperties (not the real game): the shared block-state properties this stand-in's blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public final class BlockStateProperties {
    public static final EnumProperty<Direction> HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class,
        Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class,
        Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN);
    public static final EnumProperty<Axis> AXIS = EnumProperty.create("axis", Axis.class, Axis.Y, Axis.X, Axis.Z);
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3);
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, 8);
    public static final EnumProperty<ChestType> CHEST_TYPE = EnumProperty.create("type", ChestType.class, ChestType.SINGLE, ChestType.LEFT, ChestType.RIGHT);
    public static final EnumProperty<BedPart> BED_PART = EnumProperty.create("part", BedPart.class, BedPart.FOOT, BedPart.HEAD);
    public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.create("type", SlabType.class, SlabType.BOTTOM, SlabType.TOP, SlabType.DOUBLE);

    private BlockStateProperties() {
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        @Override
        public String getSerializedName() {
            return name().toLowerCase();
        }
    }

    public enum ChestType implements StringRepresentable {
        SINGLE, LEFT, RIGHT;

        @Override
        public String getSerializedName() {
            return name().toLowerCase();
        }
    }

    public enum BedPart implements StringRepresentable {
        HEAD, FOOT;

        @Override
        public String getSerializedName() {
            return name().toLowerCase();
        }
    }

    public enum SlabType implements StringRepresentable {
        TOP, BOTTOM, DOUBLE;

        @Override
        public String getSerializedName() {
            return name().toLowerCase();
        }
    }
}
