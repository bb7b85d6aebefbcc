package meteordevelopment.meteorclient.utils.world.downloader;

import static meteordevelopment.meteorclient.HuntressClient.mc;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.GameType;

/**
 * Writes {@code level.dat}, the gzipped NBT file that makes a folder of region files open as a
 * singleplayer world: a root compound holding the "Data" compound, as the game writes it.
 */
public final class LevelDatWriter {
    public static final int DATA_VERSION = 4788;
    public static final String VERSION_NAME = "1.21.11";

    private LevelDatWriter() {}

    /**
     * Writes {@code <worldDir>/level.dat} from the current client state (spawn at the player,
     * time, weather, game mode). Failures are logged, never thrown.
     */
    public static void write(Path worldDir, String levelName) {
        try {
            Files.createDirectories(worldDir);
            NbtIo.writeCompressed(build(levelName), worldDir.resolve("level.dat"));
        } catch (IOException | RuntimeException e) {
            HuntressClient.LOG.error("Failed to write level.dat in {}", worldDir, e);
        }
    }

    static CompoundTag build(String levelName) {
        CompoundTag data = new CompoundTag();
        data.putInt("DataVersion", DATA_VERSION);
        data.putInt("version", 19133);

        CompoundTag version = new CompoundTag();
        version.putInt("Id", DATA_VERSION);
        version.putString("Name", VERSION_NAME);
        version.putString("Series", "main");
        version.putBoolean("Snapshot", false);
        data.put("Version", version);

        data.putString("LevelName", levelName);
        data.putLong("LastPlayed", System.currentTimeMillis());
        data.putBoolean("initialized", true);
        data.putBoolean("allowCommands", true);
        data.putBoolean("hardcore", false);
        data.putByte("Difficulty", (byte) 2);
        data.putBoolean("DifficultyLocked", false);

        int spawnX = 0, spawnY = 64, spawnZ = 0;
        GameType gameType = GameType.SURVIVAL;
        if (mc != null && mc.player != null) {
            spawnX = mc.player.blockPosition().getX();
            spawnY = mc.player.blockPosition().getY();
            spawnZ = mc.player.blockPosition().getZ();
            if (mc.player.gameMode() != null) gameType = mc.player.gameMode();
        }
        data.putInt("SpawnX", spawnX);
        data.putInt("SpawnY", spawnY);
        data.putInt("SpawnZ", spawnZ);
        data.putFloat("SpawnAngle", 0f);
        data.putInt("GameType", gameType.getId());

        long time = 0, dayTime = 6000;
        boolean raining = false, thundering = false;
        if (mc != null && mc.level != null) {
            time = mc.level.getGameTime();
            dayTime = mc.level.getDayTime();
            raining = mc.level.isRaining();
            thundering = mc.level.isThundering();
        }
        data.putLong("Time", time);
        data.putLong("DayTime", dayTime);
        data.putBoolean("raining", raining);
        data.putInt("rainTime", 0);
        data.putBoolean("thundering", thundering);
        data.putInt("thunderTime", 0);
        data.putInt("clearWeatherTime", 0);
        data.putInt("WanderingTraderSpawnDelay", 24000);
        data.putInt("WanderingTraderSpawnChance", 25);

        data.put("GameRules", new CompoundTag());
        data.put("DataPacks", dataPacks());
        data.put("WorldGenSettings", worldGenSettings());

        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        return root;
    }

    private static CompoundTag dataPacks() {
        CompoundTag packs = new CompoundTag();
        ListTag enabled = new ListTag();
        enabled.add(StringTag.valueOf("vanilla"));
        packs.put("Enabled", enabled);
        packs.put("Disabled", new ListTag());
        return packs;
    }

    /**
     * Downloaded chunks are all there is, so new chunks generate as empty void (a flat world with no layers).
     */
    private static CompoundTag worldGenSettings() {
        CompoundTag settings = new CompoundTag();
        settings.putLong("seed", 0L);
        settings.putBoolean("generate_features", false);
        settings.putBoolean("bonus_chest", false);

        CompoundTag dimensions = new CompoundTag();
        dimensions.put("minecraft:overworld", voidDimension("minecraft:overworld"));
        dimensions.put("minecraft:the_nether", voidDimension("minecraft:the_nether"));
        dimensions.put("minecraft:the_end", voidDimension("minecraft:the_end"));
        settings.put("dimensions", dimensions);
        return settings;
    }

    private static CompoundTag voidDimension(String type) {
        CompoundTag flat = new CompoundTag();
        flat.put("layers", new ListTag());
        flat.putString("biome", "minecraft:the_void");
        flat.putBoolean("features", false);
        flat.putBoolean("lakes", false);

        CompoundTag generator = new CompoundTag();
        generator.putString("type", "minecraft:flat");
        generator.put("settings", flat);

        CompoundTag dim = new CompoundTag();
        dim.putString("type", type);
        dim.put("generator", generator);
        return dim;
    }
}
