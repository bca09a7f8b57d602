package com.lorvivo.app.xxj.account;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.common.base.binding.BindingViewHolder;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.Record;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.adapter.RecordsAdapter;
import com.lorvivo.app.xxj.account.presenter.AccountRecordsPresenter;
import com.lorvivo.app.xxj.appwidget.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules jobs 3 to 6 rest on: the account form's checks, records loading, and the records list's texts and headers. */
public class AccountBookRulesTest extends AppTestBase {

    @Test
    public void accountFormRefusesMissingTypeAndSavesBlankBudgetAsZero() {
        AddAndEditAccountActivity edit = Robolectric.buildActivity(AddAndEditAccountActivity.class).setup().get();
        edit.getBinding().titleEdit.setText("宝宝");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals("请选择账本类型.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(dao.loadAccounts().isEmpty());

        GridView grid = edit.getBinding().accountTypeGrid;
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals(10001, shadowOf(edit).getResultCode());
        Account saved = dao.loadAccounts().get(0);
        assertEquals(1, saved.accountType);
        assertEquals(0, saved.budget, 0);
    }

    @Test
    public void recordsLoadOnlyForPositiveIdAndTypeAtMostZero() {
        int aid = addAccount("家用", 0);
        addRecord(aid, 1000, "支出", 5, "水果,", new Date());
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);
            { registry.markState(Lifecycle.State.RESUMED); }
            @Override public Lifecycle getLifecycle() { return registry; }
        };
        AccountRecordsPresenter presenter = new AccountRecordsPresenter(repository, owner);
        List<String> loaded = new ArrayList<>();
        int[][] calls = {{aid, 0}, {aid, -1}, {aid, 1}, {0, 0}, {-1, 0}};
        for (int[] call : calls) {
            presenter.loadRecords(call[0], call[1], records -> loaded.add(call[0] + "/" + call[1] + ":" + records.size()));
        }
        assertEquals(Arrays.asList(aid + "/0:1", aid + "/-1:1"), loaded);
    }

    @Test
    public void recordRowShowsTagsAndSignedMoney() {
        RecordsAdapter adapter = adapter(record("支出", 12.5, "早餐,午餐,", 2025, 1), record("收入", 800, "工资,", 2025, 1));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String[] texts = new String[2];
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            BindingViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            TextView money = holder.itemView.findViewById(R.id.txv_money);
            texts[i] = ((TextView) holder.itemView.findViewById(R.id.txv_title)).getText() + " " + money.getText();
            colours[i] = money.getCurrentTextColor();
        }
        assertEquals("[早餐,午餐 ¥ -12.50, 工资 ¥ 800.00]", Arrays.toString(texts));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.colorAccent), colours[0]);
        assertEquals(Color.RED, colours[1]);
    }

    @Test
    public void monthHeadersGroupRecordsOfOneMonthOfOneYear() {
        RecordsAdapter adapter = adapter(record("支出", 1, "a,", 2025, 1), record("支出", 2, "b,", 2025, 1),
                record("支出", 3, "c,", 2025, 0), record("支出", 4, "d,", 2024, 0));
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertNotEquals(adapter.getHeaderId(2), adapter.getHeaderId(3));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(parent);
        adapter.onBindHeaderViewHolder(header, 3);
        assertEquals("2024年1月", ((TextView) header.itemView).getText().toString());
    }

    private static RecordsAdapter adapter(Record... records) {
        RecordsAdapter adapter = new RecordsAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()), true);
        adapter.updateRecords(Arrays.asList(records));
        return adapter;
    }

    private static Record record(String category, double money, String tags, int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 10, 12, 0, 0);
        return new Record(1, 1000, category, money, tags, cal.getTime(), "现金", 0xff0000);
    }
}
