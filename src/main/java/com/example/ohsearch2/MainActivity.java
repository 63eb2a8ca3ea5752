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

import coroutines.AbstractTask;
import coroutines.ContextFlags;
import coroutines.DebugMode;
import coroutines.Dispatcher;
import coroutines.DispatcherHolder;
import coroutines.Scope;
import coroutines.StandaloneTask;
import coroutines.TaskId;

import scopes.SimpleScope;

import app.search.AppAdapter;

import tasks.EmptyContext;
import tasks.Interceptor;
import tasks.RunContext;

import util.Helpers;

import values.UnitValue;

public final class MainActivity extends Activity {

    public RecyclerView rvAppList;
    public EditText etSearchBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        (this.findViewById(R.id.outerFrame)).setOnClickListener(new FinishClickListener(this));

        View cView = (View) (this.findViewById(R.id.container));
        Helpers.checkNotNullValue(cView, "findViewById(R.id.container)");
        ViewGroup cViewGroup = (ViewGroup) cView;


        // Despite its name, this local holds the app list view, not the search box.
        View search_edit_text = (View) (this.findViewById(R.id.app_list));
        Helpers.checkNotNullValue(search_edit_text, "findViewById(R.id.app_list)");
        this.rvAppList = (RecyclerView) search_edit_text;

        View tmsv = this.findViewById(R.id.search_edit_text);
        Helpers.checkNotNullValue(tmsv, "findViewById(R.id.search_edit_text)");
        this.etSearchBox = (EditText) tmsv;

        App.Companion companion = App.Companion;
        Scope scope = App.scope;
        // Starts the app list updater as a coroutine on the application scope
        AppListUpdater updater = new AppListUpdater(this, null);
        EmptyContext emptyContext = EmptyContext.INSTANCE;
        boolean flagsEnabled = ContextFlags.enabled;
        // The updater runs on the static application scope, and nothing here cancels it when this
        // activity is destroyed.
        RunContext context = ((SimpleScope) scope).context.plus(emptyContext);
        RunContext debugContext;
        // In debug mode each started coroutine gets a fresh id from a shared counter.
        if (DebugMode.DEBUG) {
            debugContext = context.plus(new TaskId(DebugMode.COROUTINE_ID.incrementAndGet()));
        } else {
            debugContext = context;
        }
        DispatcherHolder dispatchers = DispatcherHolder.INSTANCE;
        Dispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
        // Falls back to the default dispatcher when the context has no interceptor
        RunContext newContext = context != defaultDispatcher && context.get(Interceptor.Key.INSTANCE) == null ? debugContext.plus(defaultDispatcher) : debugContext;
        AbstractTask<UnitValue> coroutine = new StandaloneTask(newContext, true);
        try {
            // If creating or dispatching the coroutine throws, the failure is handed to the task
            // instead of escaping onCreate.
            Helpers.resumeCancellable(Helpers.intercepted(Helpers.createCoroutine(updater, coroutine, coroutine)), UnitValue.INSTANCE, null);
        } catch (Throwable e) {
            coroutine.resumeWith(Helpers.createFailure(e));
        }

        // Called from the UI thread, runOnUiThread runs this task at once, before onCreate goes
        // on.
        Runnable task = (Runnable) (new UiTask(this, 1));
        this.runOnUiThread(task);

        EditText etSearchBox = this.etSearchBox;
        if(etSearchBox == null) {
            Helpers.throwUninitialized("searchBox");
            throw null;
        }

        task = (Runnable) (new UiTask(this, 0));
        // post only queues the task, so it runs after onCreate returns and after the task above.
        etSearchBox.post(task);

        TextView etSearchBox2 = this.etSearchBox;
        if(etSearchBox2 == null) {
            Helpers.throwUninitialized("searchBox");
            throw null;
        }

        etSearchBox2.addTextChangedListener((TextWatcher) (new TextWatcher() {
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

                // Until an adapter is set, typing filters nothing.
                AppAdapter searchAdapter = (AppAdapter) rvAppList.getAdapter();
                if (searchAdapter != null) {
                    Filter filter = searchAdapter.filter;

                    if (filter != null) {
                        // Filtering runs off the UI thread; a null editable passes a null
                        // constraint.
                        CharSequence filterString = editable != null ? editable.toString() : null;
                        filter.filter(filterString);
                    }

                }

            }
        }));
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Helpers.checkNotNullParameter(newConfig, "newConfig");

        super.onConfigurationChanged(newConfig);
    }

    public static final int initialFlag = 0;
}
