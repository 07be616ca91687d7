// Stand-in for the Kotlin runtime's enum entries type (minified): a read-only list of constants.
package r2;

import java.util.List;

public interface a_2<E> extends List<E> {
}
