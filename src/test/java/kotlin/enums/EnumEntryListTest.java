/*
 * Checks that an EnumEntryList built from an enum's values array reads as an unmodifiable list in
 * ordinal order, with bounds-checked get and with a constant of another enum treated as absent.
 */
package kotlin.enums;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class EnumEntryListTest {
    enum Color { RED, GREEN }

    enum Size { SMALL }

    @Test
    public void listsTheConstantsByOrdinal() {
        List<Color> list = new EnumEntryList(Color.values());
        assertEquals(2, list.size());
        assertEquals(Color.GREEN, list.get(1));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(-1));
        assertTrue(list.contains(Color.RED));
        assertEquals(1, list.indexOf(Color.GREEN));
        assertEquals(1, list.lastIndexOf(Color.GREEN));
        // SMALL has ordinal 0, the same as RED, so these checks show that lookup also compares the
        // enum type and not only the ordinal.
        assertFalse(list.contains(Size.SMALL));
        assertEquals(-1, list.indexOf(Size.SMALL));
        assertEquals(-1, list.lastIndexOf(Size.SMALL));
        assertThrows(UnsupportedOperationException.class, () -> list.add(Color.RED));
    }
}
