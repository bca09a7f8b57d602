/*
 * Starts AccountActivity under Robolectric on a database seeded through AppTestBase. It checks the
 * month totals, the one card per book in the pager, and the empty state. startWithBooks seeds two
 * books with five records this month and two last month. card binds one pager item off-screen and
 * flattens its texts and progress values into a list, which is compared with literal strings. The
 * month-picking test gives Room back its own background threads, so its waits go through
 * settleRoom: that drains those threads before settle drains the app's executor and the main
 * looper.
 */
package com.lorvivo.app.xxj.account;

import android.app.Activity;
import android.arch.core.executor.ArchTaskExecutor;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.appwidget.AppTestBase;
import com.lorvivo.app.xxj.databinding.AccountCardItemBinding;
import com.lorvivo.app.xxj.databinding.BillRecordsItemBinding;
import com.lorvivo.app.xxj.databinding.StatisticsLayoutItemBinding;
import com.lorvivo.app.xxj.widget.pagercard.ViewPagerCardEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launcher AccountActivity with this month's figures, then last month's. */
public class LauncherTest extends AppTestBase {
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private final int month = Calendar.getInstance().get(Calendar.MONTH);
    /**
     * Calendar months are zero-based. In January (month 0) last month is 11 of year - 1; in any
     * other month, say 4, it is 3 of the same year.
     */
    private final int lastYear = month > 0 ? year : year - 1;
    private final int lastMonth = month > 0 ? month - 1 : 11;

    @Test
    public void startShowsThisMonthsTotalsAndOneCardPerBook() throws Exception {
        AccountActivity activity = startWithBooks();
        // This month's income is 100 + 50 = 150 over two records, and its expense is 10.1 + 20.2 +
        // 12.7 = 43.00 over three. The two records of last month are left out.
        assertEquals("月总收入 2笔 ¥ 150.00 月总支出 3笔 ¥ 43.00", totals(activity));
        ViewPagerCardEx pager = activity.findViewById(R.id.view_pager_card);
        assertEquals(2, pager.getAdapter().getItemCount());
        // Newest book first; bill rows by type (expense bars against the book's expense, income
        // bars against the month's income), then the latest record of the month.
        assertEquals(Arrays.asList("旅途-旅行", "本月收入\n ¥50.00", "本月支出\n ¥12.70",
                "1笔 ¥ 12.70 100.0", "1笔 ¥ 50.00 33.3", " 0.0", " 0.0", " 0.0", "日用 ¥ -12.70"), card(pager, 0));
        // Home book: expense 10.1 + 20.2 = 30.30 over two records is 100% of its own expense, and
        // income 100 against the month's 150 gives 66.7. Trip book: 12.70 is 100%, and 50 of 150
        // gives 33.3. The last text is the record dated latest (day 4 for home, day 3 for trip),
        // shown by its tag without the trailing comma and, for an expense, with a minus sign.
        assertEquals(Arrays.asList("家庭-日常", "本月收入\n ¥100.00", "本月支出\n ¥30.30",
                "2笔 ¥ 30.30 100.0", "1笔 ¥ 100.00 66.7", " 0.0", " 0.0", " 0.0", "工资 ¥ 100.00"), card(pager, 1));
        // With books, the add-book text shows and the empty-state button is hidden; the empty test
        // checks the reverse.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tx_add_account).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void startWithoutBooksShowsTheEmptyState() throws Exception {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        settle();
        assertEquals("月总收入 0笔 ¥ 0.00 月总支出 0笔 ¥ 0.00", totals(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tx_add_account).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tx_add_records).getVisibility());
        assertEquals(0, ((ViewPagerCardEx) activity.findViewById(R.id.view_pager_card)).getAdapter().getItemCount());
    }

    @Test
    public void pickingAnotherMonthShowsThatMonthsFigures() throws Exception {
        // Room's own background threads, as on a device, so that every month observed recomputes.
        ArchTaskExecutor.getInstance().setDelegate(null);
        // startWithBooks only calls settle(), so settleRoom is also needed once Room's queries run
        // on its own threads.
        AccountActivity activity = startWithBooks();
        settleRoom();
        // Labels are 1-based, so the last pick, month + "月", is lastMonth + 1: in May (month 4) it
        // is "4月". In January "12月" is picked instead. Either way the date view must end on
        // lastYear-(lastMonth + 1).
        pickMonth(activity, "<", "1月");
        pickMonth(activity, "2月");
        pickMonth(activity, "3月");
        if (month > 0) {
            pickMonth(activity, ">", month + "月");
        } else {
            pickMonth(activity, "12月");
        }

        // A record of this month, added on the add-record screen, leaves the picked month on show.
        activity.getBinding().addRecordsText.performClick();
        ActivityController<AddAndEditRecordsActivity> add =
                Robolectric.buildActivity(AddAndEditRecordsActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        settleRoom();
        RecordJobsTest.tapTab(add.get(), 2);
        // Tab 2 and these keys make an expense of 8 tagged 日用, dated now. It falls in this month,
        // so it must not show while last month is picked.
        RecordJobsTest.tap(RecordJobsTest.root(add.get()), "8", "日用");
        RecordJobsTest.save(add.get());
        // Finishing shows the save was accepted. Destroying the screen and settleRoom then let the
        // inserted row reach the observers.
        assertTrue(add.get().isFinishing());
        add.destroy();
        settleRoom();

        assertEquals(lastYear + "-" + (lastMonth + 1), text(activity.findViewById(R.id.date_view)));
        // 2.999 is cut, not rounded, in the totals as on the cards.
        assertEquals("月总收入 1笔 ¥ 300.00 月总支出 1笔 ¥ 2.99", totals(activity));
        ViewPagerCardEx pager = activity.findViewById(R.id.view_pager_card);
        // Each book has one record last month, so only one row carries a figure, at 100.0. 300 is
        // all of the month's income, and 2.99 is all of the home book's expense.
        assertEquals(Arrays.asList("旅途-旅行", "本月收入\n ¥300.00", "本月支出\n ¥0.00",
                "1笔 ¥ 300.00 100.0", " 0.0", " 0.0", " 0.0", " 0.0", "理财 ¥ 300.00"), card(pager, 0));
        assertEquals(Arrays.asList("家庭-日常", "本月收入\n ¥0.00", "本月支出\n ¥2.99",
                "1笔 ¥ 2.99 100.0", " 0.0", " 0.0", " 0.0", " 0.0", "公交 ¥ -2.99"), card(pager, 1));
    }

    /** Opens the month popup, taps the texts in turn, and waits for the figures. */
    private static void pickMonth(AccountActivity activity, String... taps) throws Exception {
        activity.findViewById(R.id.date_view).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (String tap : taps) {
            find(popup.getContentView(), tap).performClick();
        }
        assertFalse(popup.isShowing());
        // Every picked month starts new queries, so Room's threads are drained before the next
        // tap.
        settleRoom();
    }

    /**
     * With Room's own executor: a few rounds of waiting until both its threads are free, so all
     * queued before has run, then settle() for the app's own work and what was posted back.
     */
    private static void settleRoom() throws Exception {
        // Four rounds, because work finished in one round may queue more, such as a query started
        // by a value posted back.
        for (int round = 0; round < 4; round++) {
            CountDownLatch free = new CountDownLatch(2);
            for (int i = 0; i < 2; i++) {
                // Each task counts down, then blocks until the other has too, so both can finish
                // only when two disk threads run them at once. At that point no thread is busy
                // with anything queued earlier. With fewer than two free threads the await below
                // times out and the test fails.
                ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
                    free.countDown();
                    try {
                        free.await();
                    } catch (InterruptedException e) {
                        // Runnable cannot throw a checked exception, so an interruption is
                        // rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                });
            }
            assertTrue(free.await(5, TimeUnit.SECONDS));
            settle();
        }
    }

    private AccountActivity startWithBooks() throws Exception {
        int home = addAccount("家庭", 0);
        int trip = addAccount("旅途", 2);
        addRecord(home, 1000, "支出", 10.1, "早餐,", on(year, month, 2));
        addRecord(home, 1000, "支出", 20.2, "午餐,", on(year, month, 3));
        addRecord(home, 1004, "收入", 100, "工资,", on(year, month, 4));
        addRecord(trip, 1002, "支出", 12.7, "日用,", on(year, month, 3));
        addRecord(trip, 1004, "收入", 50, "奖金,", on(year, month, 2));
        addRecord(home, 1001, "支出", 2.999, "公交,", on(lastYear, lastMonth, 9));
        addRecord(trip, 1004, "收入", 300, "理财,", on(lastYear, lastMonth, 10));
        // setup() runs the activity through create, start and resume; settle() then waits for the
        // data loaded on App.sExecutors.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        settle();
        return activity;
    }

    private static String totals(Activity activity) {
        // Joins the income label, its amount, the expense label and its amount with single spaces,
        // the form every totals assertion compares.
        return text(activity.findViewById(R.id.tx_total_income_money)) + " " + text(activity.findViewById(R.id.total_income_money))
                + " " + text(activity.findViewById(R.id.tx_total_pay_money)) + " " + text(activity.findViewById(R.id.total_pay_money));
    }

    /** Binds and lays out the pager's card at position, then reads its title, bill rows and records. */
    @SuppressWarnings("unchecked")
    private static List<String> card(ViewPagerCardEx pager, int position) {
        RecyclerView.Adapter adapter = pager.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(pager, 0);
        adapter.bindViewHolder(holder, position);
        // The nested RecyclerViews only add child views when laid out. Without this measure and
        // layout, the row and record loops would see no children.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        holder.itemView.layout(0, 0, 480, 1600);
        AccountCardItemBinding card = DataBindingUtil.getBinding(holder.itemView);
        List<String> texts = new ArrayList<>(Arrays.asList(text(card.titleText), text(card.shouruText), text(card.zhichuText)));
        for (int i = 0; i < card.accountStatisticsList.getChildCount(); i++) {
            StatisticsLayoutItemBinding row = DataBindingUtil.getBinding(card.accountStatisticsList.getChildAt(i));
            // A row with no figures gives an empty text and progress 0.0, hence " 0.0".
            texts.add(text(row.descText) + " " + ReflectionHelpers.getField(row.animateProgressBar, "progress"));
        }
        RecyclerView records = card.recordsInclude.recordsList;
        for (int i = 0; i < records.getChildCount(); i++) {
            BillRecordsItemBinding record = DataBindingUtil.getBinding(records.getChildAt(i));
            texts.add(text(record.titleText) + " " + text(record.moneyText));
        }
        return texts;
    }
}
