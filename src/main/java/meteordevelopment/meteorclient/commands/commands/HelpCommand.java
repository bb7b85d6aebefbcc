/*
 * Prints one chat line per registered command, usage then description, in registration order; any
 * arguments are ignored.
 */
package meteordevelopment.meteorclient.commands.commands;

import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.commands.Commands;

public class HelpCommand extends Command {
    public HelpCommand() {
        super("help", "Lists the client commands.", "commands");
    }

    @Override
    public void run(String[] args) {
        for (Command command : Commands.COMMANDS) info("%s - %s", command.getUsage(), command.getDescription());
    }

    @Override
    public String getUsage() {
        return "help";
    }
}
