/*
 * Manages module profiles held by the Profiles system. list prints every profile's name. save,
 * load and delete each need exactly one name. save creates a profile when none has that name,
 * while load and delete fail with a CommandSyntaxException when it is missing.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.systems.profiles.Profile;
import meteordevelopment.meteorclient.systems.profiles.Profiles;

public class ProfilesCommand extends Command {
    public ProfilesCommand() {
        super("profiles", "Saves, loads, deletes or lists module profiles.", "profile");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        Profiles profiles = Profiles.get();
        if (args.length == 0 || profiles == null) throw usage();
        String action = args[0].toLowerCase();
        if (action.equals("list")) {
            StringBuilder names = new StringBuilder();
            // Names are read from each profile's name setting, not from what was typed.
            for (Profile p : profiles) names.append(names.isEmpty() ? "" : ", ").append(p.name.get());
            info("Profiles (%d): %s", profiles.getAll().size(), names);
            return;
        }
        if (args.length != 2) throw usage();
        String name = args[1];
        switch (action) {
            case "save" -> {
                Profile profile = profiles.get(name);
                // An existing profile with this name is saved over rather than replaced by a new
                // one.
                if (profile == null) profile = new Profile(name);
                profile.save();
                // add is called after save whether the profile was just created or already
                // existed.
                profiles.add(profile);
                info("Saved profile %s.", name);
            }
            case "load" -> {
                Profile profile = profiles.get(name);
                if (profile == null) throw new CommandSyntaxException("No profile named '" + name + "'");
                profile.load();
                info("Loaded profile %s.", profile.name.get());
            }
            case "delete" -> {
                Profile profile = profiles.get(name);
                // A missing profile and a remove that returns false give the same "No profile"
                // error.
                if (profile == null || !profiles.remove(profile)) throw new CommandSyntaxException("No profile named '" + name + "'");
                info("Deleted profile %s.", name);
            }
            default -> throw usage();
        }
    }

    @Override
    public String getUsage() {
        return "profiles <save|load|delete|list> [name]";
    }
}
