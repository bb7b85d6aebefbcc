// Stand-in for the mod loader's Mixin start-up (not the real loader): boots the real Mixin library with the mixin
// configs named in every fabric.mod.json and runs its transformer on the classes MixinClassLoader defines.
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mixin starts lazily, when MixinClassLoader defines its first class (the launcher's Main, or the first test class):
 * MixinBootstrap.init(), one Mixins.addConfiguration per {@code mixins} entry of each fabric.mod.json, then the phases
 * INIT and DEFAULT. Injector failures are fatal: the configs say {@code "required": true} and
 * {@code "injectors": {"defaultRequire": 1}}, and {@code mixin.debug.countInjections} is on unless set otherwise,
 * so a missing injection target stops the class load (and the start) with Mixin's error.
 */
final class MixinSetup {
    private static volatile IMixinTransformer transformer;
    private static volatile boolean starting;
    private static Throwable failure;

    private MixinSetup() {
    }

    static byte[] transform(String name, byte[] bytes) {
        IMixinTransformer t = transformer;
        if (t == null) t = start();
        // classes Mixin itself needs while it starts are defined untransformed
        return t == null ? bytes : t.transformClassBytes(name, name, bytes);
    }

    private static synchronized IMixinTransformer start() {
        if (failure != null) throw new IllegalStateException("Mixin failed to start", failure);
        if (transformer != null || starting) return transformer;
        starting = true;
        try {
            transformer = boot();
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        }
        return transformer;
    }

    private static IMixinTransformer boot() {
        if (System.getProperty("mixin.debug.countInjections") == null) System.setProperty("mixin.debug.countInjections", "true");

        MixinBootstrap.init();
        Map<String, String> configs = mixinConfigs();
        configs.keySet().forEach(Mixins::addConfiguration);
        for (Config config : Mixins.getConfigs()) {
            String modId = configs.get(config.getName());
            if (modId == null) continue;
            config.getConfig().decorate(FabricUtil.KEY_MOD_ID, modId);
            config.getConfig().decorate(FabricUtil.KEY_COMPATIBILITY, FabricUtil.COMPATIBILITY_LATEST);
        }
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer t = StandinMixinService.transformer();
        if (t == null) throw new IllegalStateException("Mixin did not offer a transformer factory to " + StandinMixinService.class.getName());
        return t;
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method m = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            m.setAccessible(true);
            m.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot move Mixin to phase " + phase, e);
        }
    }

    /** Mixin config name → id of the mod whose fabric.mod.json names it. */
    private static Map<String, String> mixinConfigs() {
        Map<String, String> configs = new LinkedHashMap<>();
        try {
            Enumeration<URL> files = MixinClassLoader.get().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                JsonObject mod;
                try (InputStream in = files.nextElement().openStream()) {
                    mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                if (!mod.has("mixins")) continue;
                for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString();
                    configs.put(name, mod.has("id") ? mod.get("id").getAsString() : "(unknown)");
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return configs;
    }
}
