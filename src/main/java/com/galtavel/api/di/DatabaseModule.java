/*
 * Supplies the database pieces in dependency order: the Application gives the Room database, the
 * database gives the bill DAO, and the Application together with that DAO gives the statistics
 * repository.
 */
package com.galtavel.api.di;

import android.app.Application;

import com.galtavel.api.StatisticsRepository;

/**
 * 数据库类
 */
public class DatabaseModule {

    AppDatabase provideAppDatabase(Application application) {
        return new DatabaseBuilder(application).getDatabase();
    }

    BillDao provideBillDao(AppDatabase database) {
        return database.getBillDao();
    }

    StatisticsRepository provideStatisticsRepository(Application application, BillDao billDao) {
        return new StatisticsRepository(application,billDao);
    }
}
