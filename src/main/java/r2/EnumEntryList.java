package r2;

import java.io.Serializable;

import m2.f_2;

import y2.l_2;

/**
 * Read-only list view over an enum's constants, indexed so that index equals ordinal.
 */
final class EnumEntryList extends m2.b_2 implements a_2, Serializable {
    private final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        l_2.e(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        return obj instanceof Enum ? containsElement((Enum) obj) : false;
    }

    @Override
    public int d() {
        return this.entries.length;
    }

    public boolean containsElement(Enum element) {
        l_2.e(element, "element");
        // A constant can only sit at its own ordinal, so one identity check decides membership. A
        // same-ordinal constant of another enum fails it.
        return f_2.s(this.entries, element.ordinal()) == element;
    }

    @Override
    public Enum get(int index) {
        m2.b_2.e.b(index, this.entries.length);
        return this.entries[index];
    }

    public int indexOfElement(Enum element) {
        l_2.e(element, "element");
        int ordinal = element.ordinal();
        return f_2.s(this.entries, ordinal) == element ? ordinal : -1;
    }

    public int lastIndexOfElement(Enum element) {
        l_2.e(element, "element");
        // Each constant appears at most once, so the last index equals the first.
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
