/*
 * Runs the overlay end to end under Robolectric with native graphics. Each test installs fake
 * launcher apps through Device, may seed the stored list through AppStore, then starts
 * MainActivity and waits for its background refresh. It then types, taps or long-presses rows and
 * checks the stored list, icon files, shown rows, started activities and toasts. rows() reads the
 * labels of the recycler's laid-out children, so it gives what is on screen, in order.
 */
package com.example.ohsearch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.search.AppInfo;

import com.oh.search.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import store.AppStore;

/** Jobs 1 to 7: the overlay, started as Android starts it, with launcher apps that each test installs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppJobsTest {

    /**
     * The test application, whose package manager and started-activity queue the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Used both to install apps and to compare with what AppStore loads, so labels and packages
     * must match.
     */
    private static AppInfo mail = new AppInfo("Mail", "com.example.mail");
    private static AppInfo camera = new AppInfo("Camera", "com.example.camera");

    /**
     * Four launcher apps, chosen so that ca matches two labels at the start (Calendar, Camera) and
     * one inside (Pica).
     */
    private static void installAll() {
        Device.install("Calendar", "com.example.calendar");
        Device.install(camera.label, camera.packageName);
        Device.install("Pica", "com.example.pica");
        Device.install(mail.label, mail.packageName);
    }

    /**
     * Only attached children are read, so rows off screen do not count.
     */
    private static List<String> rows(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < activity.rvAppList.getChildCount(); i++) {
            labels.add(((TextView) activity.rvAppList.getChildAt(i).findViewById(R.id.app_label)).getText().toString());
        }
        return labels;
    }

    @Test
    public void openKeepsPreferencesAndIconsFolderAndShowsStoredListWithFocusedBox() throws Exception {
        installAll();
        // Saved before start, so the shown list is the stored one while the box is empty.
        AppStore.saveApps(Arrays.asList(mail));
        MainActivity activity = Device.start();

        // The store must hold the app's oh_search_prefs preferences and an icons folder under
        // files that exists once the overlay starts.
        assertEquals(app.getSharedPreferences("oh_search_prefs", Context.MODE_PRIVATE), AppStore.prefs);
        assertEquals(new File(app.getFilesDir(), "icons").getPath(), AppStore.iconsFolderPath());
        assertTrue(new File(AppStore.iconsFolderPath()).isDirectory());
        assertTrue(activity.etSearchBox.hasFocus());
        assertEquals(Arrays.asList("Mail"), rows(activity));
    }

    @Test
    public void refreshSavesAppsSortedIgnoringCaseAndKeepsOnlyInstalledStoredApps() throws Exception {
        Device.install("banana", "com.example.b");
        Device.install("Apple", "com.example.a");
        Device.install("cherry", "com.example.c");
        // The stored list names an app that is not installed; after the refresh only cherry
        // survives.
        AppStore.saveApps(Arrays.asList(new AppInfo("Gone", "com.example.gone"), new AppInfo("cherry", "com.example.c")));
        MainActivity activity = Device.start();

        // Refresh writes every installed launcher app, sorted by label ignoring case, under the
        // applist key in the label,package; form.
        assertEquals("Apple,com.example.a;banana,com.example.b;cherry,com.example.c;", AppStore.prefs.getString("applist", null));
        assertEquals(Arrays.asList(new AppInfo("cherry", "com.example.c")), AppStore.loadApps());
        assertEquals(Arrays.asList("cherry"), rows(activity));
    }

    @Test
    public void refreshWritesEachLauncherIconAsPngAndDeletesIconsOfAppsGone() throws Exception {
        Device.install(mail.label, mail.packageName);
        File stale = new File(AppStore.iconsFolderPath(), "com.example.gone");
        // A file for a package that is not installed, which the refresh must delete.
        Files.write(stale.toPath(), new byte[] {1});
        Device.start();

        File icon = new File(AppStore.iconsFolderPath(), mail.packageName);
        byte[] png = Files.readAllBytes(icon.toPath());
        // Bytes 1 to 3 of a PNG file spell PNG, per the PNG signature, and the bytes must decode
        // to a bitmap.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        assertFalse(stale.exists());
        // The overlay's own package is not a launcher app here, so it gets no icon file.
        assertFalse(new File(AppStore.iconsFolderPath(), app.getPackageName()).exists());
    }

    @Test
    public void searchShowsPrefixMatchesThenContainsOnePerPackageAndStoredListWhenEmpty() throws Exception {
        installAll();
        AppStore.saveApps(Arrays.asList(mail));
        MainActivity activity = Device.start();

        // Prefix matches come first in label order, then Pica, which only contains ca.
        Device.type(activity, "ca");
        assertEquals(Arrays.asList("Calendar", "Camera", "Pica"), rows(activity));
        // Matching ignores case.
        Device.type(activity, "MAI");
        assertEquals(Arrays.asList("Mail"), rows(activity));
        Device.type(activity, "zz");
        assertEquals(Arrays.asList(), rows(activity));
        // An empty box shows the stored list again.
        Device.type(activity, "");
        assertEquals(Arrays.asList("Mail"), rows(activity));
    }

    @Test
    public void rowShowsLabelAndIconLoadedFromIconsFolder() throws Exception {
        installAll();
        MainActivity activity = Device.start();
        Device.type(activity, "pi");

        ImageView icon = Device.row(activity, 0).itemView.findViewById(R.id.app_icon);
        // The icon is loaded off the UI thread, so the test polls until the image view has a
        // drawable.
        Device.waitFor(() -> icon.getDrawable() != null);
        assertEquals(Arrays.asList("Pica"), rows(activity));
        byte[] png = Files.readAllBytes(new File(AppStore.iconsFolderPath(), "com.example.pica").toPath());
        // The shown bitmap must equal the one decoded from the icons folder file.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(((BitmapDrawable) icon.getDrawable()).getBitmap()));
    }

    @Test
    public void tapMovesAppToFrontOfStoredListFinishesAndStartsIt() throws Exception {
        installAll();
        AppStore.saveApps(Arrays.asList(mail, camera));
        MainActivity activity = Device.start();
        Device.type(activity, "ca");
        // Typing ca shows Calendar, Camera and Pica, so position 1 is Camera.
        Device.row(activity, 1).itemView.performClick();

        // Camera moves ahead of Mail at the front of the stored list. The overlay finishes and
        // starts an activity in Camera's package, and a new start shows the new order.
        assertEquals(Arrays.asList(camera, mail), AppStore.loadApps());
        assertTrue(activity.isFinishing());
        assertEquals(camera.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(Arrays.asList("Camera", "Mail"), rows(Device.start()));
    }

    @Test
    public void tapOnAppUninstalledSinceRefreshShowsToast() throws Exception {
        installAll();
        MainActivity activity = Device.start();
        Device.type(activity, "mail");
        // Removed after the rows are shown, so the tap finds a row for a package that no longer
        // resolves.
        shadowOf(app.getPackageManager()).removePackage(mail.packageName);
        Device.row(activity, 0).itemView.performClick();

        // No activity starts, and exactly one toast is shown.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void longPressOpensAppDetailsOrShowsToastWhenItCannot() throws Exception {
        installAll();
        MainActivity activity = Device.start();
        Device.type(activity, "mail");

        // The long-press listener consumes the event and opens the app details screen for
        // package:com.example.mail, while the overlay stays open.
        assertTrue(Device.row(activity, 0).itemView.performLongClick());
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.mail", details.getDataString());
        assertFalse(activity.isFinishing());

        // With activity checks on, Robolectric throws when no activity resolves an intent, so the
        // second long press ends in the listener's toast.
        shadowOf(app).checkActivities(true);
        Device.row(activity, 0).itemView.performLongClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void tapOutsidePanelClosesOverlayAndTapInsideDoesNot() throws Exception {
        MainActivity activity = Device.start();
        View outer = activity.findViewById(R.id.outerFrame);
        View panel = activity.findViewById(R.id.container);

        // A point 4 px in from the panel's left and top edges does not close the overlay; a point
        // near the outer frame's corner, outside the panel, does.
        Device.touch(outer, panel.getLeft() + 4, panel.getTop() + 4);
        assertFalse(activity.isFinishing());
        Device.touch(outer, 4, 4);
        assertTrue(activity.isFinishing());
    }
}
