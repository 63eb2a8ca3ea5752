/*
 * Adds row and drop-down layout ids to the cursor adapter base, with a layout inflater taken from
 * the context's system services.
 */
package app.suggestions;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

public abstract class CursorAdapterWithLayout extends CursorAdapterBase {

    public int dropDownLayout;
    public LayoutInflater inflater;
    public int rowLayout;

    @Deprecated
    public CursorAdapterWithLayout(Context context, int layout, Cursor cursor, boolean flag) {
        super(context, cursor, flag);
        this.rowLayout = layout;
        // Drop-down rows start with the same layout as normal rows.
        this.dropDownLayout = layout;
        Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = (LayoutInflater)systemService;
    }

}
