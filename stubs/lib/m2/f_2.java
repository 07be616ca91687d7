// Stand-in for the Kotlin runtime's array helpers (minified).
package m2;

public final class f_2 {
    private f_2() {
    }

    /** The element at index, or null when the index is outside the array. */
    public static <T> T s(T[] array, int index) {
        return index >= 0 && index < array.length ? array[index] : null;
    }
}
