// Stand-in for Minecraft's GameType (not the real game): the four game modes.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0, "survival"),
    CREATIVE(1, "creative"),
    ADVENTURE(2, "adventure"),
    SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static GameType byName(String name, GameType fallback) {
        // Matches ignoring case; the game's lookup is case-sensitive.
        for (GameType t : values()) if (t.name.equalsIgnoreCase(name)) return t;
        return fallback;
    }
}
