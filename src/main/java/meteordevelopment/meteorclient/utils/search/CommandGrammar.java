package meteordevelopment.meteorclient.utils.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses command-mode palette input into a {@link ParsedCommand}.
 *
 * <p>Input grammar: {@code <verb> <target> [<value>]}
 * <ul>
 *   <li>{@code complete} is true when all required arguments for the verb are present.</li>
 *   <li>A null {@code verb} with non-empty {@code errors} means the verb keyword was unknown.</li>
 * </ul>
 *
 * <p>This class is pure Java with no Minecraft imports.
 */
public final class CommandGrammar {
    private CommandGrammar() {}

    /** Structured result of parsing a command-mode query string. */
    public static final class ParsedCommand {
        /** Parsed verb, or {@code null} if the keyword is unrecognised. */
        public final CommandVerb verb;
        /** Primary noun: module name, tab name, or chat command name. May be {@code null}. */
        public final String target;
        /** Trailing value token. May be {@code null}. */
        public final String value;
        /** Non-empty when there is a parse problem the user should see. */
        public final List<String> errors;
        /**
         * True when the command is complete enough to execute:
         * all required arguments for the verb are present.
         */
        public final boolean complete;

        public ParsedCommand(CommandVerb verb, String target, String value,
                             List<String> errors, boolean complete) {
            this.verb = verb;
            this.target = target;
            this.value = value;
            this.errors = errors;
            this.complete = complete;
        }
    }

    /**
     * Parse {@code input} into a {@link ParsedCommand}.
     *
     * <p>The first token is matched case-insensitively against the enum keywords.
     * For each verb the remaining tokens are interpreted as {@code target} and
     * optional {@code value}. Completeness depends on the verb: most require
     * {@code target}, {@code set} and {@code bind} also require {@code value}.
     */
    public static ParsedCommand parse(String input) {
        List<String> errs = new ArrayList<>();
        // Blank input gives no verb and no errors.
        if (input == null || input.isBlank()) {
            return new ParsedCommand(null, null, null, errs, false);
        }
        String trimmed = input.strip();
        // Split on any whitespace; limit to 3 so the value token may contain spaces.
        String[] parts = trimmed.split("\\s+", 3);
        // parts[0] is non-empty here because the input was stripped and is not blank.
        CommandVerb verb = CommandVerb.fromKeyword(parts[0]);
        if (verb == null) {
            errs.add("Unknown verb '" + parts[0] + "'. Type 'help' for verbs.");
            // The unknown keyword is kept as target so callers can show what was typed.
            return new ParsedCommand(null, parts[0], null, errs, false);
        }
        // open takes the rest of the line as the tab's name, which may contain spaces.
        if (verb == CommandVerb.OPEN) parts = trimmed.split("\\s+", 2);
        String target = parts.length > 1 ? parts[1] : null;
        String value  = parts.length > 2 ? parts[2] : null;

        // Verbs that take no value ignore one if given: "toggle foo bar" still toggles foo.
        boolean complete = switch (verb) {
            // Global verbs or ones that don't need an arg to be useful
            case PANIC, HELP -> true;
            // Require exactly target + dot-path + value for set
            case SET -> target != null && target.contains(".") && value != null;
            // Require module.setting path for reset (no value needed)
            case RESET -> target != null && target.contains(".");
            // Require a target for all remaining verbs
            case TOGGLE, ENABLE, DISABLE, LOAD, RUN, OPEN, UNBIND, THEME -> target != null;
            // Bind requires both module name and key
            case BIND -> target != null && value != null;
        };
        // The error carries the verb's syntax, e.g. "Incomplete: bind <module> <key>".
        if (!complete) errs.add("Incomplete: " + verb.syntax);
        return new ParsedCommand(verb, target, value, errs, complete);
    }
}
