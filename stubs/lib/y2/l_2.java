// Stand-in for the Kotlin runtime's intrinsics (minified): parameter checks and null-safe equality.
package y2;

import java.util.Objects;

public final class l_2 {
    private l_2() {
    }

    public static void e(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
