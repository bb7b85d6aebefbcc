package meteordevelopment.meteorclient.commands;

import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import net.minecraft.client.Minecraft;

/**
 * A client command typed after the command prefix, e.g. ".toggle kill-aura".
 */
public abstract class Command {
    protected static Minecraft mc;

    private final String name;
    private final String description;
    private final List<String> aliases;

    public Command(String name, String description, String... aliases) {
        this.name = name;
        this.description = description;
        this.aliases = List.of(aliases);
        mc = HuntressClient.mc;
    }

    /** Runs with the words after the command name; throws with a usage message when they do not fit. */
    public abstract void run(String[] args) throws CommandSyntaxException;

    /** One line such as "toggle <module>". */
    public abstract String getUsage();

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getAliases() {
        return aliases;
    }

    protected CommandSyntaxException usage() {
        return new CommandSyntaxException("Usage: " + getUsage());
    }

    protected void info(String message, Object... args) {
        ChatUtils.info(title(), "%s", args.length == 0 ? message : String.format(message, args));
    }

    protected void error(String message, Object... args) {
        ChatUtils.error(title(), "%s", args.length == 0 ? message : String.format(message, args));
    }

    private String title() {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
