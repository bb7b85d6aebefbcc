/*
 * Lists the palette's command verbs. Each one pairs the keyword typed first on the line with a
 * usage string, which the parser shows in its Incomplete error and the search index shows as the
 * verb's description.
 */
package meteordevelopment.meteorclient.utils.search;

public enum CommandVerb {
    SET("set", "set <module>.<setting> <value>"),
    TOGGLE("toggle", "toggle <module>"),
    ENABLE("enable", "enable <module>"),
    DISABLE("disable", "disable <module>"),
    LOAD("load", "load <profile>"),
    RUN("run", "run <chat-command>"),
    RESET("reset", "reset <module>.<setting>"),
    OPEN("open", "open <tab>"),
    BIND("bind", "bind <module> <key>"),
    UNBIND("unbind", "unbind <module>"),
    PANIC("panic", "panic"),
    THEME("theme", "theme <name>"),
    HELP("help", "help");

    /**
     * It must be lowercase, because fromKeyword compares it against a lowercased copy of the
     * input.
     */
    public final String keyword;
    public final String syntax;

    CommandVerb(String keyword, String syntax) {
        this.keyword = keyword;
        this.syntax = syntax;
    }

    /**
     * A linear scan that returns null for an unknown word; kw must not be null, since toLowerCase
     * is called on it.
     */
    public static CommandVerb fromKeyword(String kw) {
        String lower = kw.toLowerCase();
        for (CommandVerb v : values()) if (v.keyword.equals(lower)) return v;
        return null;
    }
}
