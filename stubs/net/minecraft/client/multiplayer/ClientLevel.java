// Stand-in for Minecraft's ClientLevel (not the real game): holds entities and chunks fed by the stand-in server.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.EmptyLevelChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntitySectionStorage;

/**
 * Chunks sit in a map keyed by packed chunk position; entities sit in an insertion-ordered id map
 * that addEntity and removeEntity keep in step with the section storage and the player list. tick
 * advances game time every call and day time only while the server's flag allows it.
 */
public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    /**
     * Any number of chunks at any position is kept, whereas the game's client chunk cache holds
     * only a square sized by the view distance.
     */
    private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
    private final Int2ObjectMap<Entity> entities = new Int2ObjectLinkedOpenHashMap<>();
    private final EntitySectionStorage<Entity> entityStorage = new EntitySectionStorage<>();
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private boolean tickDayTime = true;

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.connection = connection;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    // ---- chunks ----

    @Override
    protected LevelChunk getLoadedChunk(int chunkX, int chunkZ) {
        return chunks.get(ChunkPos.pack(chunkX, chunkZ));
    }

    /** The chunk, or an empty placeholder when the server has not sent it (as the game's client chunk cache does). */
    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        LevelChunk c = getLoadedChunk(chunkX, chunkZ);
        return c != null ? c : new EmptyLevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    public void setChunk(LevelChunk chunk) {
        chunks.put(chunk.getPos().pack(), chunk);
    }

    public void unload(int chunkX, int chunkZ) {
        chunks.remove(ChunkPos.pack(chunkX, chunkZ));
    }

    public int getLoadedChunkCount() {
        return chunks.size();
    }

    public Iterable<LevelChunk> loadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    // ---- entities ----

    public void addEntity(Entity entity) {
        if (entities.containsKey(entity.getId())) removeEntity(entity.getId(), Entity.RemovalReason.DISCARDED);
        entity.setLevel(this);
        entities.put(entity.getId(), entity);
        entityStorage.add(entity, EntitySectionStorage.sectionKey(entity.blockPosition()));
        if (entity instanceof AbstractClientPlayer p) players.add(p);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = entities.remove(id);
        if (entity == null) return;
        entity.remove(reason);
        entityStorage.remove(entity, EntitySectionStorage.sectionKey(entity.blockPosition()));
        if (entity instanceof AbstractClientPlayer p) players.remove(p);
    }

    @Override
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Iterable<Entity> entitiesForRendering() {
        return new ArrayList<>(entities.values());
    }

    public int getEntityCount() {
        return entities.size();
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return players;
    }

    /** Ticks every entity once (the local player moves here). */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved()) continue;
            long before = EntitySectionStorage.sectionKey(e.blockPosition());
            e.tick();
            long after = EntitySectionStorage.sectionKey(e.blockPosition());
            if (before != after && entities.get(e.getId()) == e) {
                entityStorage.remove(e, before);
                entityStorage.add(e, after);
            }
        }
    }

    // ---- time ----

    public void tick() {
        gameTime++;
        if (tickDayTime) dayTime++;
    }

    public void setTimeFromServer(long gameTime, long dayTime, boolean tickDayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
        this.tickDayTime = tickDayTime;
    }
}
