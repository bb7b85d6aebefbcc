package meteordevelopment.meteorclient.systems.themes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import meteordevelopment.meteorclient.HuntressClient;

/**
 * Pure file IO for theme JSON documents. No RenderSystem, no game state.
 */
public final class ThemeFiles {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ThemeFiles() {}

    /** Returns the {@code themes} folder inside the client folder, creating it if missing. */
    public static Path themesDir() {
        // Runs on every pathFor call. If the folder cannot be created, the failure is only logged
        // and the path is still returned, so the following file operation is what throws.
        Path dir = HuntressClient.FOLDER.toPath().resolve("themes");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            HuntressClient.LOG.error("Failed to create themes directory at {}: {}", dir, e.getMessage());
        }
        return dir;
    }

    public static Path pathFor(String name) {
        // The name is used as the file stem unchanged, so "ice-blue" maps to themes/ice-blue.json.
        return themesDir().resolve(name + ".json");
    }

    /** Sorted list of all theme names (filenames minus the .json suffix). */
    public static List<String> listNames() {
        Path dir = themesDir();
        try (Stream<Path> s = Files.list(dir)) {
            List<String> out = new ArrayList<>();
            s.filter(p -> p.toString().endsWith(".json"))
                .forEach(p -> {
                    String fn = p.getFileName().toString();
                    // 5 is the length of ".json", so "ice-blue.json" becomes "ice-blue".
                    out.add(fn.substring(0, fn.length() - 5));
                });
            Collections.sort(out);
            return out;
        } catch (IOException e) {
            // An unreadable folder yields an empty immutable list instead of an error.
            return Collections.emptyList();
        }
    }

    /** Load a theme by name. Throws {@link IOException} on missing/malformed file. */
    public static ThemeData load(String name) throws IOException {
        Path p = pathFor(name);
        String json = Files.readString(p);
        ThemeData t = GSON.fromJson(json, ThemeData.class);
        // Gson returns null for empty input. Turning that into an IOException means callers never
        // receive a null theme.
        if (t == null) throw new IOException("Empty/invalid theme JSON: " + name);
        return t;
    }

    public static void save(String name, ThemeData data) throws IOException {
        // Replaces any existing file of that name.
        Files.writeString(pathFor(name), GSON.toJson(data));
    }

    public static void delete(String name) throws IOException {
        Files.deleteIfExists(pathFor(name));
    }

    public static boolean exists(String name) {
        return Files.exists(pathFor(name));
    }
}
