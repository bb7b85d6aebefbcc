package meteordevelopment.meteorclient.systems.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.InflaterInputStream;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.world.downloader.PaletteEncoder;
import meteordevelopment.meteorclient.utils.world.downloader.RegionFileWriter;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldDownloaderTest {
    @Test
    void receivedChunksReadBackFromTheRegionFiles() throws Exception {
        Minecraft mc = TestWorld.join();
        WorldDownloader downloader = new WorldDownloader();
        downloader.toggle();
        try {
            TestWorld.join();
        } finally {
            downloader.toggle();
        }
        Path world = HuntressClient.FOLDER.toPath().resolve("downloads").resolve(mc.getConnection().serverBrand());
        CompoundTag level = NbtIo.readCompressed(world.resolve("level.dat"), NbtAccounter.unlimitedHeap());
        assertEquals("Downloaded: vanilla", level.getCompoundOrEmpty("Data").getStringOr("LevelName", null));

        CompoundTag chunk = readChunk(world.resolve("region/r.0.0.mca"), 0, 0);
        assertEquals(0, chunk.getIntOr("xPos", -1));
        assertEquals(-4, chunk.getIntOr("yPos", 0));
        // Section y = 0 (index 4 from -64): the stone step at 3, 0, 5 on air.
        CompoundTag states = ((CompoundTag) ((ListTag) chunk.get("sections")).get(4)).getCompoundOrEmpty("block_states");
        ListTag palette = (ListTag) states.get("palette");
        assertEquals("minecraft:stone", blockAt(states, palette, 3, 0, 5));
        assertEquals("minecraft:air", blockAt(states, palette, 3, 1, 5));
        assertEquals("minecraft:air", blockAt(states, palette, 0, 0, 0));
        assertTrue(Files.exists(world.resolve("region/r.-1.-1.mca")));
    }

    @Test
    void aNewDimensionsChunksGoToItsOwnRegionFolder() throws Exception {
        Minecraft mc = TestWorld.join();
        WorldDownloader downloader = new WorldDownloader();
        downloader.toggle();
        try {
            TestWorld.join();
            // the nether's chunks arrive before a tick could notice the new dimension
            TestWorld.join("""
                {"name": "Nether", "brand": "vanilla", "dimension": "minecraft:the_nether", "seed": 1,
                 "viewDistance": 2, "worldRadius": 2,
                 "layers": [{"block": "bedrock", "height": 1}, {"block": "netherrack", "height": 64}],
                 "player": {"name": "Steve", "pos": [0.5, 1, 0.5]}}
                """);
        } finally {
            downloader.toggle();
        }
        Path world = HuntressClient.FOLDER.toPath().resolve("downloads").resolve(mc.getConnection().serverBrand());
        CompoundTag chunk = readChunk(world.resolve("region/r.0.0.mca"), 0, 0);
        CompoundTag states = ((CompoundTag) ((ListTag) chunk.get("sections")).get(4)).getCompoundOrEmpty("block_states");
        assertEquals("minecraft:air", blockAt(states, (ListTag) states.get("palette"), 0, 0, 0), "the overworld chunk is kept");
        chunk = readChunk(world.resolve("DIM-1/region/r.0.0.mca"), 0, 0);
        states = ((CompoundTag) ((ListTag) chunk.get("sections")).get(4)).getCompoundOrEmpty("block_states");
        assertEquals("minecraft:netherrack", blockAt(states, (ListTag) states.get("palette"), 0, 0, 0));
    }

    @Test
    void regionSlotsFollowChunkCoordinatesAndARewriteReplacesTheChunk(@TempDir Path dir) throws Exception {
        RegionFileWriter writer = new RegionFileWriter(dir);
        CompoundTag small = new CompoundTag();
        small.putInt("xPos", -1);
        writer.writeChunk(-1, -1, small);
        CompoundTag big = new CompoundTag();
        big.putInt("xPos", -1);
        big.putLongArray("noise", new java.util.Random(1).longs(2000).toArray());
        writer.writeChunk(-1, -1, big);
        writer.close();
        // Chunk (-1, -1) is slot 1023 of r.-1.-1; the bigger payload no longer fits one sector and moves.
        CompoundTag read = readChunk(dir.resolve("r.-1.-1.mca"), -1, -1);
        assertEquals(2000, read.getLongArray("noise").orElseThrow().length);

        // 4096 block indices at 5 bits: 12 per long, none spanning two longs.
        int[] indices = new int[4096];
        indices[561] = 17;
        long[] packed = PaletteEncoder.encode(indices, PaletteEncoder.bitsPerEntry(18, 4));
        assertEquals(342, packed.length);
        assertEquals(17, (packed[561 / 12] >>> (561 % 12 * 5)) & 31);
    }

    private static CompoundTag readChunk(Path region, int chunkX, int chunkZ) throws Exception {
        byte[] bytes = Files.readAllBytes(region);
        int location = ByteBuffer.wrap(bytes).getInt(((chunkX & 31) + (chunkZ & 31) * 32) * 4);
        int offset = (location >>> 8) * 4096;
        int length = ByteBuffer.wrap(bytes).getInt(offset);
        assertEquals(2, bytes[offset + 4], "zlib");
        return NbtIo.read(new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(bytes, offset + 5, length - 1))));
    }

    private static String blockAt(CompoundTag states, ListTag palette, int x, int y, int z) {
        int index = y * 256 + z * 16 + x;
        int bits = PaletteEncoder.bitsPerEntry(palette.size(), 4);
        int perLong = 64 / bits;
        long[] data = states.getLongArray("data").orElseThrow();
        int entry = (int) ((data[index / perLong] >>> (index % perLong * bits)) & ((1L << bits) - 1));
        return ((CompoundTag) palette.get(entry)).getStringOr("Name", null);
    }
}
