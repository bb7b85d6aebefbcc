/*
 * Flips a module on or off and reports the change. With an optional "on" or "off" (any case), it
 * only toggles when the module's current state differs from the requested one.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.systems.modules.Module;

public class ToggleCommand extends Command {
    public ToggleCommand() {
        super("toggle", "Switches a module on or off.", "t");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        if (args.length < 1 || args.length > 2) throw usage();
        Module module = CommandArgs.module(args[0]);
        if (args.length == 2) {
            boolean on = switch (args[1].toLowerCase()) {
                case "on" -> true;
                case "off" -> false;
                // A switch expression may throw in a case, so a bad word ends the command with
                // usage.
                default -> throw usage();
            };
            // Already in the requested state: returns quietly, with no toggle and no message.
            if (module.isActive() == on) return;
        }
        module.toggle();
        module.sendToggledMsg();
    }

    @Override
    public String getUsage() {
        return "toggle <module> [on|off]";
    }
}
