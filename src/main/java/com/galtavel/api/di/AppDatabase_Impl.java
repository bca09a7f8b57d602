/*
 * Implements the Room database. createOpenHelper builds the SQLite helper, whose delegate creates,
 * drops, seeds through callbacks and validates the five tables. createInvalidationTracker names
 * the tables whose writes Room reports to observers, clearAllTables empties them in one
 * transaction, and getBillDao lazily builds one DAO bound to this database. The table layout is
 * written out in the CREATE statements, the validation maps and the tracker list, so a schema
 * change touches all three.
 */
package com.galtavel.api.di;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema version 2 with five tables: account, record, wallet, bill_type and categories. The CREATE
 * statements, the checks in validateMigration and the list in createInvalidationTracker must change together.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so a thread that reads the field on getBillDao's unlocked path sees a DAO that was
   * fully built inside the synchronized block.
   */
  private volatile BillDao _billDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version. The hash passed at the end must match the value createAllTables writes into
    // room_master_table, because Room compares the two when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column with NOT NULL here appears with required set to true in validateMigration's
        // account map, and each column without it appears with false; the two must stay in step.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`aid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_name` TEXT, `create_date` INTEGER, `account_type` INTEGER NOT NULL, `delete_state` INTEGER NOT NULL, `budget` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `record` (`rid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `aid` INTEGER NOT NULL, `type_id` INTEGER NOT NULL, `category` TEXT, `money` REAL NOT NULL, `tags` TEXT, `create_date` INTEGER, `payment` TEXT, `colors` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wallet` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bill_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type_id` INTEGER NOT NULL, `color` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `tid` INTEGER NOT NULL, `add_date` INTEGER)");
        // room_master_table keeps one row, keyed 42, holding the identity hash; INSERT OR REPLACE
        // overwrites that row on a later run instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bc0e0092afb5e0a701c9f4b7bda82e31\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `account`");
        _db.execSQL("DROP TABLE IF EXISTS `record`");
        _db.execSQL("DROP TABLE IF EXISTS `wallet`");
        _db.execSQL("DROP TABLE IF EXISTS `bill_type`");
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before any registered callback's onOpen
        // runs, so callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The number is only the map's starting capacity, matching the six account columns, not a
        // limit.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(6);
        _columnsAccount.put("aid", new TableInfo.Column("aid", "INTEGER", true, 1));
        _columnsAccount.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0));
        _columnsAccount.put("create_date", new TableInfo.Column("create_date", "INTEGER", false, 0));
        _columnsAccount.put("account_type", new TableInfo.Column("account_type", "INTEGER", true, 0));
        _columnsAccount.put("delete_state", new TableInfo.Column("delete_state", "INTEGER", true, 0));
        _columnsAccount.put("budget", new TableInfo.Column("budget", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, "account");
        if (! _infoAccount.equals(_existingAccount)) {
          throw new IllegalStateException("Migration didn't properly handle account(com.galtavel.api.model.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        // aid is a plain INTEGER with no foreign key, so deleting an account row removes none of
        // its records; BillDao.removeAccount deletes them by aid on its own.
        final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(9);
        _columnsRecord.put("rid", new TableInfo.Column("rid", "INTEGER", true, 1));
        _columnsRecord.put("aid", new TableInfo.Column("aid", "INTEGER", true, 0));
        _columnsRecord.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0));
        _columnsRecord.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsRecord.put("money", new TableInfo.Column("money", "REAL", true, 0));
        _columnsRecord.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsRecord.put("create_date", new TableInfo.Column("create_date", "INTEGER", false, 0));
        _columnsRecord.put("payment", new TableInfo.Column("payment", "TEXT", false, 0));
        _columnsRecord.put("colors", new TableInfo.Column("colors", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecord = new TableInfo("record", _columnsRecord, _foreignKeysRecord, _indicesRecord);
        final TableInfo _existingRecord = TableInfo.read(_db, "record");
        if (! _infoRecord.equals(_existingRecord)) {
          throw new IllegalStateException("Migration didn't properly handle record(com.galtavel.api.model.Record).\n"
                  + " Expected:\n" + _infoRecord + "\n"
                  + " Found:\n" + _existingRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsWallet = new HashMap<String, TableInfo.Column>(3);
        _columnsWallet.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWallet.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWallet.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallet = new TableInfo("wallet", _columnsWallet, _foreignKeysWallet, _indicesWallet);
        final TableInfo _existingWallet = TableInfo.read(_db, "wallet");
        if (! _infoWallet.equals(_existingWallet)) {
          throw new IllegalStateException("Migration didn't properly handle wallet(com.galtavel.api.model.Wallet).\n"
                  + " Expected:\n" + _infoWallet + "\n"
                  + " Found:\n" + _existingWallet);
        }
        // bill_type and categories are the tables that DatabaseBuilder's 1-to-2 migration creates.
        // Its statements have to produce these exact columns, flags and key positions, or opening
        // an upgraded file throws here.
        final HashMap<String, TableInfo.Column> _columnsBillType = new HashMap<String, TableInfo.Column>(4);
        _columnsBillType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBillType.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBillType.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0));
        _columnsBillType.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBillType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBillType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBillType = new TableInfo("bill_type", _columnsBillType, _foreignKeysBillType, _indicesBillType);
        final TableInfo _existingBillType = TableInfo.read(_db, "bill_type");
        if (! _infoBillType.equals(_existingBillType)) {
          throw new IllegalStateException("Migration didn't properly handle bill_type(com.galtavel.api.model.BillType).\n"
                  + " Expected:\n" + _infoBillType + "\n"
                  + " Found:\n" + _existingBillType);
        }
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(4);
        _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategories.put("tid", new TableInfo.Column("tid", "INTEGER", true, 0));
        _columnsCategories.put("add_date", new TableInfo.Column("add_date", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          throw new IllegalStateException("Migration didn't properly handle categories(com.galtavel.api.model.Categories).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
      }
    }, "bc0e0092afb5e0a701c9f4b7bda82e31");
    // The helper takes its file name and the callback above from Room's configuration, and the
    // configured factory decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above. The tracker uses them to tell LiveData
    // queries such as BillDao.observeAccounts that a write touched a table they read, so a table
    // left out here would never refresh its observers.
    return new InvalidationTracker(this, "account","record","wallet","bill_type","categories");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The five deletes run in one transaction. If any of them throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls the whole set back, leaving every table as it
    // was.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `account`");
      _db.execSQL("DELETE FROM `record`");
      _db.execSQL("DELETE FROM `wallet`");
      _db.execSQL("DELETE FROM `bill_type`");
      _db.execSQL("DELETE FROM `categories`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public BillDao getBillDao() {
    // The unlocked read returns an existing DAO at once. The second null check inside the lock
    // stops two threads that both saw null from building two DAOs, so every caller gets the same
    // BillDaoImpl for this database.
    if (_billDao != null) {
      return _billDao;
    } else {
      synchronized(this) {
        if(_billDao == null) {
          _billDao = new BillDaoImpl(this);
        }
        return _billDao;
      }
    }
  }
}
