package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Base of WindowDelegate: as a LayoutInflater factory it leaves each view to the inflater. */
public abstract class DelegateBase {

    /**
     * Null means this factory makes no view, so the inflater creates the tag itself.
     */
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
