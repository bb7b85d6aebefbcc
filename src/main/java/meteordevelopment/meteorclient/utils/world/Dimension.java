package meteordevelopment.meteorclient.utils.world;

/**
 * The three vanilla dimensions.
 */
public enum Dimension {
    Overworld,
    Nether,
    End;

    /**
     * From a dimension key or id ("minecraft:the_nether", "ResourceKey[… / minecraft:the_end]");
     * anything else is the overworld.
     */
    public static Dimension of(String key) {
        if (key == null) return Overworld;
        if (key.contains("the_nether")) return Nether;
        if (key.contains("the_end")) return End;
        return Overworld;
    }
}
