/*
 * Each test gets a newly built database from DatabaseTestBase, with its seeded wallets, bill types
 * and categories, and checks BillDao queries and writes against it. observe starts a LiveData, so
 * later writes can be checked through getValue without waiting.
 */
package com.galtavel.api.di;

import android.arch.lifecycle.LiveData;

import com.galtavel.api.model.Account;
import com.galtavel.api.model.AccountWithRecords;
import com.galtavel.api.model.BillTypeWithCategories;
import com.galtavel.api.model.Categories;
import com.galtavel.api.model.Record;
import com.galtavel.api.model.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillDaoTest extends DatabaseTestBase {

    static Date day(int d) {
        // Whole days after a fixed millisecond base, so day(2) is later than day(1) in ordering
        // checks.
        return new Date(1_600_000_000_000L + d * 86_400_000L);
    }

    @Test
    public void seedsLoadAndBillTypesAreFoundByTypeId() {
        List<Wallet> wallets = observe(dao.observeWallets());
        // Four seeded wallets, with 现金 first.
        assertEquals(4, wallets.size());
        assertEquals("现金", wallets.get(0).walletName);

        List<BillTypeWithCategories> types = dao.loadBillTypesWithCategories();
        assertEquals(5, types.size());
        for (int i = 0; i < types.size(); i++) {
            // The types come back in order with ids 1000 to 1004, and each category's tid matches
            // its type.
            assertEquals(1000 + i, types.get(i).billType.type);
            assertTrue(types.get(i).categories.size() > 0);
            for (Categories c : types.get(i).categories) {
                assertEquals(types.get(i).billType.type, c.tid);
            }
        }
        assertEquals("收入", types.get(4).billType.name);
        assertEquals("收入", dao.findBillType(1004).name);
        // An id that is not a type id gives null.
        assertNull(dao.findBillType(5));

        Categories tag = new Categories();
        tag.name = "房租";
        tag.tid = 1002;
        assertTrue(dao.insertCategory(tag) > 0);
        // Index 2 is type 1002, which gains the new category and reaches four.
        assertEquals(4, dao.loadBillTypesWithCategories().get(2).categories.size());
    }

    @Test
    public void aStartThatNeverOpenedTheDatabaseLeavesTheSeedsToTheNext() {
        // openDatabase built the database and ran no query, as a start that ends that soon.
        database.close();
        // Building again on the same files must still supply the seeds.
        database = new DatabaseBuilder(app).getDatabase();
        dao = database.getBillDao();
        assertEquals(4, observe(dao.observeWallets()).size());
        assertEquals(5, dao.loadBillTypesWithCategories().size());
    }

    @Test
    public void observeAccountsShowsOnlyDeleteStateOneAndFollowsWrites() {
        LiveData<List<Account>> live = dao.observeAccounts();
        assertEquals(0, observe(live).size());
        // Going by the test name, the fourth argument is the delete state: 1 is listed and 0 is
        // not.
        Account kept = new Account("家", day(0), 0, 1, 500);
        kept.aid = (int) dao.insertAccount(kept);
        dao.insertAccount(new Account("旧", day(0), 0, 0, 0));
        // The LiveData already holds the new list, because the executor runs inline.
        assertEquals(1, live.getValue().size());
        assertEquals("家", live.getValue().get(0).accountName);
        assertEquals(1, dao.loadAccounts().size());

        kept.accountName = "新家";
        assertEquals(1, dao.updateAccount(kept));
        assertEquals("新家", dao.loadAccounts().get(0).accountName);
    }

    @Test
    public void recordsAreInsertedReplacedUpdatedAndDeleted() {
        LiveData<List<Record>> live = dao.observeRecords(1);
        observe(live);
        // The first argument is what observeRecords filters on: the record with 2 does not appear.
        Record old = new Record(1, 1000, "支出", 10, "午餐,", day(1), "现金", 0);
        old.rid = (int) dao.insertRecord(old);
        Record recent = new Record(1, 1001, "支出", 2, "公交,", day(2), "微信", 0);
        recent.rid = (int) dao.insertRecord(recent);
        dao.insertRecord(new Record(2, 1001, "支出", 9, "地铁,", day(2), "微信", 0));
        assertEquals(2, live.getValue().size());
        // Newest date first, so the day(2) record heads the list.
        assertEquals(recent.rid, live.getValue().get(0).rid);

        old.money = 12;
        assertEquals(1, dao.updateRecord(old));
        // Inserting with an existing rid replaces that row and returns the same id; its money of
        // 13 overrides the 12 just updated.
        assertEquals(old.rid, dao.insertRecord(new Record(old.rid, 1, 1000, "支出", 13, "晚餐,", day(1), "现金", 0)));
        assertEquals(13, live.getValue().get(1).money, 0);
        assertEquals("晚餐,", live.getValue().get(1).tags);

        assertEquals(1, dao.deleteRecord(recent));
        assertEquals(1, live.getValue().size());
    }

    @Test
    public void observeAccountsWithRecordsKeepsDeletedBooks() {
        LiveData<List<AccountWithRecords>> live = dao.observeAccountsWithRecords();
        observe(live);
        dao.insertAccount(new Account("一", day(0), 0, 1, 0));
        int deleted = (int) dao.insertAccount(new Account("二", day(0), 0, 0, 0));
        assertEquals(2, live.getValue().size());
        // Accounts with delete state 0 are kept here, and the one inserted second comes first.
        assertEquals(deleted, live.getValue().get(0).account.aid);
    }
}
