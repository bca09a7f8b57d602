/*
 * Tests what the launcher's figures are computed from. AccountStatisticsPresenter is run on real
 * records through a stub StatisticsCallback whose texts are collected in calls and charts.
 * BillStatisticsAdapter rows are bound by hand and read back as text plus progress.
 * NumberFormatUtils.percentage is checked for a zero divisor and for a locale whose decimal mark
 * is a comma.
 */
package com.lorvivo.app.xxj.account;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galtavel.api.model.AccountStatistics;
import com.galtavel.api.model.StatisticsBill;
import com.lorvivo.app.xxj.account.adapter.BillStatisticsAdapter;
import com.lorvivo.app.xxj.account.presenter.AccountPresenterCallbacks;
import com.lorvivo.app.xxj.account.presenter.AccountStatisticsPresenter;
import com.lorvivo.app.xxj.appwidget.AppTestBase;
import com.lorvivo.app.xxj.databinding.StatisticsLayoutItemBinding;
import com.lorvivo.app.xxj.utils.NumberFormatUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.common.base.utils.DateUtils.getMonthEnd;
import static com.common.base.utils.DateUtils.getMonthStart;
import static com.lorvivo.app.xxj.utils.NumberFormatUtils.percentage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The rules the launcher's figures rest on: the statistics presenter, the bill rows and the percentages. */
public class LauncherRulesTest extends AppTestBase {

    /**
     * Holds showIncome and showExpense texts in the order they were called. charts is wrapped in
     * synchronizedList, so adds from any thread go through one lock.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<String> charts = Collections.synchronizedList(new ArrayList<>());

    /**
     * setHasBills is ignored. The others record just enough to check text, value and chart size
     * and total.
     */
    private final AccountPresenterCallbacks.StatisticsCallback callback = new AccountPresenterCallbacks.StatisticsCallback() {
        @Override public void showIncome(String content, double value) { calls.add(content + " " + value); }
        @Override public void showExpense(String content, double value) { calls.add(content + " " + value); }
        @Override public void showEmpty() { calls.add("empty"); }
        @Override public void setHasBills(boolean hasBills) { }
        @Override public Resources getResources() { return RuntimeEnvironment.getApplication().getResources(); }
        @Override public void showChart(List<AccountStatistics> list, BigDecimal total) { charts.add(list.size() + " " + total); }
    };

    @Test
    public void presenterSplitsIncomeFromExpenseAndZeroesTheMissingSide() throws Exception {
        int aid = addAccount("家庭", 0);
        addRecord(aid, 1000, "支出", 12, "早餐,", on(2024, 2, 3));
        addRecord(aid, 1001, "支出", 8, "公交,", on(2024, 2, 5));
        addRecord(aid, 1004, "收入", 100, "工资,", on(2024, 3, 5));
        addRecord(aid, 1000, "支出", 30, "午餐,", on(2024, 4, 5));
        addRecord(aid, 1004, "收入", 200, "奖金,", on(2024, 4, 6));
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        // The registry needs its owner when it is built and the owner returns the registry, so the
        // array slot breaks that cycle.
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        // ON_RESUME makes the presenter's observers active.
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AccountStatisticsPresenter presenter = new AccountStatisticsPresenter(repository, owner);

        // March 2024 has two expenses, 12 + 8 = 20, and no income. Expense is reported first and
        // income is zeroed, and the chart gets one entry with an income total of 0.
        presenter.loadStatistics(getMonthStart(2024, 2), getMonthEnd(2024, 2), callback);
        settle();
        assertEquals(Arrays.asList("月总支出 2笔 20.0", "月总收入 0笔 0.0"), calls);
        assertEquals(Collections.singletonList("1 0"), charts);

        calls.clear();
        charts.clear();
        // April has only the income of 100, so income comes first and expense is zeroed.
        presenter.loadStatistics(getMonthStart(2024, 3), getMonthEnd(2024, 3), callback);
        settle();
        assertEquals(Arrays.asList("月总收入 1笔 100.0", "月总支出 0笔 0.0"), calls);
        assertEquals(Collections.singletonList("1 100"), charts);

        // Both sides: the chart loads once, with the income total.
        charts.clear();
        // May has both a 30 expense and a 200 income. The chart is reported once, with 200.
        presenter.loadStatistics(getMonthStart(2024, 4), getMonthEnd(2024, 4), callback);
        settle();
        assertEquals(Collections.singletonList("1 200"), charts);
    }

    @Test
    public void billRowsAreFiveWithSharesOfTheRightTotal() {
        List<StatisticsBill> bills = Collections.singletonList(bill(1000, 2, 40));
        // A non-positive first total falls back to the second; both non-positive give no bar.
        assertEquals(Arrays.asList("2笔 ¥ 40.00 20.0", " 0.0", " 0.0", " 0.0", " 0.0"), rows(bills, 0, 200));
        assertEquals(Arrays.asList("2笔 ¥ 40.00 0.0", " 0.0", " 0.0", " 0.0", " 0.0"), rows(bills, 0, 0));
        // Null bills still give five empty rows.
        assertEquals(Collections.nCopies(5, " 0.0"), rows(null, 0, 0));
    }

    @Test
    public void percentageRefusesAZeroDivisor() {
        try {
            // The first argument is the divisor.
            percentage(BigDecimal.ZERO, BigDecimal.ONE);
            fail();
        } catch (InvalidParameterException e) {
            assertEquals("divisor is 0", e.getMessage());
        }
    }

    @Test
    public void percentageReadsItsOwnTextBackWhereTheDecimalMarkIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany's decimal mark is a comma.
        Locale.setDefault(Locale.GERMANY);
        // A loader of its own, so the class sets up its format in this locale, as on such a device.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, null)) {
            // The method is called through reflection, because the class in the fresh loader is
            // not the one this test was compiled against.
            Method percentage = fresh.loadClass(NumberFormatUtils.class.getName()).getMethod("percentage", BigDecimal.class, BigDecimal.class);
            // 1 / 3 gives 33.3 even where the format writes 33,3.
            assertEquals(33.3, (double) percentage.invoke(null, new BigDecimal(3), BigDecimal.ONE), 0);
        } finally {
            // Restoring the locale in finally keeps it from leaking into later tests.
            Locale.setDefault(locale);
        }
    }

    private static StatisticsBill bill(int typeId, int num, double total) {
        StatisticsBill bill = new StatisticsBill();
        bill.typeID = typeId;
        bill.num = num;
        bill.totalMoney = total;
        return bill;
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(List<StatisticsBill> bills, double first, double second) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BillStatisticsAdapter adapter = new BillStatisticsAdapter(bills, LayoutInflater.from(parent.getContext()),
                BigDecimal.valueOf(first), BigDecimal.valueOf(second));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a new holder, so no binding is reused.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            StatisticsLayoutItemBinding row = DataBindingUtil.getBinding(holder.itemView);
            // The bar's progress is read from its "progress" field by reflection, next to the
            // description text.
            rows.add(row.descText.getText() + " " + ReflectionHelpers.getField(row.animateProgressBar, "progress"));
        }
        return rows;
    }
}
