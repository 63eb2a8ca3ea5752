/*
 * Drives one hosted app run from start to finish. It installs the listed launcher entries, starts
 * the main screen and optionally types a query, then prints each filtered row and whether its icon
 * file exists. Once every visible row shows an icon, it renders the window to an image. Only then
 * does it perform at most one tap or long-press chosen by system properties, and print what
 * followed. Because the image is taken before the interaction, it shows the screen as first
 * filled.
 */
package com.example.ohsearch2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import app.search.AppAdapter;
import app.search.AppInfo;

import com.oh.search.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import store.AppStore;

/**
 * The start: Robolectric hosts the app. This installs the launcher apps of stubs/launcher-apps.txt,
 * starts App and MainActivity, waits for the refresh, types -Dquery, taps -Dtap=N (or -Dtap=outside
 * the panel) or long-presses -Dpress=N, prints the screen and renders it to target/screen.png. Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/launcher-apps.txt"))) {
            String[] app = line.split(",");
            // The "#" test uses the untrimmed line, so a commented line with leading spaces is not
            // skipped. Any line that splits into more or fewer than two comma-separated fields is
            // dropped.
            if (!line.startsWith("#") && app.length == 2) {
                Device.install(app[0].trim(), app[1].trim());
            }
        }
        MainActivity activity = Device.start();
        // The empty default means nothing is typed unless a query property is given.
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            System.out.println("typed: " + query);
            Device.type(activity, query);
        }
        AppAdapter adapter = (AppAdapter) activity.rvAppList.getAdapter();
        System.out.println("rows: " + adapter.getFilteredApps().size());
        for (AppInfo app : adapter.getFilteredApps()) {
            boolean icon = new File(AppStore.iconsFolderPath(), app.packageName).isFile();
            System.out.println("  " + app.label + "  " + app.packageName + "  icon file: " + (icon ? "yes" : "no"));
        }
        // Picasso loads the icons on its own threads: wait for each shown row to get its icon.
        Device.waitFor(() -> iconsShown(activity));
        Device.settle(); // lets Picasso's fade-in end
        render(activity.getWindow().getDecorView(), new File("target/screen.png"));
        // "outside" is tested first, so it is never parsed as a row number. A tap outranks a
        // press, so giving both only taps. Any other non-numeric tap value throws
        // NumberFormatException.
        if ("outside".equals(System.getProperty("tap"))) {
            System.out.println("tap outside the panel");
            // Touches at (4, 4) of the outer frame, a point near its corner that the printout
            // treats as outside the panel.
            Device.touch(activity.findViewById(R.id.outerFrame), 4, 4);
        } else if (System.getProperty("tap") != null) {
            int position = Integer.parseInt(System.getProperty("tap"));
            System.out.println("tap row " + position);
            Device.row(activity, position).itemView.performClick();
        } else if (System.getProperty("press") != null) {
            int position = Integer.parseInt(System.getProperty("press"));
            System.out.println("long-press row " + position);
            Device.row(activity, position).itemView.performLongClick();
        }
        // Lets the click's effects run before the started activity, toast and finishing state are
        // read.
        Device.settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started.toUri(0));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("overlay finishing: " + activity.isFinishing());
        System.out.println("stored list: " + AppStore.loadApps());
    }

    /**
     * Checks only rows currently attached as children, not off-screen items. With no children it
     * returns true at once, so an empty list never holds up the wait.
     */
    private static boolean iconsShown(MainActivity activity) {
        for (int i = 0; i < activity.rvAppList.getChildCount(); i++) {
            ImageView icon = activity.rvAppList.getChildAt(i).findViewById(R.id.app_icon);
            if (icon.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static void render(View view, File file) throws Exception {
        // The bitmap takes the view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
