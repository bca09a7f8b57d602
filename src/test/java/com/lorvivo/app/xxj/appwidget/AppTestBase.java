/*
 * Base for the app's Robolectric tests. Before each test it makes Architecture Components run disk
 * and main-thread work inline on the test thread. It takes the repository by injecting a widget
 * provider from App's component, so tests share the graph the screens use. Subclasses seed and
 * read the database through dao. The helpers build records, make dates, search view trees for
 * text, and wait on App.sExecutors.
 */
package com.lorvivo.app.xxj.appwidget;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.di.BillDao;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.Record;
import com.lorvivo.app.xxj.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Tests of the app as App and its graph join it: LiveData runs inline, and the repository is the
 * one the graph hands to the screens (taken the way the widget takes it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StatisticsRepository repository;
    protected BillDao dao;

    @Before
    public void joinGraph() {
        // Disk work and main-thread posts run at once on the caller, and reporting the test thread
        // as main lets main-thread-only checks pass.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        AccountAppWidgetProvider widget = new AccountAppWidgetProvider();
        App.sInstance.appComponent.injectAccountAppWidgetProvider(widget);
        repository = widget.api;
        dao = repository.getBillDao();
    }

    @After
    public void leaveGraph() {
        // Null restores the default executor, so one test's swap, including LauncherTest's, does
        // not carry into the next.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    protected int addAccount(String name, int type) {
        // The DAO returns the new row id as a long; the tests keep it as an int.
        return (int) dao.insertAccount(new Account(name, new Date(), type, 1, 0));
    }

    /** typeId is a bill type's type_id (1000 to 1004); category is 支出 or 收入. */
    protected Record addRecord(int aid, int typeId, String category, double money, String tags, Date date) {
        Record record = record(aid, typeId, category, money, tags, date);
        // The generated id is kept so tests can compare rows by rid.
        record.rid = (int) dao.insertRecord(record);
        return record;
    }

    protected static Record record(int aid, int typeId, String category, double money, String tags, Date date) {
        // Every seeded record has payment 现金 and this colour; editRecord expects the 现金.
        return new Record(aid, typeId, category, money, tags, date, "现金", 0xff0000);
    }

    /** Noon of the day; month is zero-based. */
    protected static Date on(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Clearing first drops the seconds and milliseconds of now, so the result is exactly
        // 12:00:00.000 of the day.
        cal.clear();
        cal.set(year, month, day, 12, 0);
        return cal.getTime();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The first text view with this text in the view's tree, or null. */
    protected static View find(View view, String text) {
        // Depth-first, parent before children, so the first match in child order wins.
        if (view instanceof TextView && text.equals(text(view))) {
            return view;
        }
        // The loop only runs while the view is a ViewGroup, so a leaf that doesn't match ends its
        // branch at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the work App.sExecutors runs off the main thread, then for what it posts back. */
    protected static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch opens once the executor runs this task. The 5-second bound turns a stuck
        // executor into a failed assertion instead of a hang.
        App.sExecutors.getDiskIO().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Then the main looper runs what the background work posted back.
        ShadowLooper.idleMainLooper();
    }
}
