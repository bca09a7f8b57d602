/*
 * Robolectric tests against the DAO and the database that DatabaseTestBase opens. The first test
 * checks StatisticsRepository's sums for one book over a range of days. The second closes that
 * database and reopens it over a file built by prepare() in the version-1 layout, then checks what
 * migration seeds. prepare() writes that file only while versionOne is set, so the flag has to be
 * set between close() and openDatabase().
 */
package com.galtavel.api.di;

import android.database.sqlite.SQLiteDatabase;

import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.AccountStatistics;
import com.galtavel.api.model.BillTypeWithCategories;
import com.galtavel.api.model.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import static com.galtavel.api.di.BillDaoTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsAndMigrationTest extends DatabaseTestBase {
    /**
     * False by default, so every test except the migration one opens a new, current database.
     */
    private boolean versionOne;

    @Override
    void prepare() {
        if (!versionOne) {
            return;
        }
        // A file left by schema version 1: no bill_type or categories yet.
        File file = app.getDatabasePath("db-xxj");
        // The databases directory may not exist yet, and openOrCreateDatabase needs its parent
        // directory to be there.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE `account` (`aid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_name` TEXT, `create_date` INTEGER, `account_type` INTEGER NOT NULL, `delete_state` INTEGER NOT NULL, `budget` REAL NOT NULL)");
        db.execSQL("CREATE TABLE `record` (`rid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `aid` INTEGER NOT NULL, `type_id` INTEGER NOT NULL, `category` TEXT, `money` REAL NOT NULL, `tags` TEXT, `create_date` INTEGER, `payment` TEXT, `colors` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE `wallet` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL)");
        // Sets SQLite's user_version to 1, so the reopen treats the file as version 1 and migrates
        // it forward instead of creating it fresh.
        db.setVersion(1);
        db.close();
    }

    @Test
    public void loadAccountStatisticsCountsEveryOtherCategoryAsEarning() {
        int aid = (int) dao.insertAccount(new Account("家", day(0), 0, 1, 0));
        dao.insertRecord(new Record(aid, 1000, "支出", 10.5, "a,", day(1), "现金", 0));
        dao.insertRecord(new Record(aid, 1004, "收入", 100, "c,", day(2), "现金", 0));
        dao.insertRecord(new Record(aid, 1003, "借入", 20, "d,", day(3), "现金", 0));

        // The range day(1)..day(3) takes all three records. 1000 is the only payment, so payment
        // is 10.5, and the earning is 100 + 20 = 120 even though 1003 is labelled 借入.
        AccountStatistics stats = new StatisticsRepository(app, dao).loadAccountStatistics(day(1), day(3), 2).get(0);
        // compareTo ignores scale, whereas BigDecimal.equals would tell 120 apart from 120.00.
        assertEquals(0, new BigDecimal("10.5").compareTo(stats.payment));
        assertEquals(0, new BigDecimal("120").compareTo(stats.earning));
    }

    @Test
    public void migrationFromVersionOneSeedsBillTypesAndCategories() {
        // The database is closed before the reopen, so nothing still holds the file that prepare()
        // replaces.
        database.close();
        versionOne = true;
        openDatabase();
        List<BillTypeWithCategories> types = dao.loadBillTypesWithCategories();
        assertEquals(5, types.size());
        // The fifth seeded type is 1004, the one that holds income, and it carries its own
        // categories.
        assertEquals(1004, types.get(4).billType.type);
        assertTrue(types.get(4).categories.size() > 0);
        // The migration creates the wallet table's successor but adds no wallets.
        assertEquals(0, observe(dao.observeWallets()).size());
    }
}
