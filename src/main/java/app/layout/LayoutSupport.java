/*
 * Provides a margin-aware layout params class with an added gravity field, filled from defaults,
 * XML attributes or another params object, plus a deprecated callback type.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import util.Helpers;

public abstract class LayoutSupport {

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity;

        public LayoutParams(int width, int height) {
            super(width, height);
            // Params created in code default to vertically centered, start-aligned content.
            gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, Helpers.layoutParamsAttrs);
            // Index 0 of the styled attributes is read as gravity, and an absent attribute gives
            // NO_GRAVITY.
            gravity = array.getInt(0, Gravity.NO_GRAVITY);
            array.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Generic params carry no gravity, so the field keeps its zero default, which equals
            // NO_GRAVITY.
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            gravity = source.gravity;
        }

    }

    @Deprecated
    public abstract static class Callback {
        public abstract void handle();
    }

}
