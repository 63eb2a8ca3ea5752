/*
 * Builds search suggestions for a search view: its filter calls querySuggestions with the typed
 * text, the returned cursor feeds the list, each row shows text_1, and a chosen row turns into its
 * query column or else its text.
 */
package widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.SearchView;
import android.widget.TextView;

import app.suggestions.CursorAdapterWithLayout;
import app.suggestions.SuggestionsFilter;

/**
 * Lists a searchable's suggestions for a search view: SuggestionsFilter asks the searchable's
 * suggestions provider, as SearchManager documents it, and each row shows suggest_text_1.
 */
public class SuggestionsCursorAdapter extends CursorAdapterWithLayout implements SuggestionsFilter.FilterOwner {

    public final SearchView searchView;
    public final SearchableInfo searchable;
    private Filter filter;

    /**
     * Starts with no cursor and no auto-requery; rows come from the platform's one-line list item.
     */
    public SuggestionsCursorAdapter(Context context, SearchView searchView, SearchableInfo searchable) {
        super(context, android.R.layout.simple_list_item_1, null, false);
        this.searchView = searchView;
        this.searchable = searchable;
    }

    public Cursor querySuggestions(SearchableInfo searchable, String query, int limit) {
        String authority = searchable == null ? null : searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority);
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[] {query};
        } else {
            uri.appendPath(query);
        }
        if (limit > 0) {
            uri.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, String.valueOf(limit));
        }
        return searchView.getContext().getContentResolver().query(uri.build(), null, selection, selectionArgs, null);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Prefers the suggestion's query column and falls back to text_1.
        String query = column(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        return query != null ? query : column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    private static String column(Cursor cursor, String name) {
        // A null cursor or a missing column reads as null rather than throwing.
        int index = cursor == null ? -1 : cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public Filter getFilter() {
        // Made once and reused, so all filtering goes through one filter.
        if (filter == null) {
            filter = new SuggestionsFilter(this);
        }
        return filter;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(rowLayout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
    }
}
