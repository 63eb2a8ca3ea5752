package com.example.ohsearch2;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import coroutines.Dispatcher;
import coroutines.DispatcherHolder;
import coroutines.Scope;
import coroutines.TaskHandle;
import coroutines.TaskImpl;

import scopes.SimpleScope;

import java.io.File;
import java.util.Objects;

import kotlinx.coroutines.CoroutineExceptionHandler;

import store.AppStore;

import tasks.AbstractElement;
import tasks.RunContext;

import util.Helpers;

public final class App extends Application {

    public static final Companion Companion = new Companion(null);
    public static final CoroutineExceptionHandler exceptionHandler;
    public static final Scope scope;

    static {
        int handlerInit = CoroutineExceptionHandler.c;
        CoroutineExceptionHandler.a_2 handlerKey = CoroutineExceptionHandler.a_2.e;
        // Handler that silently drops every uncaught coroutine exception
        final class IgnoringHandler extends AbstractElement implements CoroutineExceptionHandler {
            public IgnoringHandler(CoroutineExceptionHandler.a_2 key) {
                super(key);
            }

            @Override
            public void e(RunContext context, Throwable exception) {}
        }
        // Every uncaught exception from coroutines on this scope goes to a handler that does
        // nothing, so such failures pass unreported.
        exceptionHandler = new IgnoringHandler(handlerKey);
        Dispatcher dispatcher = DispatcherHolder.backgroundDispatcher;
        Objects.requireNonNull(dispatcher);
        // Work on the scope runs on the background dispatcher with the ignoring handler attached.
        RunContext context = RunContext.Part.Defaults.plus(dispatcher, exceptionHandler);
        int taskInit = TaskHandle.INIT;
        // Adds a parent task when the context has none yet
        RunContext scopeContext = context.get(TaskHandle.Key.INSTANCE) == null ? context.plus(new TaskImpl(null)) : context;
        scope = new SimpleScope(scopeContext);
    }

    public static final class Companion {
        public Companion(Helpers marker) {}
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppStore appStore = AppStore.INSTANCE;

        // Preferences are private to this app and kept in a static field, so later code can read
        // them without a context.
        SharedPreferences preferences = this.getSharedPreferences("oh_search_prefs", Activity.MODE_PRIVATE);
        Helpers.checkNotNullValue(preferences, "ctx.getSharedPreferences\u2026E, Activity.MODE_PRIVATE)");

        AppStore.preferences = preferences;

        File iconsFolder = new File(this.getFilesDir(), "icons");
        // The mkdirs result is ignored, so the path is stored even when the folder already exists
        // or could not be made.
        iconsFolder.mkdirs();

        String path = iconsFolder.getPath();
        Helpers.checkNotNullValue(path, "iconsFolder.path");
        AppStore.iconsPath = path;
    }
}
