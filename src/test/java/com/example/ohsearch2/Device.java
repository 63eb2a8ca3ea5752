package com.example.ohsearch2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import kotlinx.coroutines.JobKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** The device's part in Robolectric: installs launcher apps, starts the overlay, waits for its threads. */
public final class Device {

    static void install(String label, String packageName) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packageManager.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        // The label comes from nonLocalizedLabel; the MAIN and LAUNCHER filter makes refresh list
        // the app.
        packageManager.addActivityIfNotPresent(launcher).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /** Creates Picasso's provider, as Android does at start, starts MainActivity and waits for its refresh. */
    static MainActivity start() throws InterruptedException {
        // Picasso takes its context from this provider, so it must exist before the activity loads
        // icons.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.oh.search.com.squareup.picasso");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRefresh();
        return activity;
    }

    /** Waits for the coroutines on App.scope (the background refresh) to end, then runs what they posted. */
    static void awaitRefresh() throws InterruptedException {
        // No children on the scope's job means no refresh coroutine is still running.
        waitFor(() -> !JobKt.getJob(App.scope.getCoroutineContext()).getChildren().iterator().hasNext());
        settle();
    }

    /** Waits up to 5 s for what other threads do, settling the loopers between looks. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 looks 50 ms apart make the 5 s; on time-out it returns quietly and the caller's
        // assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
    }

    /**
     * Runs what every looper (the filter's and Picasso's threads, then the UI thread) has queued,
     * letting the clock pass a frame batch.
     */
    public static void settle() {
        // Background loopers go first, so what they post to the main looper runs in the idle
        // below.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    static void type(MainActivity activity, String text) {
        activity.etSearchBox.setText(text);
        settle();
    }

    /** A finger's tap at (x, y) in the view. */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at one point and time make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    static RecyclerView.ViewHolder row(MainActivity activity, int position) {
        // Null when no row at that position is laid out.
        return activity.rvAppList.findViewHolderForAdapterPosition(position);
    }
}
