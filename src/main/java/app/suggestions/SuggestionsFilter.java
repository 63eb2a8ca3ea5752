/*
 * Filters search suggestions for an owner that must be a SuggestionsCursorAdapter.
 * performFiltering queries a cursor off the UI thread, publishResults swaps it into the adapter,
 * and convertResultToString asks the adapter for a row's text.
 */
package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SuggestionsCursorAdapter;

import java.util.Objects;

public class SuggestionsFilter extends Filter {

    public FilterOwner owner;

    public interface FilterOwner {}

    public SuggestionsFilter(FilterOwner owner_) {
        this.owner = owner_;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        final SuggestionsCursorAdapter owner = (SuggestionsCursorAdapter) this.owner;
        Cursor cursor = (Cursor)resultValue;
        return owner.convertToString(cursor);
    }

    @Override
    public FilterResults performFiltering(final CharSequence constraint) {
        final SuggestionsCursorAdapter owner = (SuggestionsCursorAdapter) this.owner;
        Objects.requireNonNull(owner);

        Cursor cursor = null;

        // A null constraint is queried as the empty string.
        String queryText = constraint == null ? "" : constraint.toString();

        // Queries run only while the search view and its window are both visible; otherwise the
        // results are empty.
        if ((owner.searchView.getVisibility() == View.VISIBLE)
                && (owner.searchView.getWindowVisibility() == View.VISIBLE)) {

            try {
                cursor = owner.querySuggestions(owner.searchable, queryText, 50);
                if (cursor != null) {
                    // Counting here makes the cursor run its query on the filtering thread instead
                    // of later on the UI thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                // A failing query is logged and treated as no results.
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();

        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        final Cursor oldCursor = ((CursorAdapterBase) this.owner).cursor;
        final Object newCursor = results.values;

        // A null result or the same cursor leaves the adapter unchanged, so an empty result keeps
        // the earlier suggestions on screen.
        if ((newCursor != null) && (newCursor != oldCursor)) {
            ((SuggestionsCursorAdapter) this.owner).changeCursor((Cursor)newCursor);
        }
    }
}
