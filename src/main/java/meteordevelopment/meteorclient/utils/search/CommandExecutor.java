/*
 * Turns a parsed palette command into one action on modules, settings, profiles, chat commands,
 * GUI tabs, keybinds, panic or themes, and reports the outcome as an ExecutionResult. execute
 * turns away incomplete commands with the parser's first error, picks one handler by verb, and
 * turns any Throwable into a failed result. Each handler resolves its target by name before
 * acting, so an unknown name fails at once. Most handlers then queue the change on mc, while set,
 * run and theme act directly on the calling thread. Failures keep the palette open; successes
 * close it, except help.
 */
package meteordevelopment.meteorclient.utils.search;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.screens.wizard.FirstLaunchWizard;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.panic.PanicRegistry;
import meteordevelopment.meteorclient.systems.profiles.Profile;
import meteordevelopment.meteorclient.systems.profiles.Profiles;
import meteordevelopment.meteorclient.systems.themes.ThemeManager;

import org.lwjgl.glfw.GLFW;

/**
 * Executes a fully parsed, structurally-complete {@link CommandGrammar.ParsedCommand}
 * against the running client and returns a one-line human-readable result for the
 * palette status strip.
 *
 * <p>Most mutations are dispatched onto {@link HuntressClient#mc} via
 * {@link net.minecraft.client.Minecraft#execute} so they run on the correct
 * thread. The method returns immediately with an optimistic-success message;
 * the actual work is scheduled rather than awaited.
 */
public final class CommandExecutor {
    private CommandExecutor() {}

    /**
     * Result returned for status strip display.
     */
    public static final class ExecutionResult {
        /** Whether the command succeeded. */
        public final boolean success;
        /** One-line text shown in the status strip. */
        public final String message;
        /** Whether the palette should close after running. */
        public final boolean closePalette;

        public ExecutionResult(boolean success, String message, boolean closePalette) {
            this.success = success;
            this.message = message;
            this.closePalette = closePalette;
        }
    }

    public static ExecutionResult execute(CommandGrammar.ParsedCommand cmd) {
        // A command the parser marked incomplete never reaches a handler. Blank input parses to a
        // null verb with no errors, which shows here as the plain message Invalid.
        if (cmd.verb == null || !cmd.complete) {
            String msg = cmd.errors.isEmpty() ? "Invalid" : cmd.errors.get(0);
            return new ExecutionResult(false, msg, false);
        }
        // The catch covers the name lookups and the steps this method runs directly.
        try {
            return switch (cmd.verb) {
                case SET    -> doSet(cmd);
                case RESET  -> doReset(cmd);
                case TOGGLE -> doToggle(cmd);
                case ENABLE -> doEnable(cmd);
                case DISABLE-> doDisable(cmd);
                case LOAD   -> doLoad(cmd);
                case RUN    -> doRun(cmd);
                case OPEN   -> doOpen(cmd);
                case BIND   -> doBind(cmd);
                case UNBIND -> doUnbind(cmd);
                case PANIC  -> doPanic();
                case THEME  -> doTheme(cmd);
                // Help keeps the palette open so the verb list stays readable in the status strip.
                case HELP   -> new ExecutionResult(true,
                    "Verbs: set toggle enable disable load run reset open bind unbind panic theme help", false);
            };
        } catch (Throwable t) {
            // getMessage may return null, which gives the text Error: null.
            return new ExecutionResult(false, "Error: " + t.getMessage(), false);
        }
    }

    // --- Individual verb handlers ------------------------------------------------

    private static ExecutionResult doSet(CommandGrammar.ParsedCommand cmd) {
        // A limit of 2 splits only at the first dot, so hud.text.size gives module hud and setting
        // text.size. A target with no dot gives one part and is turned away.
        String[] path = cmd.target.split("\\.", 2);
        if (path.length != 2) return new ExecutionResult(false, "Target must be module.setting", false);
        Module m = Modules.get().get(path[0]);
        if (m == null) return new ExecutionResult(false, "No module '" + path[0] + "'", false);
        // Null means the module has no setting with that name.
        Setting s = m.settings.get(path[1]);
        if (s == null) return new ExecutionResult(false, "No setting '" + path[1] + "' on " + m.name, false);
        // parse runs here, not through mc.execute, so the value is already applied or rejected by
        // the time the result returns. For example, set hud.scale 2 reports ✓ set hud.scale = 2.
        if (!s.parse(cmd.value)) return new ExecutionResult(false, "Invalid value '" + cmd.value + "' for " + cmd.target, false);
        return new ExecutionResult(true, "✓ set " + cmd.target + " = " + cmd.value, true);
    }

    private static ExecutionResult doReset(CommandGrammar.ParsedCommand cmd) {
        String[] path = cmd.target.split("\\.", 2);
        if (path.length != 2) return new ExecutionResult(false, "Target must be module.setting", false);
        Module m = Modules.get().get(path[0]);
        if (m == null) return new ExecutionResult(false, "No module '" + path[0] + "'", false);
        Setting<?> s = m.settings.get(path[1]);
        if (s == null) return new ExecutionResult(false, "No setting '" + path[1] + "' on " + m.name, false);
        // Only the reset itself is queued, so a missing module or setting fails before anything is
        // scheduled.
        HuntressClient.mc.execute(s::reset);
        return new ExecutionResult(true, "✓ reset " + cmd.target, true);
    }

    private static ExecutionResult doToggle(CommandGrammar.ParsedCommand cmd) {
        Module m = Modules.get().get(cmd.target);
        if (m == null) return new ExecutionResult(false, "No module '" + cmd.target + "'", false);
        // toggle flips whatever state the module has when the task runs, so two queued toggles
        // cancel out.
        HuntressClient.mc.execute(m::toggle);
        return new ExecutionResult(true, "✓ toggled " + m.name, true);
    }

    private static ExecutionResult doEnable(CommandGrammar.ParsedCommand cmd) {
        Module m = Modules.get().get(cmd.target);
        if (m == null) return new ExecutionResult(false, "No module '" + cmd.target + "'", false);
        // isActive is read inside the task when it runs, so enabling an already active module
        // changes nothing yet still reports enabled.
        HuntressClient.mc.execute(() -> { if (!m.isActive()) m.toggle(); });
        return new ExecutionResult(true, "✓ enabled " + m.name, true);
    }

    private static ExecutionResult doDisable(CommandGrammar.ParsedCommand cmd) {
        Module m = Modules.get().get(cmd.target);
        if (m == null) return new ExecutionResult(false, "No module '" + cmd.target + "'", false);
        // Mirrors enable: a module is toggled only if it is active when the task runs.
        HuntressClient.mc.execute(() -> { if (m.isActive()) m.toggle(); });
        return new ExecutionResult(true, "✓ disabled " + m.name, true);
    }

    private static ExecutionResult doLoad(CommandGrammar.ParsedCommand cmd) {
        // The whole target is the profile name; null means no profile has that name.
        Profile p = Profiles.get().get(cmd.target);
        if (p == null) return new ExecutionResult(false, "No profile '" + cmd.target + "'", false);
        HuntressClient.mc.execute(p::load);
        return new ExecutionResult(true, "✓ loaded profile " + cmd.target, true);
    }

    private static ExecutionResult doRun(CommandGrammar.ParsedCommand cmd) {
        // The parser splits run lines into at most three tokens, so run say hello world arrives as
        // target say and value hello world, and is joined back here into say hello world. With no
        // value, no trailing space is added.
        String args = cmd.value == null ? "" : " " + cmd.value;
        try {
            // dispatch runs on the calling thread; its exceptions are caught here to give a
            // Command failed message instead of the generic Error text.
            Commands.dispatch(cmd.target + args);
        } catch (Exception e) {
            return new ExecutionResult(false, "Command failed: " + e.getMessage(), false);
        }
        return new ExecutionResult(true, "✓ ran " + cmd.target, true);
    }

    private static ExecutionResult doOpen(CommandGrammar.ParsedCommand cmd) {
        // wizard is checked before any tab, so a tab with that name cannot be opened through this
        // verb.
        if ("wizard".equalsIgnoreCase(cmd.target)) {
            HuntressClient.mc.execute(() -> HuntressClient.mc.setScreen(new FirstLaunchWizard()));
            return new ExecutionResult(true, "✓ opened wizard", true);
        }
        // The first tab whose name equals the target, ignoring case, wins. Because open takes the
        // rest of the line, names with spaces match too.
        for (Tab tab : Tabs.get()) {
            if (tab.name.equalsIgnoreCase(cmd.target)) {
                HuntressClient.mc.execute(() -> tab.openScreen(GuiThemes.get()));
                return new ExecutionResult(true, "✓ opened " + tab.name, true);
            }
        }
        return new ExecutionResult(false, "No tab '" + cmd.target + "'", false);
    }

    private static ExecutionResult doBind(CommandGrammar.ParsedCommand cmd) {
        Module m = Modules.get().get(cmd.target);
        if (m == null) return new ExecutionResult(false, "No module '" + cmd.target + "'", false);
        // keyFromName maps names such as space or f5 to GLFW_KEY_SPACE or GLFW_KEY_F5; -1 means no
        // such constant exists.
        int key = keyFromName(cmd.value);
        if (key == -1) return new ExecutionResult(false, "Unknown key '" + cmd.value + "'", false);
        HuntressClient.mc.execute(() -> m.keybind.set(true, key, 0));
        return new ExecutionResult(true, "✓ bound " + m.name + " to " + cmd.value, true);
    }

    private static ExecutionResult doUnbind(CommandGrammar.ParsedCommand cmd) {
        Module m = Modules.get().get(cmd.target);
        if (m == null) return new ExecutionResult(false, "No module '" + cmd.target + "'", false);
        // -1 is the value of GLFW_KEY_UNKNOWN, the same value keyFromName returns for an unknown
        // name.
        HuntressClient.mc.execute(() -> m.keybind.set(true, -1, 0));
        return new ExecutionResult(true, "✓ unbound " + m.name, true);
    }

    private static ExecutionResult doPanic() {
        // Only the firePanic call is queued; the success text is fixed and is written before that
        // call runs.
        HuntressClient.mc.execute(PanicRegistry::firePanic);
        return new ExecutionResult(true, "✓ PANIC — offensive modules disabled", true);
    }

    private static ExecutionResult doTheme(CommandGrammar.ParsedCommand cmd) {
        // setActive runs directly on this thread; a false result is reported as an unknown theme
        // name.
        boolean ok = ThemeManager.get().setActive(cmd.target);
        if (!ok) return new ExecutionResult(false, "No theme '" + cmd.target + "'", false);
        return new ExecutionResult(true, "✓ theme " + cmd.target, true);
    }

    // Resolves a key name to its GLFW_KEY_* constant via reflection; -1 if unknown.
    private static int keyFromName(String name) {
        if (name == null) return -1;
        try {
            // The name is upper-cased, so Space and space both work. getField finds the public
            // field, and get(null) reads it because it is static; the cast then unboxes the
            // Integer. A missing field throws NoSuchFieldException and a non-int field throws
            // ClassCastException, and both end in -1.
            return (int) GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).get(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
