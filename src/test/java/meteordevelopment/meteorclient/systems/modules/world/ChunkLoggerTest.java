package meteordevelopment.meteorclient.systems.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.utils.TestWorld;

import org.junit.jupiter.api.Test;

class ChunkLoggerTest {
    @Test
    void logsEachReceivedChunkOnceToTheCsv() throws Exception {
        TestWorld.join();
        ChunkLogger logger = new ChunkLogger();
        logger.toggle();
        try {
            // The server sends the 5 x 5 chunks around the player on each join; the second time they are not new.
            TestWorld.join();
            TestWorld.join();
            assertEquals("25 chunks", logger.getInfoString());
        } finally {
            logger.toggle();
        }

        File[] logs = new File(HuntressClient.FOLDER, "chunk-logs").listFiles();
        File newest = Arrays.stream(logs).max(Comparator.comparing(File::getName)).orElseThrow();
        List<String> lines = Files.readAllLines(newest.toPath());
        assertEquals("# timestamp,dimension,chunkX,chunkZ", lines.get(0));
        assertEquals(26, lines.size(), "rows are flushed when the log closes");
        HashSet<String> chunks = new HashSet<>();
        for (String row : lines.subList(1, lines.size())) {
            String[] cols = row.split(",");
            assertTrue(cols[1].contains("minecraft:overworld"), row);
            chunks.add(cols[2] + "," + cols[3]);
        }
        assertEquals(25, chunks.size());
        assertTrue(chunks.contains("-2,-2") && chunks.contains("2,2"));
    }

    @Test
    void chunksAtTheSameCoordinatesInAnotherDimensionAreLoggedToo() throws Exception {
        TestWorld.join();
        ChunkLogger logger = new ChunkLogger();
        logger.toggle();
        try {
            TestWorld.join();
            TestWorld.join("""
                {"name": "Nether", "dimension": "minecraft:the_nether", "seed": 1,
                 "viewDistance": 2, "worldRadius": 2,
                 "layers": [{"block": "bedrock", "height": 1}, {"block": "netherrack", "height": 64}],
                 "player": {"name": "Steve", "pos": [0.5, 1, 0.5]}}
                """);
            assertEquals("50 chunks", logger.getInfoString());
        } finally {
            logger.toggle();
        }

        File[] logs = new File(HuntressClient.FOLDER, "chunk-logs").listFiles();
        File newest = Arrays.stream(logs).max(Comparator.comparing(File::getName)).orElseThrow();
        List<String> lines = Files.readAllLines(newest.toPath());
        assertEquals(25, lines.stream().filter(row -> row.contains("minecraft:the_nether")).count());
    }
}
