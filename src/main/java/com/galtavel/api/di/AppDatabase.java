/*
 * Room database declaration whose only accessor hands out the bill DAO.
 */
package com.galtavel.api.di;

import android.arch.persistence.room.RoomDatabase;

/**
 * 数据库
 */
public abstract class AppDatabase extends RoomDatabase {

     public abstract BillDao getBillDao();
}
