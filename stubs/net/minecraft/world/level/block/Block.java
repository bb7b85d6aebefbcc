// Stand-in for Minecraft's Block (not the real game): a block kind with hardness, collision shape, light and state properties.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block implements ItemLike {
    final Properties settings;
    private final List<BlockState> states;
    private final BlockState defaultState;
    Item item;

    public Block(Properties settings) {
        this.settings = settings;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : settings.properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        List<BlockState> list = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) list.add(new BlockState(this, Collections.unmodifiableMap(c)));
        this.states = List.copyOf(list);
        this.defaultState = states.get(0);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public List<BlockState> getPossibleStates() {
        return states;
    }

    public List<Property<?>> getStateProperties() {
        return settings.properties;
    }

    /** The canonical state of this block with the given values. */
    public BlockState stateWith(Map<Property<?>, Comparable<?>> values) {
        for (BlockState s : states) if (s.getValues().equals(values)) return s;
        throw new IllegalArgumentException("No state " + values + " for " + this);
    }

    public static boolean isShapeFullBlock(VoxelShape shape) {
        return Shapes.isFullBlock(shape);
    }

    public Component getName() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        // Gives a literal title-cased name built from the id path (oak_log gives Oak Log), where
        // the game gives a translatable component.
        return Component.literal(prettyName(id == null ? "block" : id.getPath()));
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    public boolean isAirBlock() {
        return settings.air;
    }

    public VoxelShape collisionShape() {
        return settings.shape;
    }

    public boolean occludes() {
        return settings.occludes;
    }

    public int lightEmission() {
        return settings.lightEmission;
    }

    public Fluid fluid() {
        return settings.fluid;
    }

    public boolean hasItem() {
        return settings.hasItem;
    }

    public float defaultDestroyTime() {
        return settings.destroyTime;
    }

    @Override
    public Item asItem() {
        return item != null ? item : Blocks.AIR.item;
    }

    public static String prettyName(String path) {
        StringBuilder sb = new StringBuilder();
        for (String w : path.split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    /** Block settings, built the way the game's BlockBehaviour.Properties is. */
    public static class Properties {
        /**
         * Defaults to 1.5, where the game's block properties start at 0.
         */
        float destroyTime = 1.5F;
        VoxelShape shape = Shapes.block();
        boolean air;
        boolean occludes = true;
        boolean hasItem = true;
        int lightEmission;
        Fluid fluid = Fluids.EMPTY;
        List<Property<?>> properties = List.of();

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float destroyTime) {
            // Sets only the destroy time; the game's one-argument strength also sets explosion
            // resistance to the same value.
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties noCollision() {
            this.shape = Shapes.empty();
            this.occludes = false;
            return this;
        }

        public Properties shape(VoxelShape shape) {
            this.shape = shape;
            this.occludes = Shapes.isFullBlock(shape);
            return this;
        }

        public Properties noOcclusion() {
            this.occludes = false;
            return this;
        }

        public Properties air() {
            this.air = true;
            this.hasItem = false;
            this.destroyTime = 0;
            return noCollision();
        }

        public Properties liquid(Fluid fluid) {
            this.fluid = fluid;
            this.hasItem = false;
            this.destroyTime = 100;
            return noCollision();
        }

        public Properties lightLevel(int light) {
            // Takes one fixed level for every state, where the game's lightLevel takes a function
            // of the block state.
            this.lightEmission = light;
            return this;
        }

        public Properties props(Property<?>... props) {
            this.properties = List.of(props);
            return this;
        }
    }
}
