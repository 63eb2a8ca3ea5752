/*
 * Shows a searchable app list. onCreate binds the list and search box, launches an AppListUpdater
 * coroutine on the application scope, and schedules two UiTask steps. It then sends search box
 * text changes to the list adapter's filter. The updater job is kept in a field so onDestroy can
 * cancel it, since the application scope would otherwise keep it running after the activity is
 * gone.
 */
package com.example.ohsearch2;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.applist.AppListUpdater;
import app.applist.FinishClickListener;
import app.applist.UiTask;

import com.oh.search.R;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import app.search.AppAdapter;

import util.Helpers;

public final class MainActivity extends Activity {

    public RecyclerView rvAppList;
    public EditText etSearchBox;
    private Job updaterJob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        (this.findViewById(R.id.outerFrame)).setOnClickListener(new FinishClickListener(this));

        View cView = this.findViewById(R.id.container);
        Helpers.checkNotNullValue(cView, "findViewById(R.id.container)");
        ViewGroup cViewGroup = (ViewGroup) cView;


        View appListView = this.findViewById(R.id.app_list);
        Helpers.checkNotNullValue(appListView, "findViewById(R.id.app_list)");
        this.rvAppList = (RecyclerView) appListView;

        View searchBoxView = this.findViewById(R.id.search_edit_text);
        Helpers.checkNotNullValue(searchBoxView, "findViewById(R.id.search_edit_text)");
        this.etSearchBox = (EditText) searchBoxView;

        CoroutineScope scope = App.scope;
        // Starts the app list updater as a coroutine on the application scope
        AppListUpdater updater = new AppListUpdater(this, null);
        // The updater runs on the static application scope; onDestroy cancels it.
        this.updaterJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, updater);

        // onCreate already runs on the UI thread, so runOnUiThread runs this task at once, before
        // the search box steps below.
        Runnable task = new UiTask(this, 1);
        this.runOnUiThread(task);

        // Reads the field through a local, so the null check and the later use see the same value.
        EditText etSearchBox = this.etSearchBox;
        if(etSearchBox == null) {
            Helpers.throwUninitialized("searchBox");
            throw null;
        }

        task = new UiTask(this, 0);
        // Posting queues the task on the UI message queue, so it runs after onCreate returns
        // instead of immediately.
        etSearchBox.post(task);

        TextView etSearchBox2 = this.etSearchBox;
        if(etSearchBox2 == null) {
            Helpers.throwUninitialized("searchBox");
            throw null;
        }

        etSearchBox2.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int startPosition, int charCount, int afterTextCount) {
            }
            public void beforeTextChanged(CharSequence charSequence, int startPosition, int charCount, int afterTextCount) {
            }
            public void afterTextChanged(Editable editable) {

                RecyclerView rvAppList = MainActivity.this.rvAppList;
                if(rvAppList == null) {
                    Helpers.throwUninitialized("rvAppList");
                    throw null;
                }

                // A missing adapter or filter makes the edit a no-op; the cast needs any attached
                // adapter to be an AppAdapter.
                AppAdapter searchAdapter = (AppAdapter) rvAppList.getAdapter();
                if (searchAdapter != null) {
                    Filter filter = searchAdapter.getFilter();

                    if (filter != null) {
                        CharSequence filterString = editable != null ? editable.toString() : null;
                        // Filter.filter runs the filtering on a worker thread and publishes later,
                        // so typing never blocks on it.
                        filter.filter(filterString);
                    }

                }

            }
        });
    }



    @Override
    protected void onDestroy() {
        // Stops the updater on the shared scope before teardown. The field is set only in
        // onCreate, so this needs onCreate to have completed.
        this.updaterJob.cancel(null);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Helpers.checkNotNullParameter(newConfig, "newConfig");

        super.onConfigurationChanged(newConfig);
    }
}
