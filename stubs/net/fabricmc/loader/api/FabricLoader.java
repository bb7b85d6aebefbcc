// Stand-in for the Fabric mod loader's API (the loader is not served): game and config folders of the stand-in host.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The folder given by --gameDir (system property {@code standin.gameDir}, default {@code run}). */
    public Path getGameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath().normalize();
    }

    /** gameDir/config, created when missing. */
    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }
}
