/*
 * Checks, under Robolectric, the suggestions adapter against a fake suggestions provider, and the
 * layout params' gravity. The provider's static fields carry what it was asked back to the tests.
 * showSearchView resets them and builds a fresh, shown search view and adapter before each test.
 * Each test drives the adapter's filter through filter(), which settles the loopers before the
 * test asserts.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import app.layout.LayoutSupport;

import com.example.ohsearch2.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import widget.SuggestionsCursorAdapter;

/** Jobs 10 and 11: the parts that work on Android's classes. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPartsTest {

    /** A searchable's suggestions provider: answers each query with two rows, or throws when told to. */
    public static class SuggestionsProvider extends ContentProvider {
        /**
         * The last URI queried; stays null when no query reached the provider.
         */
        static Uri asked;
        /**
         * The selection arguments of the last query; not reset between tests, so read only after a
         * query in the same test.
         */
        static String[] arguments;
        /**
         * When true, every query throws, which lets the tests reach the adapter's failure path.
         */
        static boolean failing;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (failing) {
                throw new IllegalStateException("provider down");
            }
            asked = uri;
            arguments = selectionArgs;
            // Row 0 has no query column value, so text conversion falls back to its text; row 1
            // has both, so its query wins.
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY});
            rows.addRow(new Object[] {1, "Calendar", null});
            rows.addRow(new Object[] {2, "Camera", "camera app"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private SearchView searchView;
    private SuggestionsCursorAdapter adapter;

    @Before
    public void showSearchView() {
        SuggestionsProvider.asked = null;
        SuggestionsProvider.failing = false;
        // Registers the provider under the authority that searchable() sets, so the adapter's
        // content URI reaches it.
        Robolectric.setupContentProvider(SuggestionsProvider.class, "suggestions");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        searchView = new SearchView(activity);
        activity.setContentView(searchView);
        // A hidden window gets no query, as the third test shows, so the window is marked shown
        // here.
        setWindowVisibility(View.VISIBLE);
        adapter = new SuggestionsCursorAdapter(activity, searchView, searchable(null));
    }

    /** The host's part: Robolectric leaves an activity's window GONE, where Android shows it. */
    private void setWindowVisibility(int visibility) {
        // Sets the window visibility that the view reads from its attach info, so the view must
        // already be attached by setContentView.
        ReflectionHelpers.setField(ReflectionHelpers.getField(searchView, "mAttachInfo"), "mWindowVisibility", visibility);
    }

    private static SearchableInfo searchable(String selection) {
        Parcel empty = Parcel.obtain();
        // An empty parcel gives a SearchableInfo with default fields; only the three suggestion
        // fields that querySuggestions reads are then set by reflection.
        SearchableInfo info = SearchableInfo.CREATOR.createFromParcel(empty);
        empty.recycle();
        ReflectionHelpers.setField(info, "mSuggestAuthority", "suggestions");
        ReflectionHelpers.setField(info, "mSuggestPath", "apps");
        // A null selection makes the query text a path segment; a non-null one sends it as a
        // selection argument.
        ReflectionHelpers.setField(info, "mSuggestSelection", selection);
        return info;
    }

    private void filter(String text) {
        adapter.getFilter().filter(text);
        // Filtering runs on the filter's own thread and publishes on the UI thread, so settling
        // the loopers lets the results land before the asserts.
        Device.settle();
    }

    @Test
    public void suggestionsComeFromTheSearchablesProviderWhileShown() {
        filter("ca");

        // Traced: authority suggestions, path apps, the fixed query segment, then the typed text
        // as a segment since there is no selection, and a limit of 50 as a parameter.
        assertEquals("content://suggestions/apps/search_suggest_query/ca?limit=50", SuggestionsProvider.asked.toString());
        assertEquals(2, adapter.getCount());
        // getView makes and binds row 1, whose text_1 is Camera.
        TextView row = adapter.getView(1, null, new FrameLayout(searchView.getContext())).findViewById(android.R.id.text1);
        assertEquals("Camera", row.getText().toString());
        Filter filter = adapter.getFilter();
        // Row 0's query column is null, so convertToString falls back to text_1.
        assertEquals("Calendar", filter.convertResultToString(adapter.getItem(0)));
        assertEquals("camera app", filter.convertResultToString(adapter.getItem(1)));
    }

    @Test
    public void suggestionsQueryGivesTextAsSelectionArgumentWhenSearchableHasSelection() {
        adapter = new SuggestionsCursorAdapter(searchView.getContext(), searchView, searchable("name LIKE ?"));
        filter("ca");

        // With a selection, the text leaves the path and goes in as the first selection argument.
        assertEquals("content://suggestions/apps/search_suggest_query?limit=50", SuggestionsProvider.asked.toString());
        assertEquals("ca", SuggestionsProvider.arguments[0]);
    }

    @Test
    public void noSuggestionsWhileHiddenOrWhenProviderThrows() {
        // The view is hidden first by its own visibility and then by the window's; neither filter
        // run may reach the provider.
        searchView.setVisibility(View.GONE);
        filter("ca");
        searchView.setVisibility(View.VISIBLE);
        setWindowVisibility(View.GONE);
        filter("ca");
        assertNull(SuggestionsProvider.asked);
        assertEquals(0, adapter.getCount());

        setWindowVisibility(View.VISIBLE);
        // The provider now throws; the test expects an empty list and the message logged under the
        // SuggestionsAdapter tag, not a crash.
        SuggestionsProvider.failing = true;
        filter("ca");
        assertEquals(0, adapter.getCount());
        assertEquals("Search suggestions query threw an exception.", ShadowLog.getLogsForTag("SuggestionsAdapter").get(0).msg);
    }

    @Test
    public void publishedResultsSwapCursorButNullLeavesIt() {
        // Each published cursor replaces the last; a failed query publishes nothing, so the cursor
        // stays in place and open.
        filter("ca");
        Cursor first = adapter.cursor;
        filter("cam");
        // Replacing the cursor closed the old one.
        assertTrue(first.isClosed());
        Cursor second = adapter.cursor;

        SuggestionsProvider.failing = true;
        // The throwing provider yields no cursor, and the adapter keeps the one it has.
        filter("x");
        assertSame(second, adapter.cursor);
        assertFalse(second.isClosed());
    }

    @Test
    public void layoutParamsGravityByDefaultFromXmlAndCopied() {
        // Built from sizes alone, gravity defaults to vertical centre at the start edge.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, new LayoutSupport.LayoutParams(10, 20).gravity);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "10px")
                .addAttribute(android.R.attr.layout_height, "20px")
                .addAttribute(android.R.attr.layout_gravity, "bottom|end")
                .build();
        // From XML, bottom|end is read as it stands, and the copy constructor carries it over.
        LayoutSupport.LayoutParams fromXml = new LayoutSupport.LayoutParams(searchView.getContext(), attrs);
        assertEquals(Gravity.BOTTOM | Gravity.END, fromXml.gravity);
        assertEquals(Gravity.BOTTOM | Gravity.END, new LayoutSupport.LayoutParams(fromXml).gravity);

        AttributeSet noGravity = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "10px")
                .addAttribute(android.R.attr.layout_height, "20px")
                .build();
        // XML without layout_gravity gives NO_GRAVITY, not the default of the size-only
        // constructor.
        assertEquals(Gravity.NO_GRAVITY, new LayoutSupport.LayoutParams(searchView.getContext(), noGravity).gravity);
    }
}
