// Stand-in for Minecraft's BlockState (not the real game): one canonical block + property-values combination.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Reads block-wide values from its Block and per-state values from its property map.
 */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block b) {
        return block == b;
    }

    public boolean isAir() {
        return block.isAirBlock();
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return block.defaultDestroyTime();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        // Ignores the state's properties, level and position, so each block has one shape, while
        // the game's collision shapes can differ by state, such as slab type.
        return block.collisionShape();
    }

    public boolean canOcclude() {
        return block.occludes();
    }

    public int getLightEmission() {
        if (values.containsKey(BlockStateProperties.LIT) && !getValue(BlockStateProperties.LIT)) return 0;
        return block.lightEmission();
    }

    public FluidState getFluidState() {
        if (values.containsKey(BlockStateProperties.WATERLOGGED) && getValue(BlockStateProperties.WATERLOGGED)) {
            return new FluidState(Fluids.WATER, 8);
        }
        var fluid = block.fluid();
        if (fluid == Fluids.EMPTY) return FluidState.EMPTY;
        int level = values.containsKey(BlockStateProperties.LEVEL) ? getValue(BlockStateProperties.LEVEL) : 0;
        // Levels 8 and up give amount 1 here, while the game treats them as falling fluid of
        // amount 8.
        return new FluidState(fluid, level == 0 ? 8 : Math.max(1, 8 - level));
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    public boolean hasProperty(Property<?> p) {
        return values.containsKey(p);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return block.stateWith(m);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        String s = "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}";
        if (values.isEmpty()) return s;
        return s + values.entrySet().stream()
            .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
            .collect(Collectors.joining(",", "[", "]"));
    }
}
