/*
 * Declares the database operations the app runs on accounts, records, wallets, bill types and
 * categories. Some are one-shot calls that return values or lists, and others are observe calls
 * that return LiveData. removeAccount is the only method with a body and is built on two of the
 * abstract ones. StatisticsRepository reads accounts, records and bill summaries through
 * loadAccounts, loadRecords and loadAccountBills.
 */
package com.galtavel.api.di;

import android.arch.lifecycle.LiveData;

import com.galtavel.api.model.Account;
import com.galtavel.api.model.AccountWithRecords;
import com.galtavel.api.model.BillType;
import com.galtavel.api.model.BillTypeWithCategories;
import com.galtavel.api.model.Categories;
import com.galtavel.api.model.Record;
import com.galtavel.api.model.StatisticsBill;
import com.galtavel.api.model.Wallet;

import java.util.Date;
import java.util.List;

/**
 * 封装和数据库的所有交互操作
 *
 */
public abstract class BillDao {

    //插入账本
    public abstract long insertAccount(Account account);

    //删除账本
    public abstract int deleteAccount(Account account);

    public abstract int updateAccount(Account account);

    public abstract long insertCategory(Categories category);

    public abstract long insertRecord(Record record);

    public abstract int deleteRecord(Record record);

    public abstract int updateRecord(Record record);

    /**
     * 获取类型
     */
    public abstract BillType findBillType(final int typeId);

    public abstract List<Account> loadAccounts();

    public abstract LiveData<List<StatisticsBill>> observeBillsBetween(final Date start, final Date end);

    //统计某个类型的数据
    public abstract List<Record> loadRecords(final int aid, int limit, final Date start, final Date end);

    //统计账本的收益支出等
    public abstract List<StatisticsBill> loadAccountBills(final int aid, final Date start, final Date end);

    public abstract int deleteAccountRecords(final int aid);

    public abstract LiveData<List<Account>> observeAccounts();

    public abstract LiveData<List<Wallet>> observeWallets();

    public abstract List<BillTypeWithCategories> loadBillTypesWithCategories();

    public abstract List<StatisticsBill> loadBillsBetween(final Date start, final Date end);

    //通过账本ID查找或刷新数据并跟踪观察对象的变化
    public abstract LiveData<List<Record>> observeRecords(int aid);

    /**
     * 更新账本并删除其所有记录
     */
    public void removeAccount(Account account) {
        // The account row is updated, not deleted, so it stays in the table in whatever state the
        // caller set on it. After that, every record filed under its aid is deleted in a separate
        // call.
        updateAccount(account);
        deleteAccountRecords(account.aid);
    }

    public abstract LiveData<List<AccountWithRecords>> observeAccountsWithRecords();

}
