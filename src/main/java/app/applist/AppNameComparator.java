package app.applist;

import java.util.Comparator;

import app.search.AppInfo;

/**
 * AppNameComparator
 *
 * Comparator implementation for AppInfo objects that sorts alphabetically by app name.
 *
 * Key duties:
 * - Provides a consistent comparison method for sorting AppInfo instances
 * - Performs case-insensitive string comparison of app labels
 * - Helps maintain alphabetical ordering in app lists
 *
 * Notes:
 * - Implemented as a singleton object
 * - Used by AppListUpdater when sorting the installed apps
 */
public final class AppNameComparator implements Comparator {
    /**
     * The comparator holds no state, so one shared instance serves every sort.
     */
    public static final AppNameComparator INSTANCE = new AppNameComparator();

    @Override
    public final int compare(Object a, Object b) {
        AppInfo l = (AppInfo) a;
        AppInfo r = (AppInfo) b;
        String lhs = l.label;
        String rhs = r.label;
        support.Helpers.checkNotNullParameter(lhs, "<this>");
        support.Helpers.checkNotNullParameter(rhs, "other");
        // A case-insensitive comparison lets "apple" and "Banana" sort as a and b; labels that
        // differ only in case compare as equal.
        return lhs.compareToIgnoreCase(rhs);
    }
}
