package meteordevelopment.meteorclient.utils.search;

/**
 * In-house FZF-style fuzzy scorer.
 *
 * <p>Key bonus schedule:
 * <pre>
 * +100  prefix-of-candidate
 * + 80  word-start match
 * + 60  abbreviation match
 * + 40  consecutive match
 * + 10  anywhere match (baseline)
 *  -1   per-character gap penalty
 * </pre>
 */
public final class FzfScorer {
    public static final int BONUS_PREFIX = 100;
    public static final int BONUS_WORD_START = 80;
    public static final int BONUS_ABBREVIATION = 60;
    public static final int BONUS_CONSECUTIVE = 40;
    public static final int BONUS_ANYWHERE = 10;
    public static final int PENALTY_GAP = -1;

    private FzfScorer() {}

    /**
     * Returns 0 when the query is not a subsequence of the candidate. Callers treat 0 as no match,
     * so the prefix and abbreviation bonuses are discarded in that case. Example: "ka" against
     * "KillAura" gives 60 + (10+80) + (10+80-3) = 237.
     */
    public static int score(String query, String candidate) {
        if (query == null || query.isEmpty() || candidate == null || candidate.isEmpty()) return 0;
        String q = query.toLowerCase();
        String c = candidate.toLowerCase();

        int score = 0;
        if (c.startsWith(q)) score += BONUS_PREFIX;
        if (matchesAbbreviation(query, candidate)) score += BONUS_ABBREVIATION;

        // Subsequence pass with word-start + consecutive bonuses + gap penalties
        int qIdx = 0;
        // Starting at -2 means a match at index 0 gets neither the consecutive bonus nor a gap
        // penalty.
        int lastMatchIdx = -2;
        // Greedy: each query char takes its first occurrence, not the best-scoring one.
        for (int i = 0; i < c.length() && qIdx < q.length(); i++) {
            char ch = c.charAt(i);
            // Camel-case boundaries use the original-case candidate at the same index as the
            // lowercased c. This relies on lowercasing keeping the length.
            boolean isBoundary = (i == 0) || isSeparator(c.charAt(i - 1)) || (Character.isUpperCase(candidate.charAt(i)) && !Character.isUpperCase(candidate.charAt(i - 1)));
            if (ch == q.charAt(qIdx)) {
                score += BONUS_ANYWHERE;
                if (isBoundary) score += BONUS_WORD_START;
                if (i == lastMatchIdx + 1) score += BONUS_CONSECUTIVE;
                else if (lastMatchIdx >= 0) score += PENALTY_GAP * (i - lastMatchIdx - 1);
                lastMatchIdx = i;
                qIdx++;
            }
        }
        if (qIdx < q.length()) return 0;
        return score;
    }

    private static boolean isSeparator(char ch) {
        return ch == ' ' || ch == '-' || ch == '_' || ch == '.';
    }

    private static boolean matchesAbbreviation(String query, String candidate) {
        // Walk the candidate; pick the first char or any char-after-separator OR any
        // Capital letter; query chars must match these candidate-side capitals in order.
        int qIdx = 0;
        for (int i = 0; i < candidate.length() && qIdx < query.length(); i++) {
            char cand = candidate.charAt(i);
            // Capitals that the query does not match are skipped, so "ka" matches "KillAuraExtra".
            // Math.max only guards i-1 at i == 0.
            boolean isCapital = Character.isUpperCase(cand) || i == 0 || isSeparator(candidate.charAt(Math.max(0, i - 1)));
            if (!isCapital) continue;
            if (Character.toLowerCase(cand) == Character.toLowerCase(query.charAt(qIdx))) qIdx++;
        }
        return qIdx == query.length();
    }
}
