/*
 * Presents an enum's constants as a list backed by the constructor's array and answers membership
 * and index queries in constant time. It reads only the slot at the element's ordinal and compares
 * by identity, without scanning the list.
 */
package kotlin.enums;

import java.io.Serializable;

import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

final class EnumEntryList extends AbstractList implements EnumEntries, Serializable {
    /**
     * Stored as passed; the constructor does not copy it, so list order and size follow this
     * array.
     */
    private final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-enum arguments, including null, give false before any cast is attempted.
        return obj instanceof Enum ? containsElement((Enum) obj) : false;
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    public boolean containsElement(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // getOrNull returns null when the ordinal is past the end, and the identity check rejects
        // a constant of another enum type that sits at the same position. Example: ordinal 2 in a
        // three-element array is true only if entries[2] is that same object.
        return ArraysKt.getOrNull(this.entries, element.ordinal()) == element;
    }

    @Override
    public Enum get(int index) {
        // Throws for an index outside 0 to length-1 before the array is read.
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.entries.length);
        return this.entries[index];
    }

    public int indexOfElement(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        return ArraysKt.getOrNull(this.entries, ordinal) == element ? ordinal : -1;
    }

    public int lastIndexOfElement(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Delegates to indexOf because lookup only ever checks the one position at the ordinal, so
        // the first and last index are always equal.
        return indexOf(element);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return indexOfElement((Enum) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return lastIndexOfElement((Enum) obj);
    }
}
