// Stand-in for the Kotlin runtime's string helpers (minified).
package G2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class g_2 {
    private g_2() {
    }

    /** s with every oldValue replaced by newValue; mask and marker belong to the default-argument call. */
    public static String z(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        int flags = ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
        return Pattern.compile(Pattern.quote(oldValue), flags).matcher(s).replaceAll(Matcher.quoteReplacement(newValue));
    }
}
