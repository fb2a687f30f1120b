/*
 * Checks that naturalOrder sorts strings and integers ascending, and that compareNullable treats
 * two nulls as equal, puts null before any value and otherwise uses natural order.
 */
package app.util;

import static app.util.ComparisonsKt.compareNullable;
import static app.util.ComparisonsKt.naturalOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ComparisonsTest {

    @Test
    public void naturalOrderSortsAndCompareNullableOrdersNullFirst() {
        List<String> words = new ArrayList<>(List.of("pear", "apple", "fig"));
        // naturalOrder serves directly as the List.sort comparator.
        words.sort(naturalOrder());
        assertEquals(List.of("apple", "fig", "pear"), words);
        List<Integer> numbers = new ArrayList<>(List.of(10, -2, 3));
        numbers.sort(naturalOrder());
        assertEquals(List.of(-2, 3, 10), numbers);

        // The cast gives the generic call a type to infer.
        assertEquals(0, compareNullable((Integer) null, null));
        assertTrue(compareNullable(null, 1) < 0);
        assertTrue(compareNullable(1, null) > 0);
        assertTrue(compareNullable(1, 2) < 0);
    }
}
