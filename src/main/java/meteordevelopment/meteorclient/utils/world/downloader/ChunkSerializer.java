/*
 * Turns a loaded client chunk into a chunk-format NBT compound: header fields, one entry per
 * section, block entities, heightmaps and an empty post-processing list. Each section gets a
 * block-state palette plus packed indices and a biome palette plus packed indices, both packed by
 * PaletteEncoder. The only shared state is the client's current level read through the static
 * Minecraft handle. When that level is null, biomes fall back to a plains-only palette and the
 * heightmaps compound is left empty.
 */
package meteordevelopment.meteorclient.utils.world.downloader;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import meteordevelopment.meteorclient.mixin.ChunkAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public final class ChunkSerializer {
    private static final Minecraft mc = Minecraft.getInstance();
    private ChunkSerializer() {}

    public static CompoundTag serialize(LevelChunk chunk, RegistryAccess registries, boolean includeBlockEntities, boolean includeBiomes) {
        CompoundTag root = new CompoundTag();

        // The data version comes from LevelDatWriter so chunk data and level data carry the same
        // number.
        root.putInt("DataVersion", LevelDatWriter.DATA_VERSION);
        root.putInt("xPos", chunk.getPos().x());
        root.putInt("zPos", chunk.getPos().z());
        // Section Y is block Y divided by 16 with an arithmetic shift, so negative heights round
        // down; a minimum Y of -64 gives -4.
        root.putInt("yPos", chunk.getMinY() >> 4);
        root.putString("Status", "minecraft:full");
        root.putLong("LastUpdate", 0L);

        ListTag sectionsList = new ListTag();
        LevelChunkSection[] sections = chunk.getSections();
        // Sections are ordered bottom to top, so array index i maps to section Y bottomSectionY +
        // i; with bottom -4, index 0 is Y -4 and index 5 is Y 1.
        int bottomSectionY = chunk.getMinY() >> 4;

        for (int i = 0; i < sections.length; i++) {
            int sectionY = bottomSectionY + i;
            CompoundTag sectionNbt = serializeSection(sections[i], sectionY, includeBiomes, chunk, registries);
            sectionsList.add(sectionNbt);
        }
        root.put("sections", sectionsList);

        if (includeBlockEntities) {
            root.put("block_entities", serializeBlockEntities(chunk, registries));
        } else {
            // The key is always written, empty when block entities are excluded, so the compound
            // has the same shape either way.
            root.put("block_entities", new ListTag());
        }

        root.put("Heightmaps", serializeHeightmaps(chunk));

        root.put("PostProcessing", new ListTag());

        return root;
    }

    private static CompoundTag serializeSection(
        LevelChunkSection section,
        int sectionY,
        boolean includeBiomes,
        LevelChunk chunk,
        RegistryAccess registries
    ) {
        // The Y byte cast keeps only the low 8 bits of the section number.
        CompoundTag sectionNbt = new CompoundTag();
        sectionNbt.putByte("Y", (byte) sectionY);

        sectionNbt.put("block_states", serializeBlockStates(section));

        // Biomes need the client level for sampling; without it, or when biomes are off, each
        // section gets a single-entry plains palette and no data array.
        if (includeBiomes && mc.level != null) {
            sectionNbt.put("biomes", serializeBiomes(chunk, sectionY, registries));
        } else {
            CompoundTag defaultBiomes = new CompoundTag();
            ListTag biomePalette = new ListTag();
            biomePalette.add(StringTag.valueOf("minecraft:plains"));
            defaultBiomes.put("palette", biomePalette);
            sectionNbt.put("biomes", defaultBiomes);
        }

        return sectionNbt;
    }

    private static CompoundTag serializeBlockStates(LevelChunkSection section) {
        // The map gives each distinct state a palette index in first-seen order, and its insertion
        // order is the order the palette list is written in.
        LinkedHashMap<BlockState, Integer> paletteMap = new LinkedHashMap<>();
        int[] indices = new int[16 * 16 * 16];

        // A null or all-air section skips the scan, leaving every index at 0, which points to the
        // lone air entry.
        if (section == null || section.hasOnlyAir()) {
            paletteMap.put(Blocks.AIR.defaultBlockState(), 0);
        } else {
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        BlockState state = section.getBlockState(x, y, z);
                        // The new index is the map size before insertion, so the first state gets
                        // 0, the second gets 1, and so on; a state seen again reuses its index.
                        int paletteIndex = paletteMap.computeIfAbsent(state, k -> paletteMap.size());
                        // Indices are laid out Y-major, then Z, then X; the block at x=3, y=1, z=2
                        // goes to slot 256 + 32 + 3 = 291.
                        indices[(y * 16 * 16) + (z * 16) + x] = paletteIndex;
                    }
                }
            }
        }

        ListTag paletteNbt = new ListTag();
        for (BlockState state : paletteMap.keySet()) {
            paletteNbt.add(blockStateToNbt(state));
        }

        CompoundTag result = new CompoundTag();
        result.put("palette", paletteNbt);

        // A one-entry palette writes no data array, since every block is that entry.
        if (paletteMap.size() > 1) {
            // Block indices use at least 4 bits; 5 states need 3 bits and are raised to 4, while
            // 17 states need 5.
            int bits = PaletteEncoder.bitsPerEntry(paletteMap.size(), 4);
            long[] packed = PaletteEncoder.encode(indices, bits);
            result.putLongArray("data", packed);
        }

        return result;
    }

    private static CompoundTag serializeBiomes(LevelChunk chunk, int sectionY, RegistryAccess registries) {
        CompoundTag defaultFallback = new CompoundTag();
        ListTag fallbackPalette = new ListTag();
        fallbackPalette.add(StringTag.valueOf("minecraft:plains"));
        defaultFallback.put("palette", fallbackPalette);

        ClientLevel world = mc.level;
        if (world == null) return defaultFallback;

        LinkedHashMap<Identifier, Integer> biomePaletteMap = new LinkedHashMap<>();
        // Biomes are stored at quarter resolution, 4 by 4 by 4 cells per 16-block section.
        int[] biomeIndices = new int[4 * 4 * 4];

        int baseX = chunk.getPos().getMinBlockX();
        int baseY = sectionY * 16;
        int baseZ = chunk.getPos().getMinBlockZ();

        // Biomes are stored per 4x4x4 cell; sample the centre of each cell
        for (int y = 0; y < 4; y++) {
            for (int z = 0; z < 4; z++) {
                for (int x = 0; x < 4; x++) {
                    // Adding 2 to each cell corner samples its centre; cell x=1 of a chunk
                    // starting at block X 32 samples X 38.
                    BlockPos samplePos = new BlockPos(baseX + x * 4 + 2, baseY + y * 4 + 2, baseZ + z * 4 + 2);
                    Holder<Biome> biomeEntry = world.getBiome(samplePos);

                    Identifier biomeId = biomeEntry.unwrapKey()
                        .map(key -> key.identifier())
                        .orElse(Identifier.fromNamespaceAndPath("minecraft", "plains"));

                    int idx = biomePaletteMap.computeIfAbsent(biomeId, k -> biomePaletteMap.size());
                    // Same Y, Z, X order as block indices, on a 4-wide grid.
                    biomeIndices[(y * 4 * 4) + (z * 4) + x] = idx;
                }
            }
        }

        ListTag paletteNbt = new ListTag();
        for (Identifier id : biomePaletteMap.keySet()) {
            paletteNbt.add(StringTag.valueOf(id.toString()));
        }

        CompoundTag result = new CompoundTag();
        result.put("palette", paletteNbt);

        if (biomePaletteMap.size() > 1) {
            // Biome indices may use a single bit, so two biomes pack into 1 bit per cell.
            int bits = PaletteEncoder.bitsPerEntry(biomePaletteMap.size(), 1);
            long[] packed = PaletteEncoder.encode(biomeIndices, bits);
            result.putLongArray("data", packed);
        }

        return result;
    }

    private static ListTag serializeBlockEntities(LevelChunk chunk, RegistryAccess registries) {
        ListTag list = new ListTag();

        // Block entities are read from the chunk's internal map through the accessor mixin.
        Map<BlockPos, BlockEntity> blockEntities = ((ChunkAccessor) chunk).getBlockEntities();
        for (BlockEntity be : blockEntities.values()) {
            try {
                // Any block entity that throws while saving is skipped and the rest are still
                // written.
                CompoundTag beNbt = be.saveWithFullMetadata(registries);
                list.add(beNbt);
            } catch (Exception ignored) {
            }
        }

        return list;
    }

    private static CompoundTag serializeHeightmaps(LevelChunk chunk) {
        CompoundTag heightmaps = new CompoundTag();

        ClientLevel world = mc.level;
        // Without a client level the collision shapes cannot be queried, so an empty compound is
        // returned.
        if (world == null) return heightmaps;

        int[] worldSurface = new int[16 * 16];
        int[] motionBlocking = new int[16 * 16];

        int bottomY = chunk.getMinY();
        int topY = chunk.getMaxY();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();

        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                // The bottom Y doubles as "not found yet": any block found at Y gives y + 1, which
                // is always above the bottom.
                int wsHeight = bottomY;
                int mbHeight = bottomY;

                BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

                // Scan down from the top until both heights are found
                for (int y = topY; y >= bottomY; y--) {
                    pos.set(baseX + x, y, baseZ + z);
                    BlockState state = chunk.getBlockState(pos);

                    // World surface is one above the highest non-air block.
                    if (!state.isAir() && wsHeight == bottomY) {
                        wsHeight = y + 1;
                    }

                    // Motion blocking is one above the highest block that holds fluid or has a
                    // full-cube collision shape.
                    if (mbHeight == bottomY && (
                        !state.getFluidState().isEmpty() ||
                            Block.isShapeFullBlock(state.getCollisionShape(world, pos))
                    )) {
                        mbHeight = y + 1;
                    }

                    // The scan stops early once both heights are set; a column with no matching
                    // block keeps the bottom Y, stored as 0.
                    if (wsHeight != bottomY && mbHeight != bottomY) break;
                }

                // Heights are stored relative to the chunk bottom, so a top block at Y 63 in a
                // chunk starting at -64 stores 64 - (-64) = 128.
                worldSurface[(z * 16) + x] = wsHeight - bottomY;
                motionBlocking[(z * 16) + x] = mbHeight - bottomY;
            }
        }

        // At 9 bits per entry, 7 entries fit in each long, so the 256 columns take 37 longs.
        heightmaps.putLongArray("WORLD_SURFACE", PaletteEncoder.encode(worldSurface, 9));
        heightmaps.putLongArray("MOTION_BLOCKING", PaletteEncoder.encode(motionBlocking, 9));

        return heightmaps;
    }

    private static CompoundTag blockStateToNbt(BlockState state) {
        CompoundTag nbt = new CompoundTag();
        // The block's registry key is its name, written as namespace:path text.
        nbt.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());

        Collection<Property<?>> props = state.getProperties();
        // Properties are written only when the state has any, each value in the property's own
        // text form.
        if (!props.isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Property<?> prop : props) {
                properties.putString(prop.getName(), propertyValueToString(prop, state.getValue(prop)));
            }
            nbt.put("Properties", properties);
        }

        return nbt;
    }

    /**
     * The value is read through a wildcard property, so it is cast back to the property's type to
     * let the property turn it into its name.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String propertyValueToString(
        Property<T> property,
        Comparable<?> value
    ) {
        return property.getName((T) value);
    }
}
