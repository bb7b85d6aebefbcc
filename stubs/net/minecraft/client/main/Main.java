// Stand-in for Minecraft's client launcher plus the mod loader's start-up (not the real game): reads fabric.mod.json,
// runs the mod's client entrypoints, starts the stand-in server's console, then the stand-in game loop.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import standin.server.StandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * {@code java -Djava.system.class.loader=standin.loader.MixinClassLoader -cp ... net.minecraft.client.main.Main
 * [--gameDir DIR] [--world FILE] [--width W] [--height H]}. The mixins named in fabric.mod.json are applied by {@code standin.loader.MixinClassLoader}.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        parseArgs(args);
        initMods();
        StandInServer.get().startConsole();
        Minecraft.getInstance().run();
    }

    /** Sets the system properties {@code standin.gameDir} (default {@code run}) and {@code standin.world} from the arguments. */
    public static void parseArgs(String[] args) {
        String gameDir = System.getProperty("standin.gameDir", "run");
        for (int i = 0; i < args.length; i++) {
            String value = i + 1 < args.length ? args[i + 1] : null;
            switch (args[i]) {
                case "--gameDir" -> gameDir = require(args[i], value);
                case "--world" -> System.setProperty("standin.world", require(args[i], value));
                case "--width", "--height" -> System.setProperty("standin." + args[i].substring(2), require(args[i], value));
                default -> {
                    System.err.println("Unknown argument: " + args[i]);
                    continue;
                }
            }
            i++;
        }
        System.setProperty("standin.gameDir", gameDir);
    }

    /** Creates every {@code entrypoints.client} class of every fabric.mod.json on the class path and calls onInitializeClient(). */
    public static void initMods() throws Exception {
        for (String name : clientEntrypoints()) {
            Class<?> klass = Class.forName(name, true, Main.class.getClassLoader());
            ClientModInitializer init = (ClientModInitializer) klass.getDeclaredConstructor().newInstance();
            init.onInitializeClient();
        }
    }

    static List<String> clientEntrypoints() throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> files = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            JsonObject mod;
            try (InputStream in = files.nextElement().openStream()) {
                mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has("client")) continue;
            for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                names.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
            }
        }
        return names;
    }

    private static String require(String option, String value) {
        if (value == null) throw new IllegalArgumentException(option + " needs a value");
        return value;
    }
}
