package util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null-check helpers for the Java classes that came from Kotlin, handing on to Kotlin's own, and the
 * attributes that LayoutSupport.LayoutParams reads.
 */
public final class Helpers {

    /**
     * With one attribute, layout_gravity is read at index 0 of the styled attributes.
     */
    public static final int[] layoutParamsAttrs = {android.R.attr.layout_gravity};

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
