/*
 * Checks the plain-Java parts with JUnit alone. It covers the sparse int-keyed map's ordering,
 * deleted slots, growth and copying, and the array helpers the map rests on. It also covers the
 * typed collection and the thread-local random source.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.layout.TypedCollection;
import app.random.ThreadLocalRandomSource;
import app.util.SparseIntMap;

import events.Observer;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

import support.Helpers;

/** Jobs 8, 9 and 12: the parts that need no Android. */
public class PartsTest {

    @Test
    public void sparseIntMapKeepsKeysSortedReplacesAndReadsDefaults() {
        // Keys arrive out of order, a put repeats key 5, and an append comes with key 3 below the
        // last key 9; the printed map must still be sorted, with FIVE replacing five.
        SparseIntMap<String> map = new SparseIntMap<>();
        map.put(5, "five");
        map.put(1, "one");
        map.append(9, "nine");
        map.put(5, "FIVE");
        map.append(3, "three");

        assertEquals("{1=one, 3=three, 5=FIVE, 9=nine}", map.toString());
        assertEquals("nine", map.get(9, "none"));
        assertEquals("none", map.get(7, "none"));
        // An empty map prints as empty braces.
        assertEquals("{}", new SparseIntMap<String>().toString());
    }

    @Test
    public void sparseIntMapReadsDeletedSlotAsAbsentAndPutReusesIt() {
        SparseIntMap<Object> map = new SparseIntMap<>();
        // Storing the DELETED marker itself makes key 2 read as absent.
        map.put(2, SparseIntMap.DELETED);
        map.put(5, "five");
        assertEquals("none", map.get(2, "none"));

        // Key 1's insertion point is the slot that key 2 held with DELETED, so put takes it over:
        // size stays 2 and key 2 is gone.
        map.put(1, "one");
        assertEquals(2, map.size);
        assertEquals("{1=one, 5=five}", map.toString());
    }

    @Test
    public void sparseIntMapGrowsPastFirstCapacityAndClonesItsArrays() {
        SparseIntMap<Integer> put = new SparseIntMap<>();
        SparseIntMap<Integer> appended = new SparseIntMap<>();
        // Forty entries: put gets keys in falling order, so each goes to the front, while append
        // gets them rising, so each goes at the end; both maps must find every key.
        for (int i = 0; i < 40; i++) {
            put.put(39 - i, 39 - i);
            appended.append(i, i);
        }
        for (int i = 0; i < 40; i++) {
            assertEquals(Integer.valueOf(i), put.get(i, null));
            assertEquals(Integer.valueOf(i), appended.get(i, null));
        }

        // The copy replaces key 0 and adds key 100, and neither change may reach the source, so
        // the clone must own its arrays.
        SparseIntMap<Integer> copy = put.clone();
        copy.put(0, -1);
        copy.put(100, 100);
        assertEquals(Integer.valueOf(0), put.get(0, null));
        assertEquals(null, put.get(100, null));
        assertEquals(40, put.size);
    }

    @Test
    public void sparseIntMapPrintsItselfAsThisMap() {
        SparseIntMap<Object> map = new SparseIntMap<>();
        // A value that is the map itself prints as (this Map) instead of recursing.
        map.put(1, map);
        assertEquals("{1=(this Map)}", map.toString());
    }

    @Test
    public void binarySearchGivesInsertionPointWithinSizeAndArraysSizeToAllocations() {
        int[] keys = {1, 3, 5, 7};
        // In {1,3,5,7}, searching 4 stops with lo at 2, giving ~2. With size 2 only 1 and 3 are
        // searched, so 7 also gives ~2, and size 0 gives ~0.
        assertEquals(1, Helpers.binarySearch(keys, 4, 3));
        assertEquals(~2, Helpers.binarySearch(keys, 4, 4));
        assertEquals(~2, Helpers.binarySearch(keys, 2, 7));
        assertEquals(~0, Helpers.binarySearch(keys, 0, 1));
        // 10 ints need 40 bytes; 16-12 and 32-12 are too small, and 64-12 = 52 fits, giving 13. 14
        // ints need 56 bytes, past 52, so 128-12 = 116 gives 29.
        assertEquals(13, Helpers.idealIntArraySize(10));
        assertEquals(29, Helpers.idealIntArraySize(14));
    }

    @Test
    public void typedCollectionHoldsDataByTypeAndRemovesObservers() {
        // Type codes 1, 2 and 4 give a HashMap, an ArrayDeque and a LinkedHashSet; the set is
        // filled directly before removeObserver takes first out.
        assertTrue(new TypedCollection(1).data instanceof HashMap);
        assertTrue(new TypedCollection(2).data instanceof ArrayDeque);
        TypedCollection observers = new TypedCollection(4);
        Observer first = new Observer() {};
        Observer second = new Observer() {};
        ((LinkedHashSet<Observer>) observers.data).addAll(Arrays.asList(first, second));

        observers.removeObserver(first);
        assertEquals(new LinkedHashSet<>(Arrays.asList(second)), observers.data);
        // Made with text and type 3, the collection prints its text in angle brackets.
        assertEquals("<text>", new TypedCollection("text", 3).toString());
    }

    @Test
    public void threadLocalRandomSourceGivesTheCallingThreadsGenerator() {
        // Called on one thread, the source gives that thread's ThreadLocalRandom instance.
        assertSame(ThreadLocalRandom.current(), new ThreadLocalRandomSource().random());
    }
}
