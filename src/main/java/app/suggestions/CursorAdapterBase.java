/*
 * Keeps a public copy of the adapter's current cursor, set at construction and on every swap, so
 * other code and tests can read it.
 */
package app.suggestions;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/** The framework's CursorAdapter, with the current cursor in the field cursor. */
public abstract class CursorAdapterBase extends CursorAdapter {

    public Cursor cursor;

    public CursorAdapterBase(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.cursor = cursor;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        this.cursor = newCursor;
        return super.swapCursor(newCursor);
    }
}
