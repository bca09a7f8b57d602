/*
 * Builds per-account statistics for a date range out of the bill DAO. For each account it gathers
 * up to a limit of records and the account's bill summaries, then adds those summaries into a
 * payment total or an earning total according to their category. The DAO is the only data source,
 * and one result list is kept on the repository, which every call of loadAccountStatistics empties
 * and fills again.
 */
package com.galtavel.api;

import android.app.Application;
import android.support.v4.util.SparseArrayCompat;

import com.galtavel.api.di.BillDao;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.AccountStatistics;
import com.galtavel.api.model.BillType;
import com.galtavel.api.model.StatisticsBill;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticsRepository {
    private SparseArrayCompat<BillType> billTypeCache;
    private Gson gson;
    private Application application;
    private BillDao billDao;
    private List<AccountStatistics> accountStatistics;

    public StatisticsRepository(Application application, BillDao billDao) {
        this.application = application;
        gson = new Gson();
        billTypeCache = new SparseArrayCompat<>();
        this.billDao = billDao;
    }

    public BillType getBillType(int typeId) {
        return getBillDao().findBillType(typeId);
    }

    public BillDao getBillDao() {
        return billDao;
    }

    /**
     * Returns one entry per account, in the order loadAccounts gives them, so no accounts means an
     * empty list. The same list object comes back on every call, so a list a caller got earlier is
     * cleared and refilled as well.
     */
    public List<AccountStatistics> loadAccountStatistics(Date startTime, Date endTime, int limit) {
        if (accountStatistics == null)
            accountStatistics = new ArrayList<>();
        accountStatistics.clear();
        //查出账户列表
        List<Account> accounts = getBillDao().loadAccounts();
        for (Account account : accounts) {
            AccountStatistics statistics = new AccountStatistics();
            statistics.account = account;
            statistics.records = getBillDao().loadRecords(account.aid, limit, startTime, endTime);
            List<StatisticsBill> bills = getBillDao().loadAccountBills(account.aid, startTime, endTime);
            for (StatisticsBill bill : bills) {
                // A bill whose category equals this literal, ignoring case, counts toward payment.
                // Every other category, whatever its value, counts toward earning.
                if (bill.category.equalsIgnoreCase("支出")) {
                    statistics.payment = statistics.payment.add(new BigDecimal(bill.totalMoney));
                } else {
                    statistics.earning = statistics.earning.add(new BigDecimal(bill.totalMoney));
                }
            }
            statistics.statisticsBillList = bills;
            accountStatistics.add(statistics);
        }
        return accountStatistics;
    }
}
