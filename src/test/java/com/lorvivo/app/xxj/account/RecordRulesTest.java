/*
 * Checks single rules of the add-and-edit screen, each on its own freshly built
 * AddAndEditRecordsActivity. The taps, tabs, typing and saving use RecordJobsTest's static
 * helpers.
 */
package com.lorvivo.app.xxj.account;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.galtavel.api.model.Categories;
import com.galtavel.api.model.Record;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.appwidget.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Date;

import static com.lorvivo.app.xxj.account.RecordJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the record screen rests on: amount keys, title switch, tag matching, pickers, save. */
public class RecordRulesTest extends AppTestBase {

    private ActivityController<AddAndEditRecordsActivity> open() {
        // No intent extra, so the screen opens for a new record.
        return Robolectric.buildActivity(AddAndEditRecordsActivity.class).setup();
    }

    @Test
    public void amountKeysGiveANumber() {
        AddAndEditRecordsActivity form = open().get();
        // After the first deletion the keys give 1.52, the second deletion drops the 2, and "8"
        // makes 1.58.
        tap(root(form), "删除", "1", ".", "5", "2", "删除", "8");
        assertEquals("1.58", form.getBinding().moneyContent.getText().toString());
    }

    @Test
    public void expenseKeepsItsTabAndLeavesIncome() {
        AddAndEditRecordsActivity form = open().get();
        tapTab(form, 2);
        tap(root(form), "支出");
        assertEquals(2, form.getBinding().billTypeView.getSelectedTabPosition());
        tap(root(form), "收入", "支出");
        // Tapping 支出 while already on an expense keeps tab 2. After switching to 收入 and back, tab
        // 0 is selected instead.
        assertEquals(0, form.getBinding().billTypeView.getSelectedTabPosition());
    }

    @Test
    public void tagsMatchIgnoringCaseAndManyTakeThreeRows() {
        for (int i = 0; i < 12; i++) {
            Categories category = new Categories();
            category.name = "c" + i;
            category.tid = 1003;
            dao.insertCategory(category);
        }
        AddAndEditRecordsActivity form = open().get();
        tapTab(form, 3);
        RecyclerView tags = form.findViewById(R.id.tab_content);
        // Before the new tag, the list lays its tags out in one span.
        assertEquals(1, ((StaggeredGridLayoutManager) tags.getLayoutManager()).getSpanCount());
        type(form, "Taxi");
        type(form, "TAXI");
        // 16 is the 12 inserted, plus "Taxi", plus 3 already stored for 1003. "TAXI" matched
        // "Taxi", so it added neither a category nor a tag.
        assertEquals(16, dao.loadBillTypesWithCategories().get(3).categories.size());
        assertEquals(Collections.singletonList("Taxi"), form.getBinding().billTypeView.getEditTag().getTagList());
        assertEquals(3, ((StaggeredGridLayoutManager) tags.getLayoutManager()).getSpanCount());
    }

    @Test
    public void pickersAnswerTheScreenShowingThem() {
        addAccount("家庭", 0);
        addAccount("旅行", 2);
        // The first screen's picks must not reach the second screen; the second screen's texts
        // show its pickers answered only it.
        ActivityController<AddAndEditRecordsActivity> first = open();
        first.get().getBinding().vwWalletText.performClick();
        pick(1);
        first.get().getBinding().vwAccountText.performClick();
        pick(0);
        first.destroy();

        ActivityController<AddAndEditRecordsActivity> second = open();
        AddAndEditRecordsActivity form = second.get();
        form.getBinding().vwWalletText.performClick();
        pick(2);
        form.getBinding().vwAccountText.performClick();
        pick(1);
        // These are item 2 of the wallet picker and item 1 of the book picker.
        assertEquals("微信", form.getBinding().vwWalletText.getText().toString());
        assertEquals("家庭", form.getBinding().vwAccountText.getText().toString());
        second.destroy(); // the pickers are kept in a singleton until a screen is destroyed
    }

    @Test
    public void updateOfAGoneRowKeepsTheScreen() {
        int aid = addAccount("家庭", 0);
        Record record = addRecord(aid, 1000, "支出", 20, "早餐,", new Date(0));
        AddAndEditRecordsActivity form = Robolectric.buildActivity(AddAndEditRecordsActivity.class,
                new android.content.Intent().putExtra("record", record)).setup().get();
        // The row is deleted under the open screen, so the save finds nothing to update.
        dao.deleteRecord(record);
        int sent = shadowOf(form.getApplication()).getBroadcastIntents().size();
        save(form);
        // The screen stays open, sends no broadcast, and no row is inserted in place of the gone
        // one.
        assertFalse(form.isFinishing());
        assertEquals(sent, shadowOf(form.getApplication()).getBroadcastIntents().size());
        assertEquals(0, dao.loadRecords(aid, -1, new Date(0), new Date(Long.MAX_VALUE)).size());
    }
}
