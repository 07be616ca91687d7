// Stand-in for the Kotlin runtime's marker type (minified) that synthetic constructors take.
package y2;

public final class g_2 {
    private g_2() {
    }
}
