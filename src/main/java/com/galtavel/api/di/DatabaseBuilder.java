/*
 * Opens the Room database file and seeds it. The constructor reads two flags from shared
 * preferences and builds AppDatabase with the 1-to-2 migration and a creation callback. On a new
 * file the callback runs the statements of two SQL assets and sets each flag after its asset has
 * run. An upgrade from version 1 runs the migration instead, which creates the two new tables and
 * loads the types asset.
 */
package com.galtavel.api.di;

import android.app.Application;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.base.utils.AssetUtils;

class DatabaseBuilder {
    private AppDatabase database;
    private Application application;

    DatabaseBuilder(Application application) {
        this.application = application;
        // Each flag is set to true only once the callback below has run its seed, so a start that
        // never opens the database leaves them false for the next one.
        final SharedPreferences sharedPreferences = application.getSharedPreferences("db_init", Context.MODE_PRIVATE);
        // The flags are read once, here; the callback uses these captured values, not whatever the
        // preferences hold later.
        Boolean init = sharedPreferences.getBoolean("init", false);
        Boolean initType = sharedPreferences.getBoolean("init_type", false);
        // The migration field's initializer runs before this constructor body, so migration is
        // already set when it is passed to addMigrations.
        database = Room.databaseBuilder(application, AppDatabase.class, "db-xxj")
                .allowMainThreadQueries()
                .addMigrations(migration)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        if (!init) {
                            // The asset is split at every semicolon, so a semicolon inside a
                            // quoted value would cut a statement in two.
                            String[] sql = AssetUtils.readAsset(application, "account_type.sql").split(";");
                            for (String sq : sql) {
                                db.execSQL(sq);
                            }
                            sharedPreferences.edit().putBoolean("init", true).apply();
                         }
                        if (!initType) {
                            //初始化分类类型
                            String[] sql2 = AssetUtils.readAsset(DatabaseBuilder.this.application, "types.sql").split(";");
                            for (String sq : sql2) {
                                db.execSQL(sq);
                            }
                            // The flag is written only after every statement has run; if execSQL
                            // throws, it stays false.
                            sharedPreferences.edit().putBoolean("init_type", true).apply();
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                })
        .build();
    }

    AppDatabase getDatabase() {
        return database;
    }

    /**
     * 数据库升级
     */
    final Migration migration = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `bill_type` (`id` INTEGER NOT NULL, `name` TEXT, `type_id` INTEGER NOT NULL, `color` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE `categories` (`id` INTEGER NOT NULL, `name` TEXT, `tid` INTEGER NOT NULL, `add_date` INTEGER,  PRIMARY KEY(`id`))");
            //初始化分类类型
            String[] sql = AssetUtils.readAsset(application, "types.sql").split(";");
            for (String sq : sql) {
                // Unlike the onCreate seed, each piece has its newlines removed before it runs.
                database.execSQL(sq.replace("\n",""));
            }
        }
    };
}
