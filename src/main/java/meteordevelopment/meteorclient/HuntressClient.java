package meteordevelopment.meteorclient;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.events.meteor.KeyAction;
import meteordevelopment.meteorclient.events.meteor.KeyEvent;
import meteordevelopment.meteorclient.events.meteor.wizard.WizardServerTypeSelected;
import meteordevelopment.meteorclient.events.meteor.wizard.WizardSkillLevelSelected;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.screens.CommandPaletteScreen;
import meteordevelopment.meteorclient.gui.screens.HuntressTitleScreen;
import meteordevelopment.meteorclient.gui.screens.wizard.FirstLaunchWizard;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.tabs.builtin.ModulesTab;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.combat.SuicideGuard;
import meteordevelopment.meteorclient.systems.config.Config;
import meteordevelopment.meteorclient.systems.favorites.Favorites;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.keybinds.KeybindProfiles;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.onboarding.OnboardingState;
import meteordevelopment.meteorclient.systems.profiles.PresetPack;
import meteordevelopment.meteorclient.systems.profiles.Profiles;
import meteordevelopment.meteorclient.systems.proxies.Proxies;
import meteordevelopment.meteorclient.systems.themes.ThemeManager;
import meteordevelopment.meteorclient.systems.waypoints.Waypoints;
import meteordevelopment.meteorclient.utils.PostInit;
import meteordevelopment.meteorclient.utils.PreInit;
import meteordevelopment.meteorclient.utils.combat.CombatArbiter;
import meteordevelopment.meteorclient.utils.coordination.ModuleCoordinator;
import meteordevelopment.meteorclient.utils.misc.SessionStats;
import meteordevelopment.meteorclient.utils.prediction.PredictionEngine;
import meteordevelopment.orbit.EventBus;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.IEventBus;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: sets up the event bus, the systems and the init hooks.
 */
public class HuntressClient implements ClientModInitializer {
    public static final String MOD_ID = "huntress";
    public static final Logger LOG = LoggerFactory.getLogger("Huntress");
    public static final IEventBus EVENT_BUS = new EventBus();
    public static final File FOLDER = new File(FabricLoader.getInstance().getGameDir().toFile(), MOD_ID);

    public static Minecraft mc;

    /** Classes whose {@code public static void init()} carries {@link PreInit} or {@link PostInit}. */
    private static final List<Class<?>> INIT_CLASSES = List.of(CombatArbiter.class, PredictionEngine.class, ModuleCoordinator.class);

    private static boolean initialized;
    private boolean wizardChecked;

    @Override
    public void onInitializeClient() {
        if (initialized) {
            LOG.warn("Huntress is already initialized");
            return;
        }
        initialized = true;
        long start = System.currentTimeMillis();
        LOG.info("Initializing Huntress in {}", FOLDER);

        mc = Minecraft.getInstance();
        if (!FOLDER.isDirectory() && !FOLDER.mkdirs()) LOG.warn("Could not create {}", FOLDER);

        int pre = runInit(PreInit.class);
        LOG.info("Ran {} pre-init hooks", pre);

        Systems.add(new Config());
        Systems.add(new Modules());
        Systems.add(new Friends());
        Systems.add(new Profiles());
        Systems.add(new Proxies());
        Systems.add(new Waypoints());
        Systems.add(new SuicideGuard());
        Systems.add(new ThemeManager());
        Systems.add(new Favorites());
        Systems.add(new OnboardingState());
        Systems.add(new KeybindProfiles());
        Systems.add(new Hud());
        LOG.info("Registered {} systems, {} modules", Systems.getAll().size(), Modules.get().getAll().size());

        Systems.load();
        Systems.init();
        LOG.info("Loaded and initialized systems");

        GuiThemes.init();
        Commands.init();
        SessionStats.get();

        int post = runInit(PostInit.class);
        LOG.info("Ran {} post-init hooks", post);

        EVENT_BUS.subscribe(this);
        Runtime.getRuntime().addShutdownHook(new Thread(HuntressClient::save, "Huntress save"));

        LOG.info("Huntress initialized in {} ms", System.currentTimeMillis() - start);
    }

    /** Saves every system and the GUI themes; runs when the JVM exits. */
    public static void save() {
        LOG.info("Saving");
        Systems.save();
        GuiThemes.save();
    }

    private static int runInit(Class<? extends Annotation> annotation) {
        int count = 0;
        for (Class<?> klass : INIT_CLASSES) {
            for (Method method : klass.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(annotation)) continue;
                if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0) {
                    throw new IllegalStateException("@" + annotation.getSimpleName() + " method must be static with no parameters: " + method);
                }
                try {
                    method.setAccessible(true);
                    method.invoke(null);
                    count++;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Failed to run " + klass.getSimpleName() + "." + method.getName(), e);
                }
            }
        }
        return count;
    }

    // Client keys the first-launch wizard advertises: Right Shift opens the click GUI, Ctrl+K the command palette.
    @EventHandler
    private void onKey(KeyEvent event) {
        if (event.action != KeyAction.Press || mc.screen != null) return;
        if (event.key == GLFW.GLFW_KEY_RIGHT_SHIFT) {
            ModulesTab modules = Tabs.get(ModulesTab.class);
            if (modules == null) return;
            modules.openScreen(GuiThemes.get());
            event.cancel();
        } else if (event.key == GLFW.GLFW_KEY_K && (event.modifiers & GLFW.GLFW_MOD_CONTROL) != 0) {
            mc.setScreen(new CommandPaletteScreen());
            event.cancel();
        }
    }

    // Shows the first-launch wizard over the title screen once, until it is completed or skipped.
    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (wizardChecked || !(mc.screen instanceof HuntressTitleScreen)) return;
        wizardChecked = true;
        OnboardingState onboarding = OnboardingState.get();
        if (onboarding != null && onboarding.shouldShow()) mc.setScreen(new FirstLaunchWizard());
    }

    // The wizard's server type and skill level apply the matching preset; other choices apply none.
    @EventHandler
    private void onWizardServerType(WizardServerTypeSelected event) {
        if (event.type.equals("Anarchy")) PresetPack.applyPreset(PresetPack.Preset.ANARCHY);
        if (event.type.equals("CPvP")) PresetPack.applyPreset(PresetPack.Preset.CRYSTAL_PVP);
    }

    @EventHandler
    private void onWizardSkillLevel(WizardSkillLevelSelected event) {
        if (event.level.equals("Legit")) PresetPack.applyPreset(PresetPack.Preset.LEGIT);
    }
}
