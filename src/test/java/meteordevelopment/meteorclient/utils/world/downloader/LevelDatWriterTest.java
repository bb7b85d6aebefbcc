package meteordevelopment.meteorclient.utils.world.downloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

class LevelDatWriterTest {
    @Test
    void levelDatReadsBackAsGzippedNbt(@TempDir Path dir) throws Exception {
        Minecraft mc = TestWorld.join();
        Path world = dir.resolve("Downloaded");
        LevelDatWriter.write(world, "Downloaded: Test");

        Path file = world.resolve("level.dat");
        byte[] bytes = Files.readAllBytes(file);
        // gzip magic
        assertEquals((byte) 0x1f, bytes[0]);
        assertEquals((byte) 0x8b, bytes[1]);

        CompoundTag data = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompoundOrEmpty("Data");
        assertEquals("Downloaded: Test", data.getStringOr("LevelName", null));
        assertEquals(4788, data.getIntOr("DataVersion", 0));
        assertEquals(4788, data.getCompoundOrEmpty("Version").getIntOr("Id", 0));
        assertEquals(mc.player.blockPosition().getX(), data.getIntOr("SpawnX", -1));
        assertEquals(mc.player.blockPosition().getY(), data.getIntOr("SpawnY", -1));
        assertEquals(6000L, data.getLongOr("DayTime", -1));
        assertEquals(0, data.getIntOr("GameType", -1));
        assertTrue(data.getCompoundOrEmpty("WorldGenSettings").getCompoundOrEmpty("dimensions").contains("minecraft:overworld"));
    }
}
