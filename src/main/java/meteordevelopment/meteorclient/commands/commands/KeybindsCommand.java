/*
 * Runs keybind-profile actions on the KeybindProfiles system. list is handled before the
 * word-count check, so extra words after it are ignored. Every other action needs exactly one name
 * and is handed straight to the matching KeybindProfiles method. This command prints no chat
 * message of its own for those actions.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.systems.keybinds.KeybindProfile;
import meteordevelopment.meteorclient.systems.keybinds.KeybindProfiles;

public class KeybindsCommand extends Command {
    public KeybindsCommand() {
        super("keybinds", "Creates, saves, loads, merges, removes or lists keybind profiles.", "keybind");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        KeybindProfiles profiles = KeybindProfiles.get();
        if (args.length == 0 || profiles == null) throw usage();
        String action = args[0].toLowerCase();
        if (action.equals("list")) {
            StringBuilder names = new StringBuilder();
            // The separator is added before every name except the first: "a", "a, b", and so on.
            for (KeybindProfile p : profiles) names.append(names.isEmpty() ? "" : ", ").append(p.getName());
            info("Keybind profiles (%d): %s", profiles.size(), names);
            return;
        }
        // Here action is known not to be list, so create, save, load, merge and remove all need
        // exactly one name.
        if (args.length != 2) throw usage();
        String name = args[1];
        switch (action) {
            case "create" -> profiles.create(name);
            case "save" -> profiles.saveToProfile(name);
            case "load" -> profiles.load(name);
            case "merge" -> profiles.merge(name);
            case "remove" -> profiles.remove(name);
            default -> throw usage();
        }
    }

    @Override
    public String getUsage() {
        return "keybinds <create|save|load|merge|remove|list> [name]";
    }
}
