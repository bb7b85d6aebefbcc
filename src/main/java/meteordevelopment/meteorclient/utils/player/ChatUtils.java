/*
 * Builds client-only chat lines and shows them in the chat window, or writes them to the log when
 * there is no game instance or GUI yet. info, warning and error differ only in the colour they
 * pass to send. send builds the line with format first and only then chooses where it goes.
 */
package meteordevelopment.meteorclient.utils.player;

import static meteordevelopment.meteorclient.HuntressClient.mc;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.network.chat.Component;

/**
 * Client-only chat lines: "[prefix] text", the text being {@code String.format(format, args)}.
 */
public final class ChatUtils {
    private static final String PREFIX_COLOR = "\u00a78";
    private static final String TITLE_COLOR = "\u00a7b";
    private static final String INFO_COLOR = "\u00a77";
    private static final String WARNING_COLOR = "\u00a7e";
    private static final String ERROR_COLOR = "\u00a7c";

    private ChatUtils() {}

    public static void info(String prefix, String format, Object... args) {
        send(prefix, INFO_COLOR, format, args);
    }

    public static void warning(String prefix, String format, Object... args) {
        send(prefix, WARNING_COLOR, format, args);
    }

    public static void error(String prefix, String format, Object... args) {
        send(prefix, ERROR_COLOR, format, args);
    }

    /**
     * Builds the line without sending it.
     */
    public static String format(String prefix, String color, String format, Object... args) {
        // With no args the format string is used unchanged, so a lone percent sign in plain text
        // cannot make String.format throw. A null args array is handled the same way.
        String text = args == null || args.length == 0 ? format : String.format(format, args);
        // A null or empty prefix drops the whole bracketed head, leaving just the colour and the
        // text.
        String head = prefix == null || prefix.isEmpty() ? "" : PREFIX_COLOR + "[" + TITLE_COLOR + prefix + PREFIX_COLOR + "] ";
        return head + color + text;
    }

    private static void send(String prefix, String color, String format, Object... args) {
        String line = format(prefix, color, format, args);
        // Before the GUI exists the line still goes to the log with its colour codes in it.
        if (mc == null || mc.gui == null) {
            HuntressClient.LOG.info("[chat] {}", line);
            return;
        }
        mc.gui.getChat().addMessage(Component.literal(line));
    }
}
