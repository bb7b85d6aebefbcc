/*
 * With a module and a setting name it shows the setting's current value. With more words it
 * rejoins them into one value and hands it to the setting's parse. That lets values contain
 * spaces: "set m s a b" parses "a b". A false result from parse becomes a CommandSyntaxException.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Module;

public class SettingCommand extends Command {
    public SettingCommand() {
        super("setting", "Shows or changes a module setting.", "set");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        if (args.length < 2) throw usage();
        Module module = CommandArgs.module(args[0]);
        Setting<?> setting = CommandArgs.setting(module, args[1]);
        // Exactly two words is a read-only query.
        if (args.length == 2) {
            info("%s.%s = %s", module.name, setting.name, setting.toText());
            return;
        }
        String value = CommandArgs.join(args, 2);
        if (!setting.parse(value)) throw new CommandSyntaxException("'" + value + "' is not a valid value for " + setting.name);
        info("%s.%s set to %s", module.name, setting.name, setting.toText());
    }

    @Override
    public String getUsage() {
        return "setting <module> <setting> [value]";
    }
}
