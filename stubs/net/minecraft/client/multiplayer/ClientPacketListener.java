// Stand-in for Minecraft's ClientPacketListener (not the real game): applies packets from the stand-in server to the client world and sends the client's packets.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.common.custom.BrandPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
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
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.Vec3;

/**
 * Every received packet enters through handlePacket, which dispatches it to the matching handler.
 * handleLogin has to come first, because it builds the level, game mode and local player that most
 * later handlers use through the shared Minecraft object. Packets this class sends all go through
 * send.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private final GameProfile localGameProfile;
    /**
     * Registries stay empty here; the game fills them from the registry data the server sends
     * before play.
     */
    private final RegistryAccess.Frozen registryAccess = RegistryAccess.EMPTY;
    private ClientLevel level;
    private String serverBrand;
    private int serverChunkRadius = 4;
    private final Map<UUID, PlayerInfo> playerInfoMap = new HashMap<>();

    public ClientPacketListener(Minecraft minecraft, Connection connection, GameProfile localGameProfile) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.localGameProfile = localGameProfile;
        connection.setListener(this);
    }

    public Connection getConnection() {
        return connection;
    }

    public GameProfile getLocalGameProfile() {
        return localGameProfile;
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public ClientLevel getLevel() {
        return level;
    }

    /** Brand the server announced on the "minecraft:brand" channel (e.g. "vanilla", "paper"), or null before it arrived. */
    public String serverBrand() {
        return serverBrand;
    }

    public int getServerChunkRadius() {
        return serverChunkRadius;
    }

    /** The player-list entry of that player, or null when the server has not listed them. */
    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfoMap.get(id);
    }

    // ---- sending ----

    public void send(Packet<?> packet) {
        connection.send(packet);
    }

    public void sendChat(String message) {
        send(new ServerboundChatPacket(message));
    }

    public void sendCommand(String command) {
        send(new ServerboundChatCommandPacket(command));
    }

    // ---- receiving ----

    /** Single entry for every received packet: applies it through its handler. */
    @SuppressWarnings("unchecked")
    public void handlePacket(Packet<?> packet) {
        ((Packet<ClientGamePacketListener>) packet).handle(this);
    }

    @Override
    public void handleLogin(ClientboundLoginPacket p) {
        serverChunkRadius = p.chunkRadius();
        level = new ClientLevel(this, p.dimension());
        minecraft.level = level;
        MultiPlayerGameMode gameMode = new MultiPlayerGameMode(minecraft, this);
        minecraft.gameMode = gameMode;
        LocalPlayer player = gameMode.createPlayer(level);
        player.setId(p.playerId());
        minecraft.player = player;
        gameMode.setLocalMode(p.gameType());
        level.addEntity(player);
        if (minecraft.screen != null) minecraft.setScreen(null);
    }

    @Override
    public void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket p) {
        LevelChunk chunk = new LevelChunk(level, new net.minecraft.world.level.ChunkPos(p.getX(), p.getZ()));
        LevelChunkSection[] src = p.getSections();
        System.arraycopy(src, 0, chunk.getSections(), 0, Math.min(src.length, chunk.getSections().length));
        chunk.recountLightSources();
        for (CompoundTag tag : p.getBlockEntities()) {
            BlockPos pos = new BlockPos(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0));
            BlockEntity be = BlockEntity.loadStatic(pos, chunk.getBlockState(pos), tag);
            if (be != null) chunk.setBlockEntity(be);
        }
        level.setChunk(chunk);
    }

    @Override
    public void handleForgetLevelChunk(ClientboundForgetLevelChunkPacket p) {
        level.unload(p.pos().x(), p.pos().z());
    }

    @Override
    public void handleBlockUpdate(ClientboundBlockUpdatePacket p) {
        level.setBlock(p.getPos(), p.getBlockState(), 19);
    }

    @Override
    public void handleAddEntity(ClientboundAddEntityPacket p) {
        // The add packet carries name, item and equipment in a compound tag here; the game's add
        // packet has no such tag, and entities get that state from later data and equipment
        // packets.
        CompoundTag data = p.getData() == null ? new CompoundTag() : p.getData();
        Entity entity;
        // A player's profile is built from the packet's UUID and the tag's name, with Player as
        // the default; the game takes it from the player-list entry and does not spawn players it
        // has not listed.
        if (p.getType() == EntityType.PLAYER) {
            entity = new RemotePlayer(level, new GameProfile(p.getUUID(), data.getStringOr("name", "Player")));
        } else {
            entity = p.getType().create(level);
            if (entity == null) return;
            data.getString("name").ifPresent(n -> entity.setCustomName(Component.literal(n)));
        }
        entity.setId(p.getId());
        entity.setUUID(p.getUUID());
        entity.snapTo(p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot());
        if (entity instanceof ItemEntity item) item.setItem(ItemStack.parse(data.getCompoundOrEmpty("item")));
        if (entity instanceof LivingEntity living) {
            applyEntityData(living, data);
            CompoundTag equipment = data.getCompoundOrEmpty("equipment");
            for (String slot : equipment.keySet()) {
                living.setItemSlot(EquipmentSlot.byName(slot), ItemStack.parse(equipment.getCompoundOrEmpty(slot)));
            }
        }
        level.addEntity(entity);
    }

    @Override
    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket p) {
        p.getEntityIds().forEach(id -> level.removeEntity(id, Entity.RemovalReason.DISCARDED));
    }

    @Override
    public void handleMoveEntity(ClientboundMoveEntityPacket p) {
        Entity e = p.getEntity(level);
        if (e == null || e == minecraft.player) return;
        if (p.hasPosition()) {
            // Positions are set at once here, while the game interpolates moves and teleports of
            // other entities over the following ticks.
            e.setPos(e.getX() + p.getXa() / 4096.0, e.getY() + p.getYa() / 4096.0, e.getZ() + p.getZa() / 4096.0);
        }
        if (p.hasRotation()) {
            e.setYRot(p.getYRot());
            e.setXRot(p.getXRot());
        }
        e.setOnGround(p.isOnGround());
    }

    @Override
    public void handleTeleportEntity(ClientboundTeleportEntityPacket p) {
        Entity e = level.getEntity(p.id());
        if (e == null) return;
        e.setPos(p.position());
        e.setYRot(p.yRot());
        e.setXRot(p.xRot());
        e.setOnGround(p.onGround());
    }

    @Override
    public void handleEntityEvent(ClientboundEntityEventPacket p) {
        Entity e = p.getEntity(level);
        if (e != null) e.handleEntityEvent(p.getEventId());
    }

    @Override
    public void handleSetEntityMotion(ClientboundSetEntityMotionPacket p) {
        Entity e = level.getEntity(p.id());
        if (e != null) e.lerpMotion(p.movement().x, p.movement().y, p.movement().z);
    }

    @Override
    public void handleSetEntityData(ClientboundSetEntityDataPacket p) {
        Entity e = level.getEntity(p.id());
        // Entity data arrives as a named compound tag here, not as the game's list of synchronized
        // data values.
        if (e != null) applyEntityData(e, p.values());
    }

    private static void applyEntityData(Entity e, CompoundTag v) {
        if (e instanceof LivingEntity living) {
            v.getFloat("max_health").ifPresent(living::setMaxHealth);
            v.getFloat("health").ifPresent(living::setHealth);
            v.getFloat("absorption").ifPresent(living::setAbsorptionAmount);
        }
        if (e instanceof Player player) v.getString("game_mode").ifPresent(m -> player.setGameMode(GameType.byName(m, GameType.SURVIVAL)));
        v.getBoolean("sprinting").ifPresent(e::setSprinting);
        v.getBoolean("shift").ifPresent(e::setShiftKeyDown);
        v.getBoolean("fall_flying").ifPresent(e::setFallFlyingFlag);
        v.getBoolean("invisible").ifPresent(e::setInvisible);
        v.getBoolean("no_gravity").ifPresent(e::setNoGravity);
    }

    @Override
    public void handleSetEquipment(ClientboundSetEquipmentPacket p) {
        Entity e = level.getEntity(p.entity());
        if (!(e instanceof LivingEntity living)) return;
        for (Map.Entry<EquipmentSlot, ItemStack> entry : p.slots()) living.setItemSlot(entry.getKey(), entry.getValue());
    }

    @Override
    public void handleSetTime(ClientboundSetTimePacket p) {
        level.setTimeFromServer(p.gameTime(), p.dayTime(), p.tickDayTime());
    }

    /** Position correction: places the player, confirms with the teleport id, then reports the new position. */
    @Override
    public void handleMovePlayer(ClientboundPlayerPositionPacket p) {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        Vec3 pos = p.position();
        player.snapTo(pos.x, pos.y, pos.z, p.yRot(), p.xRot());
        player.setDeltaMovement(p.deltaMovement());
        player.fallDistance = 0;
        send(new ServerboundAcceptTeleportationPacket(p.id()));
        send(new ServerboundMovePlayerPacket.PosRot(pos.x, pos.y, pos.z, p.yRot(), p.xRot(), false, false));
        player.rememberSentPosition();
    }

    @Override
    public void handleSystemChat(ClientboundSystemChatPacket p) {
        // Overlay messages are printed to standard output instead of showing on the action bar.
        if (p.overlay()) System.out.println("[ACTIONBAR] " + p.content().getString());
        else minecraft.gui.getChat().addMessage(p.content());
    }

    @Override
    public void handleSetHealth(ClientboundSetHealthPacket p) {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        if (p.health() < player.getHealth()) player.hurtTime = 10;
        player.setHealth(p.health());
        player.setFoodLevel(p.food());
        // The death screen opens here as soon as health reaches zero; the game opens it from the
        // combat-kill packet instead.
        if (player.isDeadOrDying() && !(minecraft.screen instanceof DeathScreen)) minecraft.setScreen(new DeathScreen(null, false));
    }

    @Override
    public void handleGameEvent(ClientboundGameEventPacket p) {
        // Only weather and game-mode events are handled; other event types that the game reacts to
        // are ignored.
        ClientboundGameEventPacket.Type t = p.getEvent();
        if (t == ClientboundGameEventPacket.START_RAINING) level.setRainLevel(1);
        else if (t == ClientboundGameEventPacket.STOP_RAINING) {
            level.setRainLevel(0);
            level.setThunderLevel(0);
        } else if (t == ClientboundGameEventPacket.RAIN_LEVEL_CHANGE) level.setRainLevel(p.getParam());
        else if (t == ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE) level.setThunderLevel(p.getParam());
        else if (t == ClientboundGameEventPacket.CHANGE_GAME_MODE) {
            minecraft.gameMode.setLocalMode(GameType.values()[(int) p.getParam()]);
        }
    }

    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket p) {
        LocalPlayer player = minecraft.player;
        // Every opened screen becomes a chest menu with the sent row count; the game builds the
        // menu and screen for the menu type the server names.
        ChestMenu menu = new ChestMenu(p.containerId(), player.getInventory(), new SimpleContainer(p.rows() * 9), p.rows());
        player.containerMenu = menu;
        minecraft.setScreen(new ContainerScreen(menu, p.title()));
    }

    @Override
    public void handleContainerContent(ClientboundContainerSetContentPacket p) {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        if (p.containerId() == 0) player.inventoryMenu.initializeContents(p.stateId(), p.items(), p.carriedItem());
        else if (p.containerId() == player.containerMenu.containerId) player.containerMenu.initializeContents(p.stateId(), p.items(), p.carriedItem());
    }

    @Override
    public void handleContainerClose(ClientboundContainerClosePacket p) {
        LocalPlayer player = minecraft.player;
        if (player != null) player.clientSideCloseContainer();
    }

    @Override
    public void handleSetHeldSlot(ClientboundSetHeldSlotPacket p) {
        if (minecraft.player != null) minecraft.player.getInventory().setSelectedSlot(p.slot());
    }

    @Override
    public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket p) {
        for (ClientboundPlayerInfoUpdatePacket.Entry e : p.entries()) {
            playerInfoMap.computeIfAbsent(e.profileId(), id -> new PlayerInfo()).setLatency(e.latency());
        }
    }

    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket p) {
        if (p.payload() instanceof BrandPayload brand) serverBrand = brand.brand();
    }

    @Override
    public void handleDisconnect(ClientboundDisconnectPacket p) {
        connection.disconnect(p.reason());
    }

    /** The connection is closed: leave the world and show why. */
    public void onDisconnect(Component reason) {
        minecraft.disconnect();
        minecraft.setScreen(new DisconnectedScreen(new TitleScreen(), Component.literal("Disconnected"), reason));
    }
}
