/*
 * Sets up process-wide state: a static coroutine scope on the IO dispatcher whose uncaught
 * exceptions are dropped, and, when the application starts, shared preferences and an icons
 * directory path stored in AppStore for other code to read. The scope is built once in the static
 * initializer, so it exists before onCreate runs and outlives any single activity.
 */
package com.example.ohsearch2;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import java.io.File;
import java.util.Objects;

import kotlinx.coroutines.CoroutineExceptionHandler;

import store.AppStore;

import util.Helpers;

public final class App extends Application {

    public static final Companion Companion = new Companion(null);
    public static final CoroutineExceptionHandler exceptionHandler;
    public static final CoroutineScope scope;

    static {
        CoroutineExceptionHandler.Key handlerKey = CoroutineExceptionHandler.Key;
        // Handler that silently drops every uncaught coroutine exception
        final class IgnoringHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public IgnoringHandler(CoroutineExceptionHandler.Key key) {
                super(key);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {}
        }
        // Placed in the scope's context, so failures of coroutines launched on the scope are
        // swallowed instead of reaching the thread's default handler.
        exceptionHandler = new IgnoringHandler(handlerKey);
        // The IO dispatcher runs coroutines on a shared background thread pool, never on the main
        // thread.
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        Objects.requireNonNull(dispatcher);
        CoroutineContext context = dispatcher.plus(exceptionHandler);
        // Adds a parent task when the context has none yet
        CoroutineContext scopeContext = context.get(Job.Key) == null ? context.plus(JobKt.Job(null)) : context;
        scope = CoroutineScopeKt.CoroutineScope(scopeContext);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences preferences = this.getSharedPreferences("oh_search_prefs", Activity.MODE_PRIVATE);
        Helpers.checkNotNullValue(preferences, "ctx.getSharedPreferences\u2026E, Activity.MODE_PRIVATE)");

        // Application.onCreate runs before any activity is created, so readers of AppStore.prefs
        // in activities see it set.
        AppStore.prefs = preferences;

        File iconsFolder = new File(this.getFilesDir(), "icons");
        // The boolean result is ignored; an existing folder is fine, and the path is stored either
        // way.
        iconsFolder.mkdirs();

        String path = iconsFolder.getPath();
        Helpers.checkNotNullValue(path, "iconsFolder.path");
        AppStore.iconsPath = path;
    }
}
