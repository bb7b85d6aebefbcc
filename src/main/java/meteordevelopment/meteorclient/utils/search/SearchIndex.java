/*
 * Keeps one static list of searchable entries, built from modules, their settings, chat commands,
 * profiles, GUI tabs and command verbs, and ranks them against typed text with FzfScorer. search
 * and getByType rebuild first, at most once a second unless the list is empty. search splits the
 * query on whitespace and keeps an entry only when every term matches. addToRecent keeps the
 * display names of up to five recent picks; these are returned for an empty query and placed ahead
 * of other results. All of this state is shared by every caller.
 */
package meteordevelopment.meteorclient.utils.search;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.profiles.Profile;
import meteordevelopment.meteorclient.systems.profiles.Profiles;

public class SearchIndex {
    /**
     * Cleared and refilled in place by each rebuild.
     */
    private static final List<SearchableItem> items = new ArrayList<>();
    /**
     * Holds display names, newest first, not items. Names are matched back to items by equality,
     * so any item sharing a recent display name counts as recent.
     */
    private static final List<String> recentItems = new ArrayList<>();
    private static final int MAX_RECENT = 5;
    private static long lastRebuildTime = 0;
    private static final long REBUILD_COOLDOWN = 1000; // Only rebuild max once per second

    public enum SearchType {
        MODULE("Module"),
        SETTING("Setting"),
        COMMAND("Command"),
        PROFILE("Profile"),
        TAB("Tab"),
        VERB("Verb");

        public final String displayName;

        SearchType(String displayName) {
            this.displayName = displayName;
        }
    }

    public static class SearchableItem {
        public final SearchType type;
        public final String displayName;
        public final String searchText;
        public final String description;
        /**
         * Holds the indexed object itself (Module, Setting, Command, Profile, Tab or CommandVerb);
         * type tells the caller which one to cast to.
         */
        public final Object reference;
        /**
         * Set only for SETTING entries; it is null for every other type.
         */
        public final Module parentModule;

        public SearchableItem(SearchType type, String displayName, String searchText, String description, Object reference) {
            this(type, displayName, searchText, description, reference, null);
        }
        public SearchableItem(SearchType type, String displayName, String searchText, String description, Object reference, Module parentModule) {
            this.type = type;
            this.displayName = displayName;
            // Lowercased once here, so search only has to lowercase the query and displayName.
            this.searchText = searchText.toLowerCase();
            this.description = description;
            this.reference = reference;
            this.parentModule = parentModule;
        }
    }

    public static class SearchResult {
        public final SearchableItem item;
        public final int score;
        public final boolean isRecent;

        public SearchResult(SearchableItem item, int score, boolean isRecent) {
            this.item = item;
            this.score = score;
            this.isRecent = isRecent;
        }
    }

    /**
     * A cooldown is skipped when the list is empty, so an empty index is rebuilt on every call.
     * Otherwise calls at 0 ms and 500 ms reuse the first build, and one at 1200 ms rebuilds.
     */
    public static void rebuild() {
        long now = System.currentTimeMillis();
        if (now - lastRebuildTime < REBUILD_COOLDOWN && !items.isEmpty()) {
            return; // Skip rebuild if cooldown hasn't passed and we have items
        }
        lastRebuildTime = now;
        items.clear();

        // Index all modules and their settings
        if (Modules.get() != null) {
            // A module's search text joins its title, name and aliases, so typing an alias finds
            // the module.
            for (Module module : Modules.get().getAll()) {
                items.add(new SearchableItem(SearchType.MODULE, module.title,
                    module.title + " " + module.name + " " + String.join(" ", module.aliases),
                    module.description, module));

                // Index the module's settings
                for (SettingGroup group : module.settings) {
                    for (Setting<?> setting : group) {
                        // Setting search text includes the module title, so the query hud scale
                        // can match a setting named scale inside a module titled HUD.
                        items.add(new SearchableItem(SearchType.SETTING,
                            module.title + " > " + setting.title,
                            module.title + " " + setting.title + " " + setting.name,
                            setting.description, setting, module));
                    }
                }
            }
        }

        // Index commands
        for (Command command : Commands.COMMANDS) {
            // Displayed with a leading dot; the search text holds the name and aliases without it.
            items.add(new SearchableItem(SearchType.COMMAND, "." + command.getName(),
                command.getName() + " " + String.join(" ", command.getAliases()),
                command.getDescription(), command));
        }

        // Index profiles
        if (Profiles.get() != null) {
            for (Profile profile : Profiles.get()) {
                // The display name is prefixed with Profile:, while only the bare name is
                // searched.
                items.add(new SearchableItem(SearchType.PROFILE, "Profile: " + profile.name.get(),
                    profile.name.get(), "Load profile", profile));
            }
        }

        // Index tabs
        for (Tab tab : Tabs.get()) {
            items.add(new SearchableItem(SearchType.TAB, tab.name, tab.name.toLowerCase(),
                "Open " + tab.name + " tab", tab));
        }

        // Index command verbs, with their syntax as description
        for (CommandVerb verb : CommandVerb.values()) {
            // Verbs are shown with a > prefix; the syntax string serves as the description.
            items.add(new SearchableItem(
                SearchType.VERB,
                ">" + verb.keyword,
                verb.keyword,
                verb.syntax,
                verb
            ));
        }
    }

    public static List<SearchResult> search(String query) {
        rebuild();

        // An empty or blank query skips scoring and returns recent picks in recency order.
        if (query == null || query.trim().isEmpty()) {
            // Return recent items when no query
            return getRecentItems();
        }

        String lowerQuery = query.toLowerCase().trim();
        // For example, kill  range gives the two terms kill and range, and both must match.
        String[] queryTerms = lowerQuery.split("\\s+");

        return items.stream()
            .map(item -> {
                // Both texts are already lowercase, so FzfScorer's checks for capital letters
                // never fire. Only the first character and the characters after a separator count
                // as word starts.
                int score = fuzzyScore(queryTerms, item.searchText, item.displayName.toLowerCase());
                boolean isRecent = recentItems.contains(item.displayName);
                return new SearchResult(item, score, isRecent);
            })
            .filter(result -> result.score > 0)
            .sorted((a, b) -> {
                // Recent items get priority
                if (a.isRecent && !b.isRecent) return -1;
                // Recent results come first, then higher scores. Stream.sorted keeps ties in index
                // order (modules, settings, commands, profiles, tabs, verbs), and only the top 15
                // are kept.
                if (!a.isRecent && b.isRecent) return 1;
                return Integer.compare(b.score, a.score);
            })
            .limit(15)
            .collect(Collectors.toList());
    }

    private static List<SearchResult> getRecentItems() {
        List<SearchResult> results = new ArrayList<>();
        // Every recent entry gets a fixed score of 100. A name no longer in the index is dropped,
        // and break keeps only the first item with that name.
        for (String recentName : recentItems) {
            for (SearchableItem item : items) {
                if (item.displayName.equals(recentName)) {
                    results.add(new SearchResult(item, 100, true));
                    break;
                }
            }
        }
        return results;
    }

    /**
     * Moves a name to the front without duplicates and trims the list to five. For example,
     * [A,B,C,D,E] plus C gives [C,A,B,D,E], and then plus F gives [F,C,A,B,D].
     */
    public static void addToRecent(String displayName) {
        recentItems.remove(displayName);
        recentItems.add(0, displayName);
        while (recentItems.size() > MAX_RECENT) {
            recentItems.remove(recentItems.size() - 1);
        }
    }

    /**
     * Score a search item against the query terms using fuzzy matching.
     * Returns 0 if ANY term doesn't match (AND behavior).
     * Higher score = better match.
     */
    private static int fuzzyScore(String[] queryTerms, String searchText, String displayName) {
        int total = 0;
        for (String term : queryTerms) {
            // Each term takes its better score from the two texts, so a term found only in an
            // alias still counts. The scores of all terms are summed.
            int termScore = Math.max(
                FzfScorer.score(term, displayName),
                FzfScorer.score(term, searchText));
            if (termScore == 0) return 0;
            total += termScore;
        }
        return total;
    }

    /**
     * Rebuilds first and returns a new list in index order.
     */
    public static List<SearchableItem> getByType(SearchType type) {
        rebuild();
        return items.stream()
            .filter(item -> item.type == type)
            .collect(Collectors.toList());
    }

    /**
     * Does not rebuild, so it returns 0 until search or getByType has run once.
     */
    public static int getCount() {
        return items.size();
    }
}
