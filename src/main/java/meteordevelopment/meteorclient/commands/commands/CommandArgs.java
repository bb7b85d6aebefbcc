package meteordevelopment.meteorclient.commands.commands;

import java.util.Arrays;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

/**
 * Argument lookups shared by the commands.
 */
final class CommandArgs {
    private CommandArgs() {
    }

    static Module module(String name) throws CommandSyntaxException {
        Module module = Modules.get() == null ? null : Modules.get().get(name);
        if (module == null) throw new CommandSyntaxException("No module named '" + name + "'");
        return module;
    }

    static Setting<?> setting(Module module, String name) throws CommandSyntaxException {
        Setting<?> setting = module.settings.get(name);
        if (setting == null) throw new CommandSyntaxException(module.title + " has no setting named '" + name + "'");
        return setting;
    }

    static String join(String[] args, int from) {
        return String.join(" ", Arrays.copyOfRange(args, from, args.length));
    }
}
