/*
 * Robolectric tests that place the account widget through the shadow AppWidgetManager and read
 * back its texts and the activity its add button starts. Each test stores books and records,
 * places the widget, checks this month's counts and totals, changes the books, idles the main
 * looper so App's update reaches the provider, and checks again.
 */
package com.lorvivo.app.xxj.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.galtavel.api.model.Account;
import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.AccountActivity;
import com.lorvivo.app.xxj.account.AddAndEditRecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

/** Job 15: the home-screen widget as the host places it and App refreshes it. */
public class WidgetTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * createWidget places a widget and getViewFor returns its inflated view, which text and
     * buttonTarget read.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /** The activity the add_record button opens, found by clicking it in the placed widget. */
    private String buttonTarget(int widgetId) {
        widgets.getViewFor(widgetId).findViewById(R.id.add_record).performClick();
        // getNextStartedActivity takes the intent off the recorded queue, so each call sees only
        // this click's start; if the click starts nothing it is null and the next line throws
        // NullPointerException.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void placedWidgetShowsThisMonthAndFollowsSaves() throws InterruptedException {
        int aid = addAccount("日常", 0);
        addRecord(aid, 1000, "支出", 12.5, "午餐,", new Date());
        addRecord(aid, 1001, "支出", 7.5, "地铁,", new Date());
        addRecord(aid, 1004, "收入", 100, "工资,", new Date());
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // A record one month back must stay out: expenses are 12.5 + 7.5 = 20.00 over 2 records,
        // not 70.00 over 3.
        addRecord(aid, 1000, "支出", 50, "旧账,", lastMonth.getTime());

        int id = widgets.createWidget(AccountAppWidgetProvider.class, R.layout.account_app_widget_provider);
        assertEquals("本月支出 2笔", text(id, R.id.expense_title));
        assertEquals("¥20.00", text(id, R.id.expense_value));
        assertEquals("本月收入 1笔", text(id, R.id.earning_title));
        assertEquals("¥100.00", text(id, R.id.earning_value));
        assertEquals(AddAndEditRecordsActivity.class.getName(), buttonTarget(id));

        // A record saved on the add screen reaches the placed widget through App's broadcast.
        AddAndEditRecordsActivity add = Robolectric.buildActivity(AddAndEditRecordsActivity.class,
                new Intent(app, AddAndEditRecordsActivity.class).putExtra("aid", aid)).setup().get();
        settle();
        add.getBinding().moneyContent.setText("30");
        add.getBinding().billTypeView.getEditTag().addTag("晚餐");
        // Pressing the OK item saves a 30 expense, so the totals move to 3 records and 20 + 30 =
        // 50.00.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        // Runs the queued main-looper tasks so the update broadcast reaches the provider before
        // the views are read.
        ShadowLooper.idleMainLooper();
        assertEquals("本月支出 3笔", text(id, R.id.expense_title));
        assertEquals("¥50.00", text(id, R.id.expense_value));
    }

    @Test
    public void zeroTextsAndButtonTargetFollowTheBooks() {
        dao.insertAccount(new Account("已删", new Date(), 0, 0, 0));
        int id = widgets.createWidget(AccountAppWidgetProvider.class, R.layout.account_app_widget_provider);
        // Zero-state titles are expected with no space before the count, unlike the refreshed
        // titles below.
        assertEquals("本月收入0笔", text(id, R.id.earning_title));
        assertEquals("¥0.00", text(id, R.id.earning_value));
        assertEquals("本月支出0笔", text(id, R.id.expense_title));
        assertEquals("¥0.00", text(id, R.id.expense_value));
        // A deleted book does not count: the button opens the books screen.
        assertEquals(AccountActivity.class.getName(), buttonTarget(id));

        addRecord(addAccount("日常", 0), 1000, "支出", 8, "早餐,", new Date());
        // The update is asked for explicitly after the helper calls; idling the main looper
        // delivers it.
        App.sInstance.sendAccountWidgetUpdate();
        ShadowLooper.idleMainLooper();
        assertEquals("本月收入 0笔", text(id, R.id.earning_title));
        assertEquals("¥0.00", text(id, R.id.earning_value));
        assertEquals("¥8.00", text(id, R.id.expense_value));
        assertEquals(AddAndEditRecordsActivity.class.getName(), buttonTarget(id));
    }
}
