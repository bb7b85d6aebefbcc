/*
 * Edits or shows the friend list of the Friends system through the subcommands add, remove and
 * list. The subcommand ignores case. A name is passed on exactly as typed, and add and remove
 * report success or failure in chat from the boolean the system returns.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.systems.friends.Friends;

public class FriendsCommand extends Command {
    public FriendsCommand() {
        super("friends", "Adds, removes or lists friends.", "friend");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        Friends friends = Friends.get();
        // No subcommand, or no registered Friends system, both end in the usage message.
        if (args.length == 0 || friends == null) throw usage();
        switch (args[0].toLowerCase()) {
            case "add" -> {
                if (args.length != 2) throw usage();
                if (friends.add(args[1])) info("Added %s to friends.", args[1]);
                else error("%s is already a friend.", args[1]);
            }
            case "remove" -> {
                if (args.length != 2) throw usage();
                if (friends.remove(args[1])) info("Removed %s from friends.", args[1]);
                else error("%s is not a friend.", args[1]);
            }
            // list ignores any extra words. It joins whatever the Friends system iterates over, so
            // an empty list prints a count of 0 and nothing after the colon.
            case "list" -> info("Friends (%d): %s", friends.count(), String.join(", ", friends));
            default -> throw usage();
        }
    }

    @Override
    public String getUsage() {
        return "friends <add|remove|list> [name]";
    }
}
