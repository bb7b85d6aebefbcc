/*
 * Keeps the global list of client commands and turns a typed line into a call on one of them. init
 * fills the list with the ten built-in commands. dispatch calls init itself, so it works even if
 * dispatch comes first. dispatch splits the line on whitespace, looks up the first word by name or
 * alias, and passes the remaining words to that command's run.
 */
package meteordevelopment.meteorclient.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.commands.BindCommand;
import meteordevelopment.meteorclient.commands.commands.FriendsCommand;
import meteordevelopment.meteorclient.commands.commands.HelpCommand;
import meteordevelopment.meteorclient.commands.commands.KeybindsCommand;
import meteordevelopment.meteorclient.commands.commands.ProfilesCommand;
import meteordevelopment.meteorclient.commands.commands.ResetCommand;
import meteordevelopment.meteorclient.commands.commands.SayCommand;
import meteordevelopment.meteorclient.commands.commands.SettingCommand;
import meteordevelopment.meteorclient.commands.commands.ToggleCommand;
import meteordevelopment.meteorclient.commands.commands.WaypointsCommand;

public class Commands {
    /**
     * Public and mutable: HelpCommand iterates it directly. Order is registration order, which is
     * both the help order and the lookup order.
     */
    public static final List<Command> COMMANDS = new ArrayList<>();

    private Commands() {
    }

    public static void init() {
        // Any entry at all, including one put there by add before init, makes init return without
        // registering the built-ins.
        if (!COMMANDS.isEmpty()) return;
        add(new HelpCommand());
        add(new ToggleCommand());
        add(new BindCommand());
        add(new SettingCommand());
        add(new ResetCommand());
        add(new FriendsCommand());
        add(new ProfilesCommand());
        add(new KeybindsCommand());
        add(new WaypointsCommand());
        add(new SayCommand());
    }

    public static void add(Command command) {
        // Replacement is keyed on the exact, case-sensitive name. The old entry is removed and the
        // new one goes to the end of the list; aliases are not compared.
        COMMANDS.removeIf(c -> c.getName().equals(command.getName()));
        COMMANDS.add(command);
    }

    /** The command with this name or alias (case-insensitive), or null. */
    public static Command get(String name) {
        // Both names and aliases match ignoring case. The first command in list order whose name
        // or any alias matches wins, so an alias clash resolves to the earlier command.
        for (Command command : COMMANDS) {
            if (command.getName().equalsIgnoreCase(name)) return command;
            for (String alias : command.getAliases()) {
                if (alias.equalsIgnoreCase(name)) return command;
            }
        }
        return null;
    }

    /**
     * Runs a command line without the prefix, e.g. "toggle kill-aura".
     */
    public static void dispatch(String line) throws CommandSyntaxException {
        // Safe to call on every dispatch, because init returns early once the list is filled.
        init();
        // Trimming first avoids a leading empty word: "  bind  x f5 " gives ["bind", "x", "f5"].
        // An empty or blank line gives [""], which the next check rejects.
        String[] words = line.trim().split("\\s+");
        if (words.length == 0 || words[0].isEmpty()) throw new CommandSyntaxException("Empty command");
        Command command = get(words[0]);
        if (command == null) throw new CommandSyntaxException("Unknown command: " + words[0]);
        // The command word is dropped, so "help" alone reaches run with an empty array.
        command.run(Arrays.copyOfRange(words, 1, words.length));
    }
}
