/*
 * Each test starts from a database that is deleted and built again, and closeDatabase tears it
 * down afterwards. Subclasses can override prepare to set up state before the build.
 */
package com.galtavel.api.di;

import android.app.Application;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.arch.lifecycle.LiveData;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the database as DatabaseBuilder builds it on first start: no file and no init flags. LiveData
 * runs inline, so observed queries update as soon as a write ends.
 */
abstract class DatabaseTestBase {
    Application app;
    AppDatabase database;
    BillDao dao;

    @Before
    public void openDatabase() {
        // Disk work and main-thread posts run on the calling thread, and every thread counts as
        // main, so setting LiveData values is allowed.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        app = RuntimeEnvironment.getApplication();
        // The application may already have opened its own database at start-up.
        app.deleteDatabase("db-xxj");
        // Clearing db_init makes the builder see a first start.
        app.getSharedPreferences("db_init", 0).edit().clear().commit();
        prepare();
        database = new DatabaseBuilder(app).getDatabase();
        dao = database.getBillDao();
    }

    void prepare() {
    }

    @After
    public void closeDatabase() {
        database.close();
        // Setting null restores the default executor for later tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    static <T> T observe(LiveData<T> data) {
        // An active observer makes the LiveData compute now and keep following writes; getValue
        // then returns the current result.
        data.observeForever(value -> { });
        return data.getValue();
    }
}
