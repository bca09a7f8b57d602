/*
 * Checks the rules under jobs 3 to 6 without going through the launcher. The account form's
 * validation is tested on a bare AddAndEditAccountActivity. AccountRecordsPresenter is tested with
 * a hand-made resumed LifecycleOwner. RecordsAdapter is tested by creating and binding holders
 * directly: row colours, how a reused holder is rebound, and month header ids and texts.
 */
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
import com.common.base.utils.DateUtils;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.Record;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.adapter.RecordsAdapter;
import com.lorvivo.app.xxj.account.presenter.AccountRecordsPresenter;
import com.lorvivo.app.xxj.appwidget.AppTestBase;
import com.lorvivo.app.xxj.databinding.BillRecordsItemBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules jobs 3 to 6 rest on: the account form's checks, records loading, and the records list's texts and headers. */
public class AccountBookRulesTest extends AppTestBase {

    @Test
    public void accountFormRefusesMissingTypeOrBadBudgetAndSavesBlankBudgetAsZero() {
        // Built without an intent, the form creates a new book.
        AddAndEditAccountActivity edit = Robolectric.buildActivity(AddAndEditAccountActivity.class).setup().get();
        edit.getBinding().titleEdit.setText("宝宝");
        // No type has been picked yet, so save refuses with a toast and no row is written.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals("请选择账本类型.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(dao.loadAccounts().isEmpty());

        GridView grid = edit.getBinding().accountTypeGrid;
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // "." is not a valid number, so the budget is refused.
        edit.getBinding().vmBudgetEdit.setText(".");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals("请输入正确的预算.", ShadowToast.getTextOfLatestToast());
        assertTrue(dao.loadAccounts().isEmpty());
        // A blank budget is accepted and stored as 0.
        edit.getBinding().vmBudgetEdit.setText("");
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
        // The owner is marked RESUMED so LiveData observers on it are active and get values.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);
            { registry.markState(Lifecycle.State.RESUMED); }
            @Override public Lifecycle getLifecycle() { return registry; }
        };
        AccountRecordsPresenter presenter = new AccountRecordsPresenter(repository, owner);
        List<String> loaded = new ArrayList<>();
        // The calls are: the book with type 0, the book with type 1, and id 0 with type 0. Only
        // the first matches the rule, positive id and type at most 0.
        int[][] calls = {{aid, 0}, {aid, 1}, {0, 0}};
        for (int[] call : calls) {
            presenter.loadRecords(call[0], call[1], records -> loaded.add(call[0] + "/" + call[1] + ":" + records.size()));
        }
        // The callback fires only once, with the one record, as "aid/0:1".
        assertEquals(Collections.singletonList(aid + "/0:1"), loaded);
    }

    @Test
    public void recordRowColoursExpenseApartFromIncome() {
        RecordsAdapter adapter = adapter(record(1, 1000, "支出", 12.5, "早餐,", on(2025, 1, 10)), record(1, 1004, "收入", 800, "工资,", on(2025, 1, 10)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            BindingViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            colours[i] = ((TextView) holder.itemView.findViewById(R.id.txv_money)).getCurrentTextColor();
        }
        // Expense money uses colorAccent and income money uses red.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.colorAccent), colours[0]);
        assertEquals(Color.RED, colours[1]);
    }

    @Test
    public void aRecycledRecordRowKeepsNoTextOfTheLastRecord() {
        Date day = on(2024, 5, 1);
        // The second record has empty tags, so the holder's rebinding must clear the first
        // record's "早餐".
        RecordsAdapter adapter = adapter(record(1, 1000, "支出", 12.5, "早餐,", on(2025, 1, 10)), record(1, 1000, "支出", 3, "", day));
        BindingViewHolder<BillRecordsItemBinding> holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.getBinding().titleText.getText().toString());
        // The date comes from the second record, formatted with its year.
        assertEquals(DateUtils.format(day, DateUtils.FORMAT_WITH_YEAR), holder.getBinding().dateText.getText().toString());
    }

    @Test
    public void monthHeadersGroupRecordsOfOneMonthOfOneYear() {
        RecordsAdapter adapter = adapter(record(1, 1000, "支出", 3, "c,", on(2025, 0, 10)), record(1, 1000, "支出", 4, "d,", on(2024, 0, 10)));
        // The same month in different years gets different header ids.
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(parent);
        // Position 1 is on(2024, 0, 10). The zero-based month shows as 1, giving "2024年1月".
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals("2024年1月", ((TextView) header.itemView).getText().toString());
    }

    private static RecordsAdapter adapter(Record... records) {
        RecordsAdapter adapter = new RecordsAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()), true);
        adapter.updateRecords(Arrays.asList(records));
        return adapter;
    }
}
