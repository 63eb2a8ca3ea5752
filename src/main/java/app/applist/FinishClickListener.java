package app.applist;

import android.view.View;

import com.example.ohsearch2.MainActivity;

/**
 * FinishClickListener
 *
 * Simple click listener that finishes the MainActivity.
 *
 * Key duties:
 * - Terminates the activity when the associated view is clicked
 */
public final class FinishClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        support.Helpers.checkNotNullParameter(activity, "this$0");
        // Closes the activity that was passed in, whatever view was clicked.
        activity.finish();
    }
}
