/*
 * Registers every built-in module once and indexes it by concrete class, by exact name and by
 * category, plus an insertion-ordered list that sets the order of saving and of bind toggling. The
 * public constructor registers this instance with Systems before it creates any module, then adds
 * the built-ins. Module.toggle keeps the active list in step through addActive and removeActive.
 * Key and mouse press events reach onBindPressed once init has subscribed this to the event bus.
 * Saving writes one compound per module, and loading matches each one back by name and applies it
 * on its own.
 */
package meteordevelopment.meteorclient.systems.modules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.KeyAction;
import meteordevelopment.meteorclient.events.meteor.KeyEvent;
import meteordevelopment.meteorclient.events.meteor.MouseButtonEvent;
import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.modules.combat.AutoMine;
import meteordevelopment.meteorclient.systems.modules.combat.AutoTotem;
import meteordevelopment.meteorclient.systems.modules.combat.Backtrack;
import meteordevelopment.meteorclient.systems.modules.combat.CrystalAura;
import meteordevelopment.meteorclient.systems.modules.combat.HitSelect;
import meteordevelopment.meteorclient.systems.modules.combat.HoleFiller;
import meteordevelopment.meteorclient.systems.modules.combat.KillAura;
import meteordevelopment.meteorclient.systems.modules.combat.NoClickDelay;
import meteordevelopment.meteorclient.systems.modules.combat.PopCounter;
import meteordevelopment.meteorclient.systems.modules.combat.SprintReset;
import meteordevelopment.meteorclient.systems.modules.combat.Surround;
import meteordevelopment.meteorclient.systems.modules.combat.TargetStrafe;
import meteordevelopment.meteorclient.systems.modules.misc.BypassManager;
import meteordevelopment.meteorclient.systems.modules.misc.MurderMystery;
import meteordevelopment.meteorclient.systems.modules.misc.PanicKey;
import meteordevelopment.meteorclient.systems.modules.misc.PerformanceMonitor;
import meteordevelopment.meteorclient.systems.modules.movement.BlinkMove;
import meteordevelopment.meteorclient.systems.modules.movement.ChunkFly;
import meteordevelopment.meteorclient.systems.modules.movement.Flight;
import meteordevelopment.meteorclient.systems.modules.movement.GUIMove;
import meteordevelopment.meteorclient.systems.modules.movement.Goto;
import meteordevelopment.meteorclient.systems.modules.movement.Jesus;
import meteordevelopment.meteorclient.systems.modules.movement.NoFall;
import meteordevelopment.meteorclient.systems.modules.movement.RubberbandFly;
import meteordevelopment.meteorclient.systems.modules.movement.Scaffold;
import meteordevelopment.meteorclient.systems.modules.movement.Sprint;
import meteordevelopment.meteorclient.systems.modules.movement.StrafeSync;
import meteordevelopment.meteorclient.systems.modules.movement.Velocity;
import meteordevelopment.meteorclient.systems.modules.movement.elytrafly.ElytraFly;
import meteordevelopment.meteorclient.systems.modules.movement.speed.Speed;
import meteordevelopment.meteorclient.systems.modules.player.AutoTool;
import meteordevelopment.meteorclient.systems.modules.player.ChestStealer;
import meteordevelopment.meteorclient.systems.modules.player.FastUse;
import meteordevelopment.meteorclient.systems.modules.player.NameProtect;
import meteordevelopment.meteorclient.systems.modules.player.Reach;
import meteordevelopment.meteorclient.systems.modules.render.CaveFinder;
import meteordevelopment.meteorclient.systems.modules.render.ESP;
import meteordevelopment.meteorclient.systems.modules.render.HealthPrediction;
import meteordevelopment.meteorclient.systems.modules.render.NoHurtCam;
import meteordevelopment.meteorclient.systems.modules.render.NoRender;
import meteordevelopment.meteorclient.systems.modules.render.OreSim;
import meteordevelopment.meteorclient.systems.modules.world.BaseFinder;
import meteordevelopment.meteorclient.systems.modules.world.ChunkLogger;
import meteordevelopment.meteorclient.systems.modules.world.WorldDownloader;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.EventPriority;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import org.lwjgl.glfw.GLFW;

/**
 * All modules, by class, by name and by category. Saves their states, settings and key binds, and
 * toggles a module when its key bind is pressed in game with no screen open.
 */
public class Modules extends System<Modules> {
    /**
     * One instance per concrete class; get(Class) needs the exact class, not a superclass.
     */
    private final Map<Class<? extends Module>, Module> moduleInstances = new LinkedHashMap<>();
    /**
     * Exact-name index; add refuses a module whose name is already here.
     */
    private final Map<String, Module> byName = new LinkedHashMap<>();
    private final List<Module> all = new ArrayList<>();
    /**
     * Pre-filled in Categories.ALL order, so the groups keep panel order whichever module is added
     * first; other categories are appended when first used.
     */
    private final Map<Category, List<Module>> groups = new LinkedHashMap<>();
    /**
     * Every method here that touches this list synchronizes on it, and getActive hands out a copy
     * so callers never iterate the shared list.
     */
    private final List<Module> active = new ArrayList<>();

    public Modules() {
        this(true);
    }

    /**
     * With builtIn false, the instance is neither registered with Systems nor filled with modules.
     */
    Modules(boolean builtIn) {
        super("modules");
        for (Category category : Categories.ALL) groups.put(category, new ArrayList<>());
        // Registered first, so that the built-ins' constructors find Modules.get() (Panic Key's default list).
        if (builtIn) Systems.add(this).addBuiltIn();
    }

    /**
     * Null until the public constructor has run, because that constructor registers the instance.
     */
    public static Modules get() {
        return Systems.get(Modules.class);
    }

    public static Iterable<Category> loopCategories() {
        return Categories.ALL;
    }

    private void addBuiltIn() {
        // Combat
        add(new KillAura());
        add(new CrystalAura());
        add(new AutoTotem());
        add(new Surround());
        add(new HoleFiller());
        add(new AutoMine());
        add(new Backtrack());
        add(new HitSelect());
        add(new NoClickDelay());
        add(new PopCounter());
        add(new SprintReset());
        add(new TargetStrafe());

        // Movement
        add(new Speed());
        add(new ElytraFly());
        add(new Velocity());
        add(new Flight());
        add(new NoFall());
        add(new Jesus());
        add(new Sprint());
        add(new Scaffold());
        add(new GUIMove());
        add(new BlinkMove());
        add(new ChunkFly());
        add(new Goto());
        add(new RubberbandFly());
        add(new StrafeSync());

        // Render
        add(new ESP());
        add(new NoRender());
        add(new CaveFinder());
        add(new HealthPrediction());
        add(new NoHurtCam());
        add(new OreSim());

        // Player
        add(new Reach());
        add(new FastUse());
        add(new AutoTool());
        add(new NameProtect());
        add(new ChestStealer());

        // World
        add(new BaseFinder());
        add(new ChunkLogger());
        add(new WorldDownloader());

        // Misc
        add(new BypassManager());
        add(new MurderMystery());
        add(new PerformanceMonitor());
        add(new PanicKey());

        // The first-launch wizard promises Alt+X for panic; a saved bind replaces this on load.
        get(PanicKey.class).keybind.set(true, GLFW.GLFW_KEY_X, GLFW.GLFW_MOD_ALT);
    }

    public void add(Module module) {
        // Checked before any index is written, so a rejected module leaves every index as it was.
        if (byName.containsKey(module.name)) throw new IllegalArgumentException("Duplicate module name: " + module.name);
        moduleInstances.put(module.getClass(), module);
        byName.put(module.name, module);
        all.add(module);
        // computeIfAbsent covers categories outside Categories.ALL; they get their group after the
        // built-in ones.
        groups.computeIfAbsent(module.category, c -> new ArrayList<>()).add(module);
    }

    @Override
    public void init() {
        // Only after this do the key and mouse handlers below receive events; modules subscribe
        // themselves only when they are toggled on.
        HuntressClient.EVENT_BUS.subscribe(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends Module> T get(Class<T> klass) {
        return (T) moduleInstances.get(klass);
    }

    /** The module with this kebab-case name, or null. */
    public Module get(String name) {
        if (name == null) return null;
        // Tries the exact name first, then scans in registration order ignoring case. For example,
        // 'Foo-Bar' finds a module named 'foo-bar', at the cost of a linear pass when the exact
        // lookup misses.
        Module module = byName.get(name);
        if (module != null) return module;
        for (Module m : all) {
            if (m.name.equalsIgnoreCase(name)) return m;
        }
        return null;
    }

    public List<Module> getAll() {
        return Collections.unmodifiableList(all);
    }

    public Collection<Module> getGroup(Category category) {
        List<Module> group = groups.get(category);
        // Returns an empty list for an unknown category; the view is read-only but shows modules
        // added later.
        return group == null ? List.of() : Collections.unmodifiableList(group);
    }

    public List<Module> getActive() {
        synchronized (active) {
            return new ArrayList<>(active);
        }
    }

    public boolean isActive(Class<? extends Module> klass) {
        Module module = get(klass);
        return module != null && module.isActive();
    }

    void addActive(Module module) {
        synchronized (active) {
            // The contains check means the list never holds a module twice, even if it is added
            // again.
            if (!active.contains(module)) active.add(module);
        }
    }

    void removeActive(Module module) {
        synchronized (active) {
            active.remove(module);
        }
    }

    // Key binds

    @EventHandler(priority = EventPriority.HIGH)
    private void onKey(KeyEvent event) {
        if (event.action == KeyAction.Press) onBindPressed(true, event.key, event.modifiers);
    }

    @EventHandler(priority = EventPriority.HIGH)
    private void onMouseButton(MouseButtonEvent event) {
        if (event.action == KeyAction.Press) onBindPressed(false, event.button, event.modifiers);
    }

    /**
     * Toggles every module bound to this key or button, only in game with no screen open.
     * Returns true when a module was toggled.
     */
    public boolean onBindPressed(boolean isKey, int value, int modifiers) {
        // Returns false with nothing toggled while any screen is open, so keys typed into chat or
        // menus never fire binds.
        if (HuntressClient.mc == null || HuntressClient.mc.screen != null) return false;
        boolean toggled = false;
        // Loops over a copy, so a toggle that changes the module list cannot break the loop. Every
        // matching module is toggled, so one bind can switch several modules.
        for (Module module : new ArrayList<>(all)) {
            if (module.keybind.matches(isKey, value, modifiers)) {
                module.toggle();
                // Sent after toggle, so the message reports the new state.
                module.sendToggledMsg();
                toggled = true;
            }
        }
        return toggled;
    }

    // Saving

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        // Every module is written, active or not, in registration order, with the name that
        // fromTag matches on.
        for (Module module : all) list.add(module.toTag());
        tag.put("modules", list);
        return tag;
    }

    @Override
    public Modules fromTag(CompoundTag tag) {
        for (Tag t : tag.getListOrEmpty("modules")) {
            // Entries that are not compounds, have no known name, or throw while loading are
            // skipped, so one bad entry does not stop the rest. Modules with no entry keep their
            // current state.
            if (!(t instanceof CompoundTag moduleTag)) continue;
            // Goes through get(String), so a saved name that differs only in case still matches.
            Module module = get(moduleTag.getStringOr("name", ""));
            if (module == null) continue;
            try {
                // Module.fromTag toggles the module when its saved active flag differs, so
                // activation side effects run here too. A RuntimeException from them is caught and
                // logged below.
                module.fromTag(moduleTag);
            } catch (RuntimeException e) {
                HuntressClient.LOG.error("Failed to load module '{}'", module.name, e);
            }
        }
        return this;
    }
}
