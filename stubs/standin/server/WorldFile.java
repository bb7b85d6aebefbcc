// Stand-in host part (not Minecraft): the world file the stand-in server reads (JSON, see /work/dev/worldfile.md).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorldFile {
    public String name = "World";
    public String brand = "vanilla";
    public String dimension = "minecraft:overworld";
    public long seed;
    public long time = 1000;
    public boolean doDaylightCycle = true;
    public String weather = "clear";
    public int viewDistance = 4;
    public int worldRadius = 8;
    public List<Layer> layers = new ArrayList<>();
    public List<Fill> fills = new ArrayList<>();
    public List<BlockEntry> blocks = new ArrayList<>();
    public List<Chest> chests = new ArrayList<>();
    public PlayerEntry player = new PlayerEntry();
    public List<EntityEntry> entities = new ArrayList<>();

    public static WorldFile read(Path path) throws IOException {
        try (Reader r = Files.newBufferedReader(path)) {
            WorldFile w = GSON.fromJson(r, WorldFile.class);
            if (w == null) throw new IOException("empty world file");
            return w;
        }
    }

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static class Layer {
        public String block = "stone";
        public int height = 1;
    }

    public static class Fill {
        public int[] from;
        public int[] to;
        public String block = "air";
        public Map<String, String> properties = new LinkedHashMap<>();
    }

    public static class BlockEntry {
        public int[] pos;
        public String block = "stone";
        public Map<String, String> properties = new LinkedHashMap<>();
    }

    public static class Chest {
        public int[] pos;
        public String block = "chest";
        public String facing = "north";
        public List<Stack> items = new ArrayList<>();
    }

    public static class Stack {
        public int slot = -1;
        public String id = "air";
        public int count = 1;
        public int damage;
        public String name;
    }

    public static class PlayerEntry {
        public String name = "Player";
        public String uuid;
        public double[] pos = {0.5, 64, 0.5};
        public float yaw;
        public float pitch;
        public float health = 20;
        public int food = 20;
        public String gameMode = "survival";
        public int selectedSlot;
        public int ping;
        public List<Stack> inventory = new ArrayList<>();
    }

    public static class EntityEntry {
        public String type = "zombie";
        public String name;
        public double[] pos = {0, 64, 0};
        public float yaw;
        public float pitch;
        public Float health;
        public Float maxHealth;
        public float absorption;
        public Map<String, Stack> equipment = new LinkedHashMap<>();
        public Stack item;
        public int ping;
    }
}
