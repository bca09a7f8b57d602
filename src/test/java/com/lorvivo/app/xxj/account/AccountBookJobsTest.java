/*
 * Plays jobs 3 to 6 the way a person would. Each test starts the next screen from the intent the
 * launcher fired, builds it with Robolectric, fills or clicks it, and checks both the DAO rows and
 * what the launcher shows after receiveResult and settle(). cards() and rows() force a measure and
 * layout so the RecyclerViews bind their items before they are read. Books are listed newest
 * first, so card 0 is always 出游 until a new book is added.
 */
package com.lorvivo.app.xxj.account;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galtavel.api.model.Account;
import com.galtavel.api.model.Record;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.appwidget.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 6 of shared/jobs.md, each started from the launcher AccountActivity on two books. */
public class AccountBookJobsTest extends AppTestBase {
    private AccountActivity main;
    /**
     * The aid of 出游, the newer of the two books.
     */
    private int travel;

    @Before
    public void twoBooks() throws Exception {
        addAccount("家用", 0);
        travel = addAccount("出游", 2);
        // The launcher is built after both books exist. settle() then waits for its background
        // loads.
        main = Robolectric.buildActivity(AccountActivity.class).setup().get();
        settle();
    }

    /** The titles of the cards the launcher shows, each card brought into view in turn. */
    private List<String> cards() {
        // Each title reads as name-type, for example 出游-旅行.
        RecyclerView pager = main.getBinding().viewPager;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) card(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private View card(int position) {
        RecyclerView pager = main.getBinding().viewPager;
        // A RecyclerView only binds holders for items it has laid out. Scrolling followed by a new
        // measure and layout makes findViewHolderForAdapterPosition return a holder for that
        // position instead of null.
        pager.scrollToPosition(position);
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fills AddAndEditAccountActivity as a person does and taps action_ok. */
    private static AddAndEditAccountActivity fill(AddAndEditAccountActivity edit, String name, String budget, int type) {
        edit.getBinding().titleEdit.setText(name);
        edit.getBinding().vmBudgetEdit.setText(budget);
        // A negative type leaves the grid untouched, so an edit keeps the type already stored.
        if (type >= 0) {
            GridView grid = edit.getBinding().accountTypeGrid;
            grid.performItemClick(grid.getChildAt(type), type, 0);
        }
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        return edit;
    }

    @Test
    public void job3_addBook() throws Exception {
        assertEquals(View.GONE, main.findViewById(R.id.button).getVisibility());
        main.findViewById(R.id.tx_add_account).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddAndEditAccountActivity.class.getName(), started.intent.getComponent().getClassName());
        AddAndEditAccountActivity edit = Robolectric.buildActivity(AddAndEditAccountActivity.class, started.intent).setup().get();

        // A blank name gives a toast and the screen stays open, so the same form can be filled
        // again.
        fill(edit, "", "100", 3);
        assertEquals("请输入账本名字.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        fill(edit, "新房", "2000", 3);
        // 10001 is the result code the screen sets after a save.
        assertEquals(10001, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // get(0) is the new book, since books are listed newest first.
        Account saved = dao.loadAccounts().get(0);
        assertEquals("新房", saved.accountName);
        assertEquals(3, saved.accountType);
        assertEquals(2000, saved.budget, 0);

        // The saved result is delivered back to the launcher the way the system would. Its cards
        // reload after settle().
        shadowOf(main).receiveResult(started.intent, 10001, null);
        settle();
        // Types 3, 2 and 0 show as 装修, 旅行 and 日常.
        assertEquals("[新房-装修, 出游-旅行, 家用-日常]", cards().toString());
    }

    @Test
    public void job4_editBook() throws Exception {
        // Tapping a card's title opens the edit screen for that book.
        card(0).findViewById(R.id.title).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // On a device the edit screen gets the intent through a parcel, so its account is a copy.
        Parcel parcel = Parcel.obtain();
        started.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AddAndEditAccountActivity edit = Robolectric.buildActivity(AddAndEditAccountActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals("出游", edit.getBinding().titleEdit.getText().toString());
        // addAccount stored a budget of 0, which the form shows as "0.0".
        assertEquals("0.0", edit.getBinding().vmBudgetEdit.getText().toString());

        // The type is not picked again: the form keeps the stored one.
        fill(edit, "出差", "300", -1);
        assertEquals(10001, shadowOf(edit).getResultCode());
        Account row = dao.loadAccounts().get(0);
        // The same aid with only two rows in total means the save updated the book rather than
        // adding one.
        assertEquals(travel, row.aid);
        assertEquals("出差", row.accountName);
        assertEquals(2, row.accountType);
        assertEquals(300, row.budget, 0);
        assertEquals(2, dao.loadAccounts().size());

        shadowOf(main).receiveResult(started.intent, 10001, null);
        settle();
        assertEquals("[出差-旅行, 家用-日常]", cards().toString());
    }

    @Test
    public void job5_deleteBook() throws Exception {
        // The first sheet is cancelled and must not delete anything. The second sheet's delete
        // button removes the book.
        card(0).findViewById(R.id.delete).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("是否删除当前账本!?", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(2, dao.loadAccounts().size());

        card(0).findViewById(R.id.delete).performClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.delete).performClick();
        assertFalse(sheet.isShowing());
        settle();
        assertEquals("[家用-日常]", cards().toString());
        assertEquals(1, dao.loadAccounts().size());
    }

    @Test
    public void job6_bookRecords() throws Exception {
        // on() takes a zero-based month, so on(2025, 0, 10) is 10 January 2025.
        Record breakfast = addRecord(travel, 1000, "支出", 30, "早餐,", on(2025, 0, 10));
        addRecord(travel, 1001, "收入", 500, "工资,", on(2025, 1, 3));
        addRecord(travel, 1000, "支出", 80, "午餐,", on(2025, 1, 20));
        // This record belongs to 家用, so the list for 出游 must not show it.
        addRecord(dao.loadAccounts().get(1).aid, 1000, "支出", 9, "别的,", on(2025, 1, 21));
        card(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(travel, intent.getIntExtra("aid", -1));
        AccountRecordsActivity records = Robolectric.buildActivity(AccountRecordsActivity.class, intent).setup().get();
        AccountRecordsFragment fragment = (AccountRecordsFragment) records.getSupportFragmentManager().findFragmentById(R.id.account_records);
        RecyclerView list = (RecyclerView) fragment.getView();
        // The rows run newest first: 午餐 (20 Feb) heads February, 工资 (3 Feb) shares its header, and
        // 早餐 (10 Jan) heads January. Sign and text follow typeCategory: 支出 shows as negative.
        assertEquals("[午餐 ¥ -80.00 header, 工资 ¥ 500.00, 早餐 ¥ -30.00 header]", rows(list).toString());

        // The open list follows the database. 晚餐 (28 Jan) now heads January, and 早餐 loses its
        // header.
        addRecord(travel, 1000, "支出", 12, "晚餐,", on(2025, 0, 28));
        assertEquals("[午餐 ¥ -80.00 header, 工资 ¥ 500.00, 晚餐 ¥ -12.00 header, 早餐 ¥ -30.00]", rows(list).toString());
        // Changing only typeCategory to 收入 turns breakfast's -30.00 into 30.00.
        breakfast.typeCategory = "收入";
        dao.updateRecord(breakfast);
        assertEquals("早餐 ¥ 30.00", rows(list).get(3));
        // The home item finishes the records screen.
        records.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(records.isFinishing());
    }

    /** Each row's tag and money text, marked where RecordsItemDecoration makes room for a month header. */
    private static List<String> rows(RecyclerView list) {
        // Pending main-thread work, such as LiveData deliveries and adapter updates, runs before
        // the list is laid out.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txv_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txv_money)).getText()
                    + (list.getLayoutManager().getTopDecorationHeight(row) > 0 ? " header" : ""));
        }
        return rows;
    }
}
