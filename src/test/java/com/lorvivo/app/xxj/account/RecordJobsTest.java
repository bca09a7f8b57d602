/*
 * Drives the add-and-edit screen, the records list and the main screen end to end. Before each
 * test, seed() puts two books and three records at the start of this month. The tests tap views
 * found by their text, then read back stored rows, toasts, broadcasts and the main screen's
 * figures. The package-level static helpers are shared with LauncherTest and RecordRulesTest, so
 * the child indexes, fragment tags and menu id they rely on bind those tests to the same layouts.
 * deleteRecord registers the test object itself on the default EventBus to count delete events.
 */
package com.lorvivo.app.xxj.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.common.base.utils.DateUtils;
import com.galtavel.api.model.Record;
import com.galtavel.style.SegmentedView;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.appwidget.AppTestBase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 10: add, tag, edit and delete records, driven through the screens. */
public class RecordJobsTest extends AppTestBase {
    final Calendar now = Calendar.getInstance();
    final Date monthStart = DateUtils.getMonthStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    int home, trip;
    Record salary;
    int deleteEvents;

    @Before
    public void seed() {
        home = addAccount("家庭", 0);
        trip = addAccount("旅行", 2);
        addRecord(home, 1000, "支出", 20, "早餐,", monthStart);
        // Salary is dated one second after the other home record, so it is the newer one.
        // editRecord expects it first in records(home), which these tests read as newest first.
        salary = addRecord(home, 1004, "收入", 300, "工资,奖金,", new Date(monthStart.getTime() + 1000));
        addRecord(trip, 1001, "支出", 15, "打车,", monthStart);
    }

    @Test
    public void addRecord() throws Exception {
        AccountActivity main = Robolectric.buildActivity(AccountActivity.class).setup().get();
        settle();
        main.getBinding().addRecordsText.performClick();
        ActivityController<AddAndEditRecordsActivity> controller =
                Robolectric.buildActivity(AddAndEditRecordsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AddAndEditRecordsActivity form = controller.get();
        View root = form.getWindow().getDecorView();
        // The trip book, inserted last, is the book the new form starts on.
        assertEquals("旅行", form.getBinding().vwAccountText.getText().toString());

        // Each failing save below breaks one rule in turn, and the latest toast names it: first no
        // amount, then a lone "." as the amount.
        save(form);
        assertEquals("100块都不给!", ShadowToast.getTextOfLatestToast());
        tap(root, ".");
        save(form);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // "删除" removes the lone ".", then the keys build 12.5.
        tap(root, "删除", "1", "2", ".", "5");
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 1);
        // The day and the hour come from the same Calendar, so the time stays an hour in the
        // future even near midnight.
        pickDate(form, later, later.get(Calendar.HOUR_OF_DAY));
        save(form);
        assertEquals("你来自未来吧?!", ShadowToast.getTextOfLatestToast());
        // Hour 0, with pickDate's minute 0 and second 1, gives today at 00:00:01, the time checked
        // on the saved row.
        pickDate(form, now, 0);
        assertEquals(DateUtils.format(now.getTime(), new SimpleDateFormat("yyyy-MM-dd")),
                form.getBinding().recordDateText.getText().toString());
        save(form);
        assertEquals("给这笔消费或收入打个标签吧?!", ShadowToast.getTextOfLatestToast());

        // Tapping 收入 moves the type tabs to 4; tab 2 then switches the record type back to 支出.
        tap(root, "收入");
        assertEquals(4, form.getBinding().billTypeView.getSelectedTabPosition());
        tapTab(form, 2);
        assertEquals("支出", ((SegmentedView) root.findViewById(R.id.record_type)).getCurrentItem());
        tap(root, "数码", "日用");
        form.getBinding().vwAccountText.performClick();
        // Item 1 of the book picker is the home book, whose records are read below. Item 1 of the
        // wallet picker gives the payment checked below.
        pick(1);
        form.getBinding().vwWalletText.performClick();
        pick(1);
        int sent = shadowOf(form.getApplication()).getBroadcastIntents().size();
        save(form);

        assertTrue(form.isFinishing());
        // A successful save sends exactly one broadcast.
        assertEquals(sent + 1, shadowOf(form.getApplication()).getBroadcastIntents().size());
        List<Record> records = records(home);
        // The two seeded home records plus the new one, which is dated today and so comes first.
        assertEquals(3, records.size());
        Record added = records.get(0);
        Calendar day = (Calendar) now.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 1);
        // Compared in whole seconds, so the milliseconds of the stored date don't matter.
        assertEquals(day.getTimeInMillis() / 1000, added.createDate.getTime() / 1000);
        // Tab 2 is stored as type_id 1002, just as tab 4 is 1004 in editRecord. The colour is the
        // bill type's own.
        assertEquals(Arrays.asList(1002, "支出", 12.5, "数码,日用,", "支付宝", dao.findBillType(1002).getColorValue()),
                Arrays.asList(added.typeID, added.typeCategory, added.money, added.tags, added.payment, added.color));
        controller.destroy();

        // The month's expense is 20 + 15 + 12.5 = 47.50 over three records. The home card, second
        // in the pager, shows 20 + 12.5 = 32.50.
        settle();
        assertNotNull(find(root(main), "月总支出 3笔"));
        assertNotNull(find(root(main), "¥ 47.50"));
        main.getBinding().viewPager.scrollToPosition(1);
        // Idling runs the scroll so the second card is laid out before it is searched.
        ShadowLooper.idleMainLooper();
        assertNotNull(find(main.getBinding().viewPager, "本月支出\n ¥32.50"));
    }

    @Test
    public void addTag() {
        ActivityController<AddAndEditRecordsActivity> controller = Robolectric.buildActivity(AddAndEditRecordsActivity.class).setup();
        AddAndEditRecordsActivity form = controller.get();
        tapTab(form, 1);
        int before = categories(1001);
        // "高铁" is new and adds a category to type 1001. "公交" adds none, so it matched an existing
        // one, yet both become tags.
        type(form, "高铁");
        type(form, "公交");
        assertEquals(before + 1, categories(1001));
        // Lets the tag list redraw with the new category before it is searched.
        ShadowLooper.idleMainLooper();
        assertNotNull(find(form.findViewById(R.id.tab_content), "高铁"));
        assertEquals(Arrays.asList("高铁", "公交"), form.getBinding().billTypeView.getEditTag().getTagList());
        controller.destroy();
    }

    @Test
    public void editRecord() {
        AccountRecordsActivity list = recordsOf(home);
        ((View) find(root(list), "工资,奖金").getParent()).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(salary.rid, ((Record) intent.getSerializableExtra("record")).rid);
        ActivityController<AddAndEditRecordsActivity> controller = Robolectric.buildActivity(AddAndEditRecordsActivity.class, intent).setup();
        AddAndEditRecordsActivity form = controller.get();
        // The form is filled from the record: the money to two places, the date, the book, the
        // fixed payment set by record(), and the record type.
        assertEquals(Arrays.asList("300.00", DateUtils.format(salary.createDate, new SimpleDateFormat("yyyy-MM-dd")), "家庭", "现金", "收入"),
                Arrays.asList(form.getBinding().moneyContent.getText().toString(), form.getBinding().recordDateText.getText().toString(),
                        form.getBinding().vwAccountText.getText().toString(), form.getBinding().vwWalletText.getText().toString(),
                        ((SegmentedView) form.findViewById(R.id.record_type)).getCurrentItem()));
        assertEquals(4, form.getBinding().billTypeView.getSelectedTabPosition());
        assertEquals(Arrays.asList("工资", "奖金"), form.getBinding().billTypeView.getEditTag().getTagList());

        // Two deletions turn "300.00" into "300.", then "5" gives 300.5.
        tap(root(form), "删除", "删除", "5");
        save(form);
        assertTrue(form.isFinishing());
        List<Record> records = records(home);
        // Still two rows, with the same rid first: the save updated the row rather than inserting
        // one.
        assertEquals(2, records.size());
        assertEquals(salary.rid, records.get(0).rid);
        assertEquals(300.5, records.get(0).money, 0);
        assertEquals("工资,奖金,", records.get(0).tags);
        controller.destroy();
    }

    @Test
    public void deleteRecord() throws Exception {
        // The main screen is built first so its totals can be checked after the delete.
        AccountActivity main = Robolectric.buildActivity(AccountActivity.class).setup().get();
        settle();
        AccountRecordsActivity list = recordsOf(home);
        EventBus.getDefault().register(this);
        int sent = shadowOf(list.getApplication()).getBroadcastIntents().size();
        View item = (View) find(root(list), "工资,奖金").getParent();

        // Negative closes the dialog without deleting; positive then deletes the salary record.
        answer(item, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, records(home).size());
        answer(item, DialogInterface.BUTTON_POSITIVE);
        // Unregistered so this instance does not stay subscribed on the process-wide bus after the
        // test.
        EventBus.getDefault().unregister(this);

        assertEquals(1, records(home).size());
        assertEquals(1, deleteEvents);
        assertEquals(sent + 1, shadowOf(list.getApplication()).getBroadcastIntents().size());
        settle();
        assertNull(find(root(list), "工资,奖金"));
        // Salary was the home book's only income, so the month's income drops to 0 records.
        assertNotNull(find(root(main), "月总收入 0笔"));
    }

    /** Taps the item's delete button, then the dialog's button. */
    private static void answer(View item, int button) {
        item.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the dialog's button posted before the caller checks the rows.
        ShadowLooper.idleMainLooper();
    }

    @Subscribe
    public void onDelete(DeleteAccountEvent event) {
        deleteEvents++;
    }

    private AccountRecordsActivity recordsOf(int aid) {
        AccountRecordsActivity list = Robolectric.buildActivity(AccountRecordsActivity.class,
                new Intent().putExtra("aid", aid)).setup().get();
        // Runs posted work so the list has its rows before a test searches them.
        ShadowLooper.idleMainLooper();
        return list;
    }

    static void type(AddAndEditRecordsActivity form, String tag) {
        // Child 1 of the tag editor is taken as its text input; IME done then commits the text as
        // a tag.
        EditText input = (EditText) ((ViewGroup) form.getBinding().billTypeView.getEditTag()).getChildAt(1);
        input.setText(tag);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private int categories(int typeId) {
        // Index typeId - 1000 assumes the list is ordered by type_id starting at 1000, so 1001 is
        // element 1.
        return dao.loadBillTypesWithCategories().get(typeId - 1000).categories.size();
    }

    static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void save(AddAndEditRecordsActivity form) {
        // Takes the same path as tapping the toolbar's OK item.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
    }

    /** Picks the day in the date picker, then the hour (minute 0, second 1) in the time picker it opens. */
    static void pickDate(AddAndEditRecordsActivity form, Calendar day, int hour) {
        form.getBinding().recordDateText.performClick();
        // Runs the pending fragment transactions so the dialog can be found by its tag.
        form.getFragmentManager().executePendingTransactions();
        DatePickerDialog date = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The listener is called directly, bypassing the dialog's views. Setting the date opens
        // the time picker, which is then found the same way.
        date.getOnDateSetListener().onDateSet(date, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        form.getFragmentManager().executePendingTransactions();
        TimePickerDialog time = (TimePickerDialog) form.getFragmentManager().findFragmentByTag("TimePickerDialog");
        time.getOnTimeSetListener().onTimeSet(time, hour, 0, 1);
    }

    static void tapTab(AddAndEditRecordsActivity form, int i) {
        ((ViewGroup) ((ViewGroup) form.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i).performClick();
    }

    /** Taps the item at the position in the picker dialog last shown. */
    static void pick(int position) {
        // Lets the dialog's list lay out, since findViewHolderForAdapterPosition only finds
        // holders that are laid out.
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.wallet_picker);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private List<Record> records(int aid) {
        // The range from the epoch to Long.MAX_VALUE covers every date, so all the book's records
        // come back.
        return dao.loadRecords(aid, -1, new Date(0), new Date(Long.MAX_VALUE));
    }

    /** Clicks, in turn, the shown text views with these texts. */
    static void tap(View root, String... texts) {
        for (String text : texts) {
            // Idles before each lookup because a tap may redraw the screen. The assertion message
            // names the text that was not found.
            ShadowLooper.idleMainLooper();
            View view = find(root, text);
            assertNotNull(text, view);
            view.performClick();
        }
    }
}
