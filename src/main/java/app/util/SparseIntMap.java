package app.util;

/**
 * SparseIntMap Object Mapping Utility
 * - Maps integer key to generic object
 * - Manages integer key-object mapping using parallel keys[] and values[] arrays
 * - Implements Cloneable interface for copying of map contents
 * - Treats entries holding the DELETED sentinel value as absent
 */
public class SparseIntMap<E> implements Cloneable {
    public int[] keys; // Integer array to store keys
    public Object[] values; // Object array to store values
    public int size; // Number of used entries in the arrays

    /**
     * Constructor - Initializes the map with a default capacity
     */
    public SparseIntMap() {
        // Both arrays always share one length, and every index at or above size is unused; the
        // initial capacity comes from idealIntArraySize applied to 10.
        int initialSize = support.Helpers.idealIntArraySize(10); // Calculate optimal size
        keys = new int[initialSize]; // Allocate key array
        values = new Object[initialSize]; // Allocate value array
    }

    /**
     * String representation of the map
     * Format: {key1=value1, key2=value2, ...}
     * 
     * @return String representation of the map contents
     */
    @Override
    public String toString() {
        if (size <= 0) return "{}"; // Return empty set braces for empty maps

        StringBuilder sb = new StringBuilder(28 * size); // Initialize with estimated capacity
        sb.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) sb.append(", "); // Add separator except for the first element
            int key = keys[i];
            sb.append(key);
            sb.append('=');
            Object value = values[i];
            if (value != this) { // Skip self-referencing values to prevent infinite recursion
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Appends a key-value pair to the end of the map
     * If the key is not greater than the last key, performs a put operation instead
     * 
     * @param key The integer key
     * @param value The value to associate with the key
     */
    public void append(int key, E value) {
        // The fast path needs keys to be strictly ascending, so a key equal to or below the last
        // stored key falls back to put, which finds its sorted slot.
        int pos = size;
        // Use put() if the key is less than or equal to the last key to maintain order
        if (pos != 0 && key <= keys[pos - 1]) {
            put(key, value);
            return;
        }
        // Expand arrays if needed
        if (pos >= keys.length) {
            // Growth is sized from pos + 1, the count after this append; the whole old array is
            // copied, including unused slots past size.
            int newSize = support.Helpers.idealIntArraySize(pos + 1); // Calculate new optimal size
            int[] newKeys = new int[newSize];
            Object[] newValues = new Object[newSize];
            System.arraycopy(keys, 0, newKeys, 0, keys.length); // Copy existing keys
            System.arraycopy(values, 0, newValues, 0, values.length); // Copy existing values
            keys = newKeys;
            values = newValues;
        }
        // Add the new key-value pair
        keys[pos] = key;
        // Writing at pos keeps the keys sorted, because key is above every stored key here.
        values[pos] = value;
        size = pos + 1; // Update size
    }

    /**
     * Creates a copy of the map with its own key and value arrays
     * 
     * @return A new SparseIntMap instance with copied data
     * @throws AssertionError If cloning is not supported (unlikely to happen)
     */
    @SuppressWarnings({ "unchecked", "CloneDoesntDeclareCloneNotSupportedException" })
    @Override
    public SparseIntMap<E> clone() {
        SparseIntMap<E> clone;
        try {
            // super.clone only copies the fields, so without the two array clones below the copy
            // would share storage and writes through either map would show in the other.
            clone = (SparseIntMap<E>) super.clone();
            clone.keys = keys.clone(); // Clone the keys array
            clone.values = values.clone(); // Clone the values array
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Gets a value using the default return value if key is not found
     * 
     * @param i The key to look up
     * @param valueIfKeyNotFound The value to return if the key is not found
     * @return The value associated with the key, or valueIfKeyNotFound if not found
     */
    @SuppressWarnings("unchecked")
    public E get(int i, E valueIfKeyNotFound) {
        // Binary search to find the key
        int index = support.Helpers.binarySearch(keys, size, i);

        // If the key is found and valid (not deleted), return its value
        if (index >= 0 && values[index] != DELETED) {
            // A found slot that holds DELETED counts as absent, so the default value is returned
            // in that case, just as for a missing key.
            return (E) values[index];
        } else {
            return valueIfKeyNotFound;
        }
    }

    /**
     * Adds or updates a key-value pair in the map
     * - If key exists, its value is updated
     * - If key doesn't exist, it's inserted in the correct position
     * 
     * @param key The key to set
     * @param value The value to associate with the key
     */
    public void put(int key, E value) {
        // Binary search for the key position
        int i = support.Helpers.binarySearch(keys, size, key);

        if (i >= 0) {
            // Key exists, update the value
            values[i] = value;
        } else {
            // A negative search result encodes the insertion point as its complement; for example
            // -3 becomes 2, which means the key belongs before the entry at index 2.
            i = ~i; // Bitwise complement to get insertion position
    
            // Reuse a deleted position if available
            if (i < size && values[i] == DELETED) {
                // A DELETED slot at the insertion point lies between the same neighbours, so
                // taking it over keeps the order and needs no shift or size change.
                keys[i] = key;
                values[i] = value;
                return;
            }
    
            // Expand arrays if needed
            if (size >= keys.length) {
                // The size check runs before the shift, so the arraycopy below always has one free
                // slot past size to move into.
                int n = support.Helpers.idealIntArraySize(size + 1);
    
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
    
                // Copy all previous data
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
    
                keys = nkeys;
                values = nvalues;
            }
    
            // Shift elements to make space for the new key-value pair
            int n = size - i;
            if (n != 0) {
                // The move runs right by one from i to make room, and arraycopy handles the
                // overlap; when i equals size nothing needs to move.
                System.arraycopy(keys, i, keys, i + 1, n);
                System.arraycopy(values, i, values, i + 1, size - i);
            }
    
            keys[i] = key;
            values[i] = value;
            size++;
        }
    }
    

    /**
     * Sentinel object used to mark deleted entries
     */
    public static final Object DELETED = new Object();
}
