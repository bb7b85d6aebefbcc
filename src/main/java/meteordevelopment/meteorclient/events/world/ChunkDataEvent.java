package meteordevelopment.meteorclient.events.world;

import net.minecraft.world.level.chunk.LevelChunk;

/**
 * A chunk's data arrived from the server and is in the client world.
 */
public record ChunkDataEvent(LevelChunk chunk) {
}
