/*
 * Wraps one untyped data object tagged with an integer type, which picks the collection built by
 * default and how the object is printed and changed.
 */
package app.layout;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import events.Observer;

public class TypedCollection {

    public Object data; public final int type;

    // Type 1 holds a map, type 4 an ordered set, any other type a deque
    public TypedCollection(int type_) {
        this.type = type_; switch (this.type) {
            case 1:  this.data = new HashMap(); break;
            case 4:  this.data = new LinkedHashSet(); break;
            default: this.data = new ArrayDeque();
        }
    }

    public TypedCollection(Object data_, int type_) {
        this.type = type_; this.data = data_;
    }

    @Override
    public String toString() {
        switch (this.type) {
            // Type 3 needs data to be a String and wraps it in angle brackets; other types use the
            // default object string.
            case 3:  return '<' + (String) this.data + '>';
        }

        return super.toString();
    }

    public synchronized void removeObserver(Observer observer) {
        // Needs data to be a Set, as built for type 4; any other holder throws ClassCastException.
        final Set list = (Set) this.data;
        list.remove(observer);
    }

}
