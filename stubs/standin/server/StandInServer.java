// Stand-in host part (not Minecraft): a tiny in-process server. It builds the world from the world file, connects the client
// through ClientPacketListener/Connection as the game does, applies the client's packets the plain way and answers them,
// and runs console commands typed on stdin.
package standin.server;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.common.custom.BrandPayload;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.Vec3;

/**
 * Holds one connected player's world and drives both ends of the connection. join reads the world
 * file, builds the player and entities and queues the login packets; send only queues clientbound
 * packets while a client exists, and flush hands them to ClientPacketListener one at a time,
 * including packets queued while handling. receive dispatches the client's packets to
 * ServerPlayHandler. Chunks are built lazily from the world file's layers, fills, blocks and
 * chests, and updateChunks sends those around the player. tick advances time, removes corpses and
 * then ticks the client level; console lines run on the client thread.
 */
public final class StandInServer {
    private static final StandInServer INSTANCE = new StandInServer();
    private static final int MIN_Y = -64;

    private final ArrayDeque<Packet<?>> outbox = new ArrayDeque<>();
    private boolean flushing;
    private boolean consoleStarted;

    // World state (null when nobody is connected).
    private WorldFile world;
    private ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, List<WorldFile.BlockEntry>> blocksByChunk = new HashMap<>();
    private final Map<Long, List<WorldFile.Chest>> chestsByChunk = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    /** Dead entities and the game time they are removed at (after the game's 20-tick death animation). */
    private final Map<Entity, Long> corpses = new HashMap<>();
    private final Set<Long> sentChunks = new HashSet<>();
    ServerSidePlayer player;
    private ClientPacketListener client;
    private Connection connection;
    private final ServerPlayHandler handler = new ServerPlayHandler(this);
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;
    private int teleportIds;
    private int containerCounter;
    private ChunkPos lastPlayerChunk;

    private StandInServer() {
    }

    public static StandInServer get() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return player != null;
    }

    static void log(String message) {
        System.out.println("[SERVER] " + message);
    }

    // ------------------------------------------------------------------ joining and leaving

    /** Reads the world file (system property standin.world) and connects the client to it. */
    public void join() {
        Minecraft mc = Minecraft.getInstance();
        if (player != null) mc.disconnect();
        String file = System.getProperty("standin.world");
        if (file == null || file.isBlank()) {
            log("no world file (start with --world FILE)");
            return;
        }
        try {
            world = WorldFile.read(Path.of(file));
        } catch (IOException | RuntimeException e) {
            log("cannot read world file " + file + ": " + e.getMessage());
            return;
        }
        dimension = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, Identifier.parse(world.dimension));
        gameTime = 0;
        dayTime = world.time;
        raining = "rain".equals(world.weather) || "thunder".equals(world.weather);
        thundering = "thunder".equals(world.weather);
        indexWorld();

        WorldFile.PlayerEntry pe = world.player;
        UUID uuid = pe.uuid != null ? UUID.fromString(pe.uuid)
            : UUID.nameUUIDFromBytes(("OfflinePlayer:" + pe.name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, pe.name);
        player = new ServerSidePlayer(profile);
        player.snapTo(pe.pos[0], pe.pos[1], pe.pos[2], pe.yaw, pe.pitch);
        player.setGameMode(GameType.byName(pe.gameMode, GameType.SURVIVAL));
        player.setHealth(pe.health);
        player.setFoodLevel(pe.food);
        player.getInventory().setSelectedSlot(pe.selectedSlot);
        player.latency = pe.ping;
        int next = 0;
        for (WorldFile.Stack s : pe.inventory) {
            int slot = s.slot >= 0 ? s.slot : next;
            next = slot + 1;
            player.getInventory().setItem(slot, stack(s));
        }
        for (WorldFile.EntityEntry ee : world.entities) {
            Entity e = createEntity(ee.type, ee.pos[0], ee.pos[1], ee.pos[2], ee.name);
            if (e == null) continue;
            e.snapTo(ee.pos[0], ee.pos[1], ee.pos[2], ee.yaw, ee.pitch);
            if (e instanceof LivingEntity l) {
                if (ee.maxHealth != null) l.setMaxHealth(ee.maxHealth);
                if (ee.health != null) l.setHealth(ee.health);
                l.setAbsorptionAmount(ee.absorption);
                ee.equipment.forEach((slot, s) -> l.setItemSlot(EquipmentSlot.byName(slot), stack(s)));
            }
            if (e instanceof ItemEntity item && ee.item != null) item.setItem(stack(ee.item));
            if (e instanceof ServerSidePlayer p) p.latency = ee.ping;
        }

        connection = new Connection();
        client = new ClientPacketListener(mc, connection, profile);
        log(pe.name + " joined world '" + world.name + "' (" + world.dimension + ", brand " + world.brand + ")");
        send(new ClientboundLoginPacket(player.getId(), false, dimension, player.gameMode(), world.seed, world.viewDistance));
        send(new ClientboundCustomPayloadPacket(new BrandPayload(world.brand)));
        send(infoPacket(player));
        send(new ClientboundSetTimePacket(gameTime, dayTime, world.doDaylightCycle));
        if (raining) {
            send(new ClientboundGameEventPacket(ClientboundGameEventPacket.START_RAINING, 0));
            send(new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, 1));
            if (thundering) send(new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, 1));
        }
        teleport(player.position(), player.getYRot(), player.getXRot());
        send(new ClientboundSetHealthPacket(player.getHealth(), player.getFoodLevel(), 5));
        sendInventory();
        send(new ClientboundSetHeldSlotPacket(player.getInventory().getSelectedSlot()));
        lastPlayerChunk = null;
        sentChunks.clear();
        updateChunks();
        for (Entity e : entities.values()) {
            if (e instanceof ServerSidePlayer p) send(infoPacket(p));
            send(addPacket(e));
        }
        flush();
        log("sent " + sentChunks.size() + " chunks and " + entities.size() + " entities");
    }

    /** Forgets the connection and the world (called from Minecraft.disconnect()). */
    public void leave() {
        if (player == null) return;
        log(player.getGameProfile().name() + " left the game");
        if (connection != null && connection.isConnected()) connection.setListener(null);
        player = null;
        client = null;
        connection = null;
        world = null;
        chunks.clear();
        blocksByChunk.clear();
        chestsByChunk.clear();
        entities.clear();
        sentChunks.clear();
        outbox.clear();
    }

    /** The client closed the connection (e.g. a Panic disconnect). */
    public void onClientDisconnected(Component reason) {
        if (player != null) log(player.getGameProfile().name() + " lost connection: " + reason.getString());
    }

    // ------------------------------------------------------------------ ticking

    /** One tick, called from Minecraft.tick() while in a world. */
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (player == null || client == null || mc.level == null) return;
        gameTime++;
        if (world.doDaylightCycle) dayTime++;
        if (gameTime % 20 == 0) send(new ClientboundSetTimePacket(gameTime, dayTime, world.doDaylightCycle));
        corpses.entrySet().removeIf(c -> {
            if (c.getValue() > gameTime) return false;
            removeEntity(c.getKey());
            return true;
        });
        flush();
        if (mc.level == null || mc.player == null) return;
        mc.level.tick();
        if (mc.gameMode != null) mc.gameMode.tick();
        mc.level.tickEntities();
        updateChunks();
        flush();
    }

    /** Delivers the queued clientbound packets through ClientPacketListener.handlePacket. */
    public void flush() {
        if (flushing) return;
        flushing = true;
        try {
            Packet<?> p;
            while ((p = outbox.poll()) != null) {
                if (client == null) {
                    outbox.clear();
                    break;
                }
                client.handlePacket(p);
            }
        } finally {
            flushing = false;
        }
    }

    void send(Packet<?> packet) {
        if (client != null) outbox.add(packet);
    }

    // ------------------------------------------------------------------ serverbound packets

    /** Every packet the client sends arrives here: printed, then applied. */
    @SuppressWarnings("unchecked")
    public void receive(Packet<?> packet) {
        System.out.println("[C->S] " + PacketPrinter.format(packet));
        if (player == null) return;
        try {
            ((Packet<ServerGamePacketListener>) packet).handle(handler);
        } catch (ClassCastException e) {
            log("ignored " + PacketPrinter.name(packet));
        }
    }

    // ------------------------------------------------------------------ world

    private void indexWorld() {
        corpses.clear();
        chunks.clear();
        blocksByChunk.clear();
        chestsByChunk.clear();
        entities.clear();
        for (WorldFile.BlockEntry b : world.blocks) {
            blocksByChunk.computeIfAbsent(ChunkPos.pack(b.pos[0] >> 4, b.pos[2] >> 4), k -> new ArrayList<>()).add(b);
        }
        for (WorldFile.Chest c : world.chests) {
            chestsByChunk.computeIfAbsent(ChunkPos.pack(c.pos[0] >> 4, c.pos[2] >> 4), k -> new ArrayList<>()).add(c);
        }
    }

    boolean inWorld(int cx, int cz) {
        return Math.abs(cx) <= world.worldRadius && Math.abs(cz) <= world.worldRadius;
    }

    /** The server's chunk, generated from the world file on first use; null outside the world. */
    LevelChunk chunk(int cx, int cz) {
        if (!inWorld(cx, cz)) return null;
        return chunks.computeIfAbsent(ChunkPos.pack(cx, cz), k -> generate(new ChunkPos(cx, cz)));
    }

    private LevelChunk generate(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(null, pos);
        LevelChunkSection[] sections = chunk.getSections();
        int y = MIN_Y;
        for (WorldFile.Layer layer : world.layers) {
            BlockState state = state(layer.block, Map.of());
            for (int i = 0; i < layer.height && y <= chunk.getMaxY(); i++, y++) {
                LevelChunkSection s = sections[chunk.getSectionIndex(y)];
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) s.setBlockState(x, y & 15, z, state);
                }
            }
        }
        for (WorldFile.Fill f : world.fills) {
            BlockState state = state(f.block, f.properties);
            int x0 = Math.max(Math.min(f.from[0], f.to[0]), pos.getMinBlockX()), x1 = Math.min(Math.max(f.from[0], f.to[0]), pos.getMaxBlockX());
            int z0 = Math.max(Math.min(f.from[2], f.to[2]), pos.getMinBlockZ()), z1 = Math.min(Math.max(f.from[2], f.to[2]), pos.getMaxBlockZ());
            int y0 = Math.max(Math.min(f.from[1], f.to[1]), chunk.getMinY()), y1 = Math.min(Math.max(f.from[1], f.to[1]), chunk.getMaxY());
            for (int x = x0; x <= x1; x++) {
                for (int yy = y0; yy <= y1; yy++) {
                    for (int z = z0; z <= z1; z++) sections[chunk.getSectionIndex(yy)].setBlockState(x & 15, yy & 15, z & 15, state);
                }
            }
        }
        for (WorldFile.BlockEntry b : blocksByChunk.getOrDefault(pos.pack(), List.of())) {
            chunk.setBlockState(new BlockPos(b.pos[0], b.pos[1], b.pos[2]), state(b.block, b.properties));
        }
        for (WorldFile.Chest c : chestsByChunk.getOrDefault(pos.pack(), List.of())) {
            BlockPos p = new BlockPos(c.pos[0], c.pos[1], c.pos[2]);
            chunk.setBlockState(p, state(c.block, Map.of("facing", c.facing)));
            if (chunk.getBlockEntity(p) instanceof BaseContainerBlockEntity be) {
                int next = 0;
                for (WorldFile.Stack s : c.items) {
                    int slot = s.slot >= 0 ? s.slot : next;
                    next = slot + 1;
                    if (slot < be.getContainerSize()) be.setItem(slot, stack(s));
                }
            }
        }
        chunk.recountLightSources();
        return chunk;
    }

    BlockState getBlockState(BlockPos pos) {
        LevelChunk c = chunk(pos.getX() >> 4, pos.getZ() >> 4);
        return c == null ? Blocks.AIR.defaultBlockState() : c.getBlockState(pos);
    }

    /** Changes a block on the server and tells the client. */
    void setBlock(BlockPos pos, BlockState state) {
        LevelChunk c = chunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (c == null) return;
        c.setBlockState(pos, state);
        if (sentChunks.contains(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4))) send(new ClientboundBlockUpdatePacket(pos, state));
    }

    BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk c = chunk(pos.getX() >> 4, pos.getZ() >> 4);
        return c == null ? null : c.getBlockEntity(pos);
    }

    /** Sends the chunks within the view distance of the player and forgets those beyond it. */
    void updateChunks() {
        ChunkPos center = new ChunkPos(player.blockPosition());
        if (center.equals(lastPlayerChunk)) return;
        lastPlayerChunk = center;
        int r = world.viewDistance;
        for (Long key : new ArrayList<>(sentChunks)) {
            ChunkPos p = ChunkPos.unpack(key);
            if (p.getChessboardDistance(center) > r + 1) {
                sentChunks.remove(key);
                send(new ClientboundForgetLevelChunkPacket(p));
            }
        }
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                int cx = center.x() + dx, cz = center.z() + dz;
                LevelChunk c = chunk(cx, cz);
                if (c == null || !sentChunks.add(ChunkPos.pack(cx, cz))) continue;
                send(new ClientboundLevelChunkWithLightPacket(c, RegistryAccess.EMPTY));
            }
        }
    }

    static BlockState state(String id, Map<String, String> props) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        BlockState state = block.defaultBlockState();
        for (Map.Entry<String, String> e : props.entrySet()) state = withProperty(state, e.getKey(), e.getValue());
        return state;
    }

    private static <T extends Comparable<T>> BlockState withProperty(BlockState state, String name, String value) {
        for (Property<?> p : state.getProperties()) {
            if (p.getName().equals(name)) return withValue(state, p, value);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String value) {
        Optional<T> v = p.getValue(value);
        return v.isPresent() ? state.setValue(p, v.get()) : state;
    }

    static ItemStack stack(WorldFile.Stack s) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(s.id));
        ItemStack stack = new ItemStack(item, s.count);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        stack.setDamageValue(s.damage);
        if (s.name != null) stack.setCustomName(s.name);
        return stack;
    }

    // ------------------------------------------------------------------ entities

    Entity createEntity(String kind, double x, double y, double z, String name) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(kind)).orElse(null);
        if (type == null) {
            log("unknown entity kind " + kind);
            return null;
        }
        Entity e;
        if (type == EntityType.PLAYER) {
            String n = name != null ? name : "Player" + entities.size();
            e = new ServerSidePlayer(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n));
        } else {
            e = type.create(null);
            if (name != null) e.setCustomName(Component.literal(name));
        }
        e.snapTo(x, y, z, 0, 0);
        entities.put(e.getId(), e);
        return e;
    }

    Entity entity(int id) {
        return entities.get(id);
    }

    Map<Integer, Entity> entities() {
        return entities;
    }

    ClientboundAddEntityPacket addPacket(Entity e) {
        CompoundTag data = new CompoundTag();
        if (e instanceof Player p) data.putString("name", p.getGameProfile().name());
        else if (e.getCustomName() != null) data.putString("name", e.getCustomName().getString());
        if (e instanceof LivingEntity l) {
            data.putFloat("max_health", l.getMaxHealth());
            data.putFloat("health", l.getHealth());
            data.putFloat("absorption", l.getAbsorptionAmount());
            CompoundTag equipment = new CompoundTag();
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack s = l.getItemBySlot(slot);
                if (!s.isEmpty()) equipment.put(slot.getName(), s.save());
            }
            data.put("equipment", equipment);
        }
        if (e instanceof ItemEntity item) data.put("item", item.getItem().save());
        return new ClientboundAddEntityPacket(e.getId(), e.getUUID(), e.getX(), e.getY(), e.getZ(), e.getXRot(), e.getYRot(), e.getType(), data);
    }

    /** The player-list entry announcing the player and its latency. */
    ClientboundPlayerInfoUpdatePacket infoPacket(ServerSidePlayer p) {
        return new ClientboundPlayerInfoUpdatePacket(List.of(new ClientboundPlayerInfoUpdatePacket.Entry(p.getUUID(), p.latency)));
    }

    void removeEntity(Entity e) {
        entities.remove(e.getId());
        send(new ClientboundRemoveEntitiesPacket(e.getId()));
    }

    void sendEquipment(LivingEntity l) {
        List<Map.Entry<EquipmentSlot, ItemStack>> slots = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) slots.add(Map.entry(slot, l.getItemBySlot(slot).copy()));
        send(new ClientboundSetEquipmentPacket(l.getId(), slots));
    }

    void sendInventory() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack s : player.inventoryMenu.getItems()) items.add(s.copy());
        send(new ClientboundContainerSetContentPacket(0, player.inventoryMenu.incrementStateId(), items, ItemStack.EMPTY));
    }

    /** Moves the client's player to a position (the client must confirm before its moves count again). */
    void teleport(Vec3 pos, float yRot, float xRot) {
        player.snapTo(pos.x, pos.y, pos.z, yRot, xRot);
        player.fallDistance = 0;
        player.awaitingTeleport = ++teleportIds;
        send(new ClientboundPlayerPositionPacket(teleportIds, pos, Vec3.ZERO, yRot, xRot));
    }

    /** Brings a dead player back at the world's spawn with full health. */
    void respawn() {
        WorldFile.PlayerEntry pe = world.player;
        player.setHealth(player.getMaxHealth());
        player.setAbsorptionAmount(0);
        player.setFoodLevel(20);
        player.fallFlying = false;
        send(new ClientboundSetHealthPacket(player.getHealth(), player.getFoodLevel(), 5));
        teleport(new Vec3(pe.pos[0], pe.pos[1], pe.pos[2]), pe.yaw, pe.pitch);
        log(player.getGameProfile().name() + " respawned");
    }

    GameType gameMode() {
        return player.gameMode();
    }

    void setGameMode(GameType mode) {
        player.setGameMode(mode);
        send(new ClientboundGameEventPacket(ClientboundGameEventPacket.CHANGE_GAME_MODE, mode.getId()));
        log("set " + player.getGameProfile().name() + "'s game mode to " + mode.getName());
    }

    // ------------------------------------------------------------------ damage

    /** The game's armour formula (no toughness): damage * (1 - min(20, max(armor / 5, armor - damage / 2)) / 25). */
    static float afterArmor(LivingEntity target, float damage) {
        float armor = target.getArmorValue();
        float reduction = Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / 2.0F));
        return damage * (1.0F - reduction / 25.0F);
    }

    /** Applies damage (absorption first), a totem pop when it would be lethal, or death. */
    void hurt(LivingEntity target, float amount, String cause) {
        hurt(target, amount, cause, false);
    }

    /**
     * Unlike the game, there is no invulnerability time after a hit, so every call applies its
     * full damage, and creative or spectator players are skipped even for /kill. A totem here only
     * sets health and absorption; the game's totem also gives status effects.
     */
    void hurt(LivingEntity target, float amount, String cause, boolean bypassArmor) {
        if (target instanceof Player p && (p.isCreative() || p.isSpectator()) || target.getHealth() <= 0) return;
        float damage = bypassArmor ? amount : afterArmor(target, amount);
        float absorbed = Math.min(target.getAbsorptionAmount(), damage);
        target.setAbsorptionAmount(target.getAbsorptionAmount() - absorbed);
        float health = target.getHealth() - (damage - absorbed);
        log(name(target) + " took " + PacketPrinter.num(damage) + " damage from " + cause + " (health " + PacketPrinter.num(Math.max(0, health)) + ")");
        send(new ClientboundEntityEventPacket(target.getId(), (byte) 2));
        if (health <= 0 && useTotem(target)) {
            target.setHealth(1);
            target.setAbsorptionAmount(8);
            send(new ClientboundEntityEventPacket(target.getId(), (byte) 35));
            log(name(target) + " popped a totem");
        } else {
            target.setHealth(health);
        }
        syncHealth(target);
        if (target.getHealth() <= 0) {
            log(name(target) + " died");
            send(new ClientboundEntityEventPacket(target.getId(), (byte) 3));
            if (target != player) corpses.put(target, gameTime + 20);
        }
    }

    private boolean useTotem(LivingEntity target) {
        // The game checks the main hand before the off hand; here the off hand is tried first, so
        // with totems in both hands the off-hand one is used.
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.OFFHAND, EquipmentSlot.MAINHAND}) {
            if (target.getItemBySlot(slot).is(Items.TOTEM_OF_UNDYING)) {
                target.setItemSlot(slot, ItemStack.EMPTY);
                if (target == player) sendInventory();
                else sendEquipment(target);
                return true;
            }
        }
        return false;
    }

    void syncHealth(LivingEntity target) {
        if (target == player) {
            send(new ClientboundSetHealthPacket(player.getHealth(), player.getFoodLevel(), 5));
        }
        CompoundTag v = new CompoundTag();
        v.putFloat("health", target.getHealth());
        v.putFloat("absorption", target.getAbsorptionAmount());
        send(new ClientboundSetEntityDataPacket(target.getId(), v));
    }

    /** An explosion (end crystal: power 6) hurting living entities and the player within 2 * power blocks. */
    void explode(Vec3 center, float power, String cause) {
        log(cause + " exploded at " + PacketPrinter.num(center.x) + ", " + PacketPrinter.num(center.y) + ", " + PacketPrinter.num(center.z));
        List<LivingEntity> targets = new ArrayList<>();
        targets.add(player);
        for (Entity e : entities.values()) if (e instanceof LivingEntity l) targets.add(l);
        for (LivingEntity l : targets) {
            // The game also scales impact by how much of the target the blast can see, and it
            // breaks blocks; here neither happens. So at 6 blocks from power 6, dist is 0.5,
            // impact 0.5 and damage (0.25 + 0.5) / 2 * 7 * 12 + 1 = 32.5 before armor.
            double dist = Math.sqrt(l.distanceToSqr(center)) / (power * 2.0);
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * power * 2.0 + 1.0);
            hurt(l, damage, cause);
        }
    }

    static String name(Entity e) {
        return e instanceof Player p ? p.getGameProfile().name() : e.getName().getString() + "#" + e.getId();
    }

    void openChest(BlockPos pos) {
        if (!(getBlockEntity(pos) instanceof BaseContainerBlockEntity be)) {
            log("no chest at " + pos.toShortString());
            return;
        }
        containerCounter = containerCounter % 100 + 1;
        ChestMenu menu = new ChestMenu(containerCounter, player.getInventory(), be, 3);
        player.containerMenu = menu;
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack s : menu.getItems()) items.add(s.copy());
        send(new ClientboundOpenScreenPacket(menu.containerId, 3, Component.literal("Chest")));
        send(new ClientboundContainerSetContentPacket(menu.containerId, menu.incrementStateId(), items, ItemStack.EMPTY));
        log("opened chest at " + pos.toShortString() + " as container " + menu.containerId);
    }

    // ------------------------------------------------------------------ console

    /** Starts the daemon thread that reads console commands from stdin (each runs on the client thread). */
    public synchronized void startConsole() {
        if (consoleStarted) return;
        consoleStarted = true;
        Thread t = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String cmd = line.trim();
                    if (!cmd.isEmpty()) Minecraft.getInstance().execute(() -> runCommand(cmd));
                }
            } catch (IOException e) {
                log("console closed: " + e.getMessage());
            }
        }, "StandIn Console");
        t.setDaemon(true);
        t.start();
    }

    /** Runs one console command (on the client thread). */
    public void runCommand(String line) {
        String[] a = line.trim().split("\\s+");
        String rest = line.trim().contains(" ") ? line.trim().substring(line.trim().indexOf(' ') + 1) : "";
        Minecraft mc = Minecraft.getInstance();
        try {
            switch (a[0].toLowerCase(Locale.ROOT)) {
                case "join" -> join();
                case "leave" -> {
                    if (player == null) log("not in a world");
                    else mc.disconnect();
                }
                case "quit" -> {
                    log("stopping");
                    mc.stop();
                }
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) mc.tick();
                    log("ran " + n + " ticks");
                }
                default -> {
                    if (player == null) {
                        log("not in a world (type join)");
                        return;
                    }
                    worldCommand(a, rest);
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            log("bad arguments for '" + a[0] + "': " + e.getMessage());
        }
        flush();
    }

    private void worldCommand(String[] a, String rest) {
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "entity-event" -> {
                int id = Integer.parseInt(a[1]);
                send(new ClientboundEntityEventPacket(id, Byte.parseByte(a[2])));
                log("entity event " + a[2] + " for entity " + id);
            }
            case "move-entity" -> {
                Entity e = needEntity(a[1]);
                if (e == null) return;
                double dx = Double.parseDouble(a[2]), dy = Double.parseDouble(a[3]), dz = Double.parseDouble(a[4]);
                e.setPos(e.getX() + dx, e.getY() + dy, e.getZ() + dz);
                send(new ClientboundMoveEntityPacket.Pos(e.getId(), ClientboundMoveEntityPacket.encode(dx),
                    ClientboundMoveEntityPacket.encode(dy), ClientboundMoveEntityPacket.encode(dz), e.onGround()));
                log("moved " + name(e) + " by " + a[2] + " " + a[3] + " " + a[4]);
            }
            case "teleport-entity" -> {
                Entity e = needEntity(a[1]);
                if (e == null) return;
                e.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                send(new ClientboundTeleportEntityPacket(e.getId(), e.position(), e.getYRot(), e.getXRot(), e.onGround()));
                log("teleported " + name(e) + " to " + a[2] + " " + a[3] + " " + a[4]);
            }
            case "motion" -> {
                int id = "self".equals(a[1]) ? player.getId() : Integer.parseInt(a[1]);
                Vec3 v = new Vec3(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                send(new ClientboundSetEntityMotionPacket(id, v));
                log("motion of entity " + id + " set to " + v);
            }
            case "time" -> {
                dayTime = Long.parseLong(a[1]);
                send(new ClientboundSetTimePacket(gameTime, dayTime, world.doDaylightCycle));
                log("time set to " + dayTime);
            }
            case "correct" -> {
                teleport(new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])), player.getYRot(), player.getXRot());
                log("corrected player position to " + a[1] + " " + a[2] + " " + a[3]);
            }
            case "spawn" -> {
                Entity e = createEntity(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), a.length > 5 ? a[5] : null);
                if (e == null) return;
                if (e instanceof ServerSidePlayer p) send(infoPacket(p));
                send(addPacket(e));
                log("spawned " + a[1] + " as entity " + e.getId() + " at " + a[2] + " " + a[3] + " " + a[4]);
            }
            case "remove" -> {
                Entity e = needEntity(a[1]);
                if (e == null) return;
                removeEntity(e);
                log("removed " + name(e));
            }
            case "setblock" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                BlockState state = state(a[4], Map.of());
                setBlock(pos, state);
                log("set " + pos.toShortString() + " to " + state);
            }
            case "health" -> {
                float value = Float.parseFloat(a[2]);
                LivingEntity target = "self".equals(a[1]) ? player : needEntity(a[1]) instanceof LivingEntity l ? l : null;
                if (target == null) {
                    log("not a living entity: " + a[1]);
                    return;
                }
                target.setHealth(value);
                syncHealth(target);
                log("health of " + name(target) + " set to " + PacketPrinter.num(target.getHealth()));
            }
            case "chat" -> {
                send(new ClientboundSystemChatPacket(Component.literal(rest), false));
                log("chat: " + rest);
            }
            case "kick" -> {
                String reason = rest.isEmpty() ? "Kicked by an operator" : rest;
                log("kicking " + player.getGameProfile().name() + ": " + reason);
                send(new ClientboundDisconnectPacket(Component.literal(reason)));
            }
            case "open-chest" -> openChest(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
            case "weather" -> setWeather(a[1]);
            case "gamemode" -> setGameMode(GameType.byName(a[1], player.gameMode()));
            case "entities" -> {
                for (Entity e : entities.values()) {
                    log("  #" + e.getId() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath() + " '" + name(e) + "' at "
                        + PacketPrinter.num(e.getX()) + " " + PacketPrinter.num(e.getY()) + " " + PacketPrinter.num(e.getZ()));
                }
                log("player #" + player.getId() + " at " + PacketPrinter.num(player.getX()) + " " + PacketPrinter.num(player.getY()) + " "
                    + PacketPrinter.num(player.getZ()));
            }
            default -> log("unknown command '" + a[0] + "' (join, leave, entity-event, move-entity, teleport-entity, motion, time, correct, spawn, remove, "
                + "setblock, health, chat, kick, open-chest, tick, weather, gamemode, entities, quit)");
        }
    }

    private Entity needEntity(String idText) {
        if ("self".equals(idText)) return player;
        Entity e = entities.get(Integer.parseInt(idText));
        if (e == null) log("no entity " + idText);
        return e;
    }

    void setWeather(String kind) {
        boolean rain = !"clear".equals(kind);
        boolean thunder = "thunder".equals(kind);
        if (rain != raining) send(new ClientboundGameEventPacket(rain ? ClientboundGameEventPacket.START_RAINING : ClientboundGameEventPacket.STOP_RAINING, 0));
        send(new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, rain ? 1 : 0));
        send(new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, thunder ? 1 : 0));
        raining = rain;
        thundering = thunder;
        log("weather set to " + kind);
    }
}
