/*
 * Sets a module's keybind from exactly two words, a module name and a key, then echoes the new
 * binding. keyCode turns the key text into an integer key code, and any failure to resolve the
 * module or key becomes a CommandSyntaxException.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.systems.modules.Module;
import org.lwjgl.glfw.GLFW;

public class BindCommand extends Command {
    public BindCommand() {
        super("bind", "Binds a module to a key (a letter, digit, F1-F12 or a GLFW key code); 'none' unbinds.");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        if (args.length != 2) throw usage();
        Module module = CommandArgs.module(args[0]);
        int key = keyCode(args[1]);
        module.keybind.set(true, key, 0);
        info("%s bound to %s.", module.title, module.keybind);
    }

    /**
     * "none" (any case) gives -1. A single letter or digit gives its uppercase character code,
     * which equals the GLFW code for that key ('a' gives 65, GLFW_KEY_A). "f1" to "f12" count up
     * from GLFW_KEY_F1: "F5" gives F1 + 5 - 1. Any other integer text is taken as a raw code, so a
     * one-digit code such as "7" is read as the key 7 (55) rather than code 7.
     */
    static int keyCode(String text) throws CommandSyntaxException {
        String s = text.trim();
        if (s.equalsIgnoreCase("none")) return -1;
        if (s.length() == 1) {
            char c = Character.toUpperCase(s.charAt(0));
            if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) return c;
        }
        if (s.matches("(?i)f([1-9]|1[0-2])")) return GLFW.GLFW_KEY_F1 + Integer.parseInt(s.substring(1)) - 1;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Unknown key '" + text + "'");
        }
    }

    @Override
    public String getUsage() {
        return "bind <module> <key|none>";
    }
}
