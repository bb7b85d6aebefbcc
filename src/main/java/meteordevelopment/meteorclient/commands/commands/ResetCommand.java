/*
 * Resets settings of the named module: one word resets every setting of it, and two words reset
 * only the named setting. Lookup failures come from CommandArgs as CommandSyntaxExceptions.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Module;

public class ResetCommand extends Command {
    public ResetCommand() {
        super("reset", "Resets a module setting, or all settings of a module, to the default.");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        if (args.length < 1 || args.length > 2) throw usage();
        Module module = CommandArgs.module(args[0]);
        if (args.length == 1) {
            module.settings.reset();
            info("Reset all settings of %s.", module.title);
        } else {
            Setting<?> setting = CommandArgs.setting(module, args[1]);
            setting.reset();
            // Echoes the value after the reset, as given by the setting's toText.
            info("%s.%s reset to %s", module.name, setting.name, setting.toText());
        }
    }

    @Override
    public String getUsage() {
        return "reset <module> [setting]";
    }
}
