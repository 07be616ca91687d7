// Stand-in for the Kotlin runtime's abstract read-only list (minified) over java.util.AbstractList.
package m2;

import java.util.AbstractList;

public abstract class b_2<E> extends AbstractList<E> {
    public static final Companion e = new Companion();

    public abstract int d();

    @Override
    public final int size() {
        return d();
    }

    public static final class Companion {
        public void b(int index, int size) {
            if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }
}
