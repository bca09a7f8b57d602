/*
 * Implements the BillDao reads and writes over one RoomDatabase for accounts, records, categories,
 * bill types and wallets. The constructor only sets up statement adapters and a shared
 * delete-by-account statement. Each write method runs its own transaction and returns either the
 * new row id or a count of changed rows. Read methods either run a query once and map the cursor
 * into model objects, or wrap the query in ComputableLiveData, which registers an invalidation
 * observer on its tables and recomputes when they change. Two loaders first build parent rows and
 * collect their keys in a map, then fill the child lists with one IN query through attachRecords
 * or attachCategories inside the same transaction.
 */
package com.galtavel.api.di;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import com.galtavel.api.converter.DateConverter;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.AccountWithRecords;
import com.galtavel.api.model.BillType;
import com.galtavel.api.model.BillTypeWithCategories;
import com.galtavel.api.model.Categories;
import com.galtavel.api.model.Record;
import com.galtavel.api.model.StatisticsBill;
import com.galtavel.api.model.Wallet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class BillDaoImpl extends BillDao {
    /**
     * Every statement, transaction and invalidation observer in this class goes through this one
     * database, so all of them share its connection and its transaction state.
     */
    private final RoomDatabase __db;
    /**
     * Insertion adapters hold one reusable INSERT statement each; insertAndReturnId binds an
     * entity through the adapter's bind method and returns the row id SQLite reports for the
     * inserted row.
     */
    private final EntityInsertionAdapter __insertionAdapterOfAccount;
    private final EntityInsertionAdapter __insertionAdapterOfRecord;
    private final EntityInsertionAdapter __insertionAdapterOfCategories;
    /**
     * Deletion adapters bind only the primary key, and handle returns how many rows the DELETE
     * removed; that is 0 when no row has that key.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAccount;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecord;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategories;
    /**
     * Update adapters rewrite every column of the row whose key matches the entity, and handle
     * returns the number of rows changed.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAccount;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecord;
    /**
     * Deletes every record row of one account in a single statement, unlike
     * __deletionAdapterOfRecord, which removes one row by rid.
     */
    private  final SharedSQLiteStatement deleteByAccountStatement;

    /**
     * Only defines the SQL text and the bind order of each adapter; no statement is executed here,
     * so the constructor does not touch table contents.
     */
    public BillDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an Account whose aid is still 0 is
                // inserted without a key; for an INTEGER PRIMARY KEY column SQLite then assigns
                // the next row id. OR ABORT makes a duplicate key throw instead of replacing.
                return "INSERT OR ABORT INTO `account`(`aid`,`account_name`,`create_date`,`account_type`,`delete_state`,`budget`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account value) {
                // Bind positions follow the column list of the INSERT: aid is 1, account_name 2,
                // create_date 3, account_type 4, delete_state 5 and budget 6. Reordering either
                // side silently swaps columns.
                stmt.bindLong(1, value.aid);
                // A null name must be bound with bindNull, because bindString does not accept
                // null.
                if (value.accountName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.accountName);
                }

                // create_date is stored as the long timestamp DateConverter gives; when it yields
                // null the column is stored as NULL, and the read paths map that back through
                // DateConverter.toDate.
                final Long _tmp = DateConverter.toTimestamp(value.createDate);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                // Primitive fields are bound directly, so these three columns are never NULL after
                // an insert from this adapter.
                stmt.bindLong(4, value.accountType);
                stmt.bindLong(5, value.deleteState);
                stmt.bindDouble(6, value.budget);
            }
        };
        this.__insertionAdapterOfRecord = new EntityInsertionAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                // Unlike the account and category inserts, OR REPLACE means a Record carrying an
                // existing nonzero rid overwrites that row instead of failing. A rid of 0 becomes
                // NULL through nullif and gets a new key.
                return "INSERT OR REPLACE INTO `record`(`rid`,`aid`,`type_id`,`category`,`money`,`tags`,`create_date`,`payment`,`colors`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record value) {
                // Positions 1 to 9 match rid, aid, type_id, category, money, tags, create_date,
                // payment and colors in the column list; aid is what links the record to its
                // account in every read query.
                stmt.bindLong(1, value.rid);
                stmt.bindLong(2, value.aid);
                stmt.bindLong(3, value.typeID);
                if (value.typeCategory == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.typeCategory);
                }
                stmt.bindDouble(5, value.money);
                if (value.tags == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.tags);
                }

                final Long _tmp = DateConverter.toTimestamp(value.createDate);
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                if (value.payment == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.payment);
                }
                // The Java field color is stored in the column named colors; every read in this
                // class maps it back from colors.
                stmt.bindLong(9, value.color);
            }
        };
        this.__insertionAdapterOfCategories = new EntityInsertionAdapter<Categories>(__db) {
            @Override
            public String createQuery() {
                // Same nullif and OR ABORT rules as the account insert: an id of 0 is inserted as
                // NULL, and a clash on an existing id throws.
                return "INSERT OR ABORT INTO `categories`(`id`,`name`,`tid`,`add_date`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Categories value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                // tid is the key attachCategories matches against the type_id of a bill_type row,
                // so a wrong tid leaves the category out of every bill type's list.
                stmt.bindLong(3, value.tid);

                // add_date goes through the same converter as the other dates; a null result is
                // stored as NULL.
                final Long _tmp = DateConverter.toTimestamp(value.addDate);
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
            }
        };
        this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
            @Override
            public String createQuery() {
                // Only aid is used; the other Account fields may hold anything and are ignored by
                // the delete.
                return "DELETE FROM `account` WHERE `aid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account value) {
                stmt.bindLong(1, value.aid);
            }
        };
        this.__deletionAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                // Removes a single record by rid; the account row and other records are untouched.
                return "DELETE FROM `record` WHERE `rid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record value) {
                stmt.bindLong(1, value.rid);
            }
        };
        this.__deletionAdapterOfCategories = new EntityDeletionOrUpdateAdapter<Categories>(__db) {
            @Override
            public String createQuery() {
                // Removes one category by id; the bill type it belongs to is not changed.
                return "DELETE FROM `categories` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Categories value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
            @Override
            public String createQuery() {
                // The statement takes seven parameters: six SET values followed by the aid in the
                // WHERE clause. OR ABORT makes a constraint clash throw and leaves the row as it
                // was.
                return "UPDATE OR ABORT `account` SET `aid` = ?,`account_name` = ?,`create_date` = ?,`account_type` = ?,`delete_state` = ?,`budget` = ? WHERE `aid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account value) {
                stmt.bindLong(1, value.aid);
                if (value.accountName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.accountName);
                }

                final Long _tmp = DateConverter.toTimestamp(value.createDate);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                stmt.bindLong(4, value.accountType);
                stmt.bindLong(5, value.deleteState);
                stmt.bindDouble(6, value.budget);
                // Position 7 feeds the WHERE clause. Because it is the same aid that was bound to
                // position 1, this update can never move a row to a new key, and an aid with no
                // row updates 0 rows.
                stmt.bindLong(7, value.aid);
            }
        };
        this.__updateAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                // Ten parameters: nine SET values, then the rid for the WHERE clause.
                return "UPDATE OR ABORT `record` SET `rid` = ?,`aid` = ?,`type_id` = ?,`category` = ?,`money` = ?,`tags` = ?,`create_date` = ?,`payment` = ?,`colors` = ? WHERE `rid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record value) {
                stmt.bindLong(1, value.rid);
                stmt.bindLong(2, value.aid);
                stmt.bindLong(3, value.typeID);
                if (value.typeCategory == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.typeCategory);
                }
                stmt.bindDouble(5, value.money);
                if (value.tags == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.tags);
                }

                final Long _tmp = DateConverter.toTimestamp(value.createDate);
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                if (value.payment == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.payment);
                }
                stmt.bindLong(9, value.color);
                // The rid is bound a second time for the WHERE clause, so the row keeps its key
                // and a rid with no row changes nothing.
                stmt.bindLong(10, value.rid);
            }
        };
        this.deleteByAccountStatement=new SharedSQLiteStatement(__db){
            @Override
            public String createQuery() {
                // Matches on aid alone, so it removes every record of that account whatever its
                // date or type; the account row itself stays.
                return "delete  from record where aid=?";
            }
        };
    }

    @Override
    public long insertAccount(Account account) {
        // The transaction is marked successful only after the insert returns; if the adapter
        // throws, for example on an OR ABORT conflict, endTransaction in the finally block rolls
        // the insert back and the exception reaches the caller.
        __db.beginTransaction();
        try {
            // The id is the row id SQLite assigned, so for an Account passed with aid 0 this is
            // the key the database picked, not the 0 that was passed in.
            long _result = __insertionAdapterOfAccount.insertAndReturnId(account);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertRecord(Record record) {
        __db.beginTransaction();
        try {
            // With OR REPLACE, inserting a record whose rid already exists replaces that row, and
            // the returned id is that of the row written.
            long _result = __insertionAdapterOfRecord.insertAndReturnId(record);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertCategory(Categories categories) {
        __db.beginTransaction();
        try {
            // Same pattern as insertAccount: commit only on success, rollback through
            // endTransaction on any exception.
            long _result = __insertionAdapterOfCategories.insertAndReturnId(categories);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }

    }

    @Override
    public int deleteAccount(Account account) {
        // _total starts at 0 and receives the adapter's affected-row count, so the caller gets 1
        // when the account was deleted and 0 when no row had that aid.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfAccount.handle(account);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteRecord(Record record) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // Returns 1 when a record with that rid existed, otherwise 0.
            _total += __deletionAdapterOfRecord.handle(record);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateAccount(Account account) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // Returns how many rows matched the aid, which is 0 or 1 when aid is the table's key.
            _total += __updateAdapterOfAccount.handle(account);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateRecord(Record record) {
        int _total = 0;
        __db.beginTransaction();
        try {

            // A Record whose rid has no row yields 0 and inserts nothing; use insertRecord to add
            // rows.
            _total += __updateAdapterOfRecord.handle(record);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAccountRecords(int aid) {
        // The shared statement is taken before the transaction starts and handed back in the
        // finally block after endTransaction, so it is released even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteByAccountStatement.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The only parameter is the account id; it is rebound on every call because the
            // statement object is reused.
            _stmt.bindLong(_argIndex, aid);
            // executeUpdateDelete returns the number of deleted record rows, e.g. 3 when the
            // account had three records and 0 when it had none.
            int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            deleteByAccountStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Account>> observeAccounts() {
        // Only accounts whose delete_state is 1 are listed, newest aid first; rows with any other
        // delete_state are filtered out here.
        final String _sql = "SELECT * FROM account where delete_state=1 order by  aid DESC";
        // The query object is kept for the whole life of the returned LiveData and is released
        // only in finalize, because compute reruns it on every invalidation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Account>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<Account> compute() {
                // The observer is created on the first compute only; later runs reuse it, so one
                // observer exists per LiveData.
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("account") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // Any change to the account table marks the LiveData invalid, which
                            // makes ComputableLiveData call compute again and publish a fresh
                            // list.
                            invalidate();
                        }
                    };
                    // The tracker holds the observer weakly, while this field holds it strongly,
                    // so it stays registered as long as the ComputableLiveData object itself is
                    // reachable.
                    __db.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
                    final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("account_name");
                    final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
                    final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("account_type");
                    final int _cursorIndexOfDeleteState = _cursor.getColumnIndexOrThrow("delete_state");
                    final int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
                    // The cursor count is only the initial capacity; the list grows as rows are
                    // read, and an empty table yields an empty list, not null.
                    final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Account _item;
                        _item = new Account();
                        _item.aid = _cursor.getInt(_cursorIndexOfAid);
                        _item.accountName = _cursor.getString(_cursorIndexOfAccountName);

                        final Long _tmp;
                        // A NULL create_date stays null here instead of becoming 0, so
                        // DateConverter.toDate receives null for missing dates.
                        _tmp = _cursor.isNull(_cursorIndexOfCreateDate) ? null : _cursor.getLong(_cursorIndexOfCreateDate);
                        _item.createDate = DateConverter.toDate(_tmp);
                        _item.accountType = _cursor.getInt(_cursorIndexOfAccountType);
                        _item.deleteState = _cursor.getInt(_cursorIndexOfDeleteState);
                        _item.budget = _cursor.getDouble(_cursorIndexOfBudget);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed; the statement is kept for the next recompute.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the pooled query when the ComputableLiveData is garbage-collected,
                // which is the only point where it is given back.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<Account> loadAccounts() {
        // Same filter and order as observeAccounts, but runs once on the calling thread and
        // returns a plain list with no change tracking.
        final String _sql = "SELECT * FROM account where delete_state=1 order by  aid DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
            final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("account_name");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("account_type");
            final int _cursorIndexOfDeleteState = _cursor.getColumnIndexOrThrow("delete_state");
            final int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
            final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Account _item;
                _item = new Account();
                _item.aid = _cursor.getInt(_cursorIndexOfAid);
                _item.accountName = _cursor.getString(_cursorIndexOfAccountName);

                final Long _tmp;
                _tmp = _cursor.isNull(_cursorIndexOfCreateDate) ? null : _cursor.getLong(_cursorIndexOfCreateDate);
                _item.createDate = DateConverter.toDate(_tmp);
                _item.accountType = _cursor.getInt(_cursorIndexOfAccountType);
                _item.deleteState = _cursor.getInt(_cursorIndexOfDeleteState);
                _item.budget = _cursor.getDouble(_cursorIndexOfBudget);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right after use, because this statement is not reused by anything once the
            // list is built.
            _statement.release();
        }
    }

    @Override
    public LiveData<List<AccountWithRecords>> observeAccountsWithRecords() {
        // No delete_state filter here, so this list includes accounts that observeAccounts and
        // loadAccounts leave out.
        final String _sql = "SELECT * FROM account  order by  aid DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<AccountWithRecords>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<AccountWithRecords> compute() {
                if (observer == null) {
                    // Watches both tables, since the result depends on account rows and on the
                    // records attached to them; a change to either triggers recompute.
                    observer = new InvalidationTracker.Observer("record", "account") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(observer);
                }
                // The account query and the record query in attachRecords run inside one
                // transaction, so both read the same state of the database.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = __db.query(_statement);
                    try {
                        // Maps each account id to the record list that will end up in its
                        // AccountWithRecords; attachRecords fills these lists after the account
                        // loop.
                        final ArrayMap<Long, ArrayList<Record>> _collectionRecords = new ArrayMap<Long, ArrayList<Record>>();
                        final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
                        final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("account_name");
                        final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
                        final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("account_type");
                        final int _cursorIndexOfDeleteState = _cursor.getColumnIndexOrThrow("delete_state");
                        final int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
                        final List<AccountWithRecords> _result = new ArrayList<AccountWithRecords>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Account _item_1;
                            // The Account object is left null only when every column of the row is
                            // NULL; a row with at least one value becomes an Account even if other
                            // fields are NULL.
                            if (! (_cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfCreateDate) && _cursor.isNull(_cursorIndexOfAccountType) && _cursor.isNull(_cursorIndexOfDeleteState) && _cursor.isNull(_cursorIndexOfBudget))) {
                                _item_1 = new Account();
                                _item_1.aid = _cursor.getInt(_cursorIndexOfAid);
                                _item_1.accountName = _cursor.getString(_cursorIndexOfAccountName);

                                final Long _tmp;
                                _tmp = _cursor.isNull(_cursorIndexOfCreateDate) ? null : _cursor.getLong(_cursorIndexOfCreateDate);
                                _item_1.createDate = DateConverter.toDate(_tmp);
                                _item_1.accountType = _cursor.getInt(_cursorIndexOfAccountType);
                                _item_1.deleteState = _cursor.getInt(_cursorIndexOfDeleteState);
                                _item_1.budget = _cursor.getDouble(_cursorIndexOfBudget);
                            }  else  {
                                _item_1 = null;
                            }
                            final AccountWithRecords _item;
                            _item = new AccountWithRecords();
                            final Long _tmpKey;
                            // When aid is NULL no list is made and records is not assigned for
                            // that item, so attachRecords never touches it.
                            if (! _cursor.isNull(_cursorIndexOfAid)) {
                                _tmpKey = _cursor.getLong(_cursorIndexOfAid);
                                // Two rows with the same aid share one list object, so a record
                                // added for that key shows up in both items.
                                ArrayList<Record> _tmpRecordsCollection_1 = _collectionRecords.get(_tmpKey);
                                if (_tmpRecordsCollection_1 == null) {
                                    _tmpRecordsCollection_1 = new ArrayList<Record>();
                                    _collectionRecords.put(_tmpKey, _tmpRecordsCollection_1);
                                }
                                _item.records = _tmpRecordsCollection_1;
                            }
                            _item.account = _item_1;
                            _result.add(_item);
                        }
                        // Called once after all accounts are read, so all records come from one IN
                        // query instead of one query per account.
                        attachRecords(_collectionRecords);
                        // The transaction here only reads, but marking it successful lets
                        // endTransaction commit instead of rolling back.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<Record>> observeRecords(int aid) {
        // Records of one account, newest create_date first.
        final String _sql = "SELECT * FROM record where aid=?  order by  create_date DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The aid is bound once when the LiveData is built, so every recompute uses that same
        // account; a different account needs a new call.
        _statement.bindLong(_argIndex, aid);
        return new ComputableLiveData<List<Record>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<Record> compute() {
                if (observer == null) {
                    // Only the record table is watched; changes to accounts do not trigger
                    // recompute of this list.
                    observer = new InvalidationTracker.Observer("record") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfRid = _cursor.getColumnIndexOrThrow("rid");
                    final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
                    final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
                    final int _cursorIndexOfTypeCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
                    final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
                    final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
                    final int _cursorIndexOfPayment = _cursor.getColumnIndexOrThrow("payment");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("colors");
                    final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Record _item;
                        _item = new Record();
                        _item.rid = _cursor.getInt(_cursorIndexOfRid);
                        _item.aid = _cursor.getInt(_cursorIndexOfAid);
                        _item.typeID = _cursor.getInt(_cursorIndexOfTypeID);
                        _item.typeCategory = _cursor.getString(_cursorIndexOfTypeCategory);
                        _item.money = _cursor.getDouble(_cursorIndexOfMoney);
                        _item.tags = _cursor.getString(_cursorIndexOfTags);

                        final Long _tmp;
                        _tmp = _cursor.isNull(_cursorIndexOfCreateDate) ? null : _cursor.getLong(_cursorIndexOfCreateDate);
                        _item.createDate = DateConverter.toDate(_tmp);
                        _item.payment = _cursor.getString(_cursorIndexOfPayment);
                        _item.color = _cursor.getInt(_cursorIndexOfColor);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<Record> loadRecords(int aid, int limit, Date startDate, Date endDate) {
        // BETWEEN includes both ends, so records dated exactly at startDate or endDate are
        // returned. Rows come newest first and are cut to at most limit rows.
        final String _sql = "SELECT * FROM record where aid=?  and create_date BETWEEN ? AND ?  order by  create_date DESC  limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, aid);
        _argIndex = 2;

        // When the converter returns null the parameter is NULL, and a BETWEEN with a NULL bound
        // is never true in SQL, so the query returns an empty list.
        final Long _tmp = DateConverter.toTimestamp(startDate);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;

        final Long _tmp_1 = DateConverter.toTimestamp(endDate);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        _argIndex = 4;
        // limit is bound as a number, so limit 10 returns at most the 10 newest matching records;
        // in SQLite a negative limit sets no upper bound.
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRid = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
            final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
            final int _cursorIndexOfTypeCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfPayment = _cursor.getColumnIndexOrThrow("payment");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("colors");
            final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Record _item;
                _item = new Record();
                _item.rid = _cursor.getInt(_cursorIndexOfRid);
                _item.aid = _cursor.getInt(_cursorIndexOfAid);
                _item.typeID = _cursor.getInt(_cursorIndexOfTypeID);
                _item.typeCategory = _cursor.getString(_cursorIndexOfTypeCategory);
                _item.money = _cursor.getDouble(_cursorIndexOfMoney);
                _item.tags = _cursor.getString(_cursorIndexOfTags);

                final Long _tmp_2;
                _tmp_2 = _cursor.isNull(_cursorIndexOfCreateDate) ? null : _cursor.getLong(_cursorIndexOfCreateDate);
                _item.createDate = DateConverter.toDate(_tmp_2);
                _item.payment = _cursor.getString(_cursorIndexOfPayment);
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StatisticsBill> loadAccountBills(int aid, Date from, Date to) {
        // One row per type_id of this account within the range. E.g. records of type 1 with money
        // 10 and 5 and one record of type 2 with money 7 give two rows: type 1 with total 15 and
        // num 2, and type 2 with total 7 and num 1. category and colors are not grouped, so SQLite
        // takes them from one row of each group.
        final String _sql = "select aid,type_id,sum(money) total ,count(type_id) as num,category,colors from record WHERE aid=? and create_date BETWEEN ? AND ? group by type_id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, aid);
        _argIndex = 2;

        // A null from or to date binds NULL, which makes BETWEEN fail for every row and yields an
        // empty list.
        final Long _tmp = DateConverter.toTimestamp(from);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;

        final Long _tmp_1 = DateConverter.toTimestamp(to);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
            final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
            final int _cursorIndexOfTotalMoney = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfColors = _cursor.getColumnIndexOrThrow("colors");
            final List<StatisticsBill> _result = new ArrayList<StatisticsBill>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StatisticsBill _item;
                _item = new StatisticsBill();
                _item.aid = _cursor.getInt(_cursorIndexOfAid);
                _item.typeID = _cursor.getInt(_cursorIndexOfTypeID);
                _item.totalMoney = _cursor.getDouble(_cursorIndexOfTotalMoney);
                // num comes from count(type_id), which counts the rows in the group whose type_id
                // is not NULL.
                _item.num = _cursor.getInt(_cursorIndexOfNum);
                _item.category = _cursor.getString(_cursorIndexOfCategory);
                _item.color = _cursor.getInt(_cursorIndexOfColors);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<StatisticsBill>> observeBillsBetween(Date from, Date to) {
        // Groups across every account by category, so aid and type_id in a result row come from
        // one record of that group; count(aid) gives the number of records with a non-null aid per
        // category.
        final String _sql = "select aid,type_id,sum(money) total ,count(aid) as num, category ,colors from record WHERE create_date BETWEEN ? AND ?  group by category";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;

        final Long _tmp = DateConverter.toTimestamp(from);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;

        final Long _tmp_1 = DateConverter.toTimestamp(to);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        // The date range is bound once before the LiveData is built; every recompute reuses that
        // same range.
        return new ComputableLiveData<List<StatisticsBill>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<StatisticsBill> compute() {
                if (observer == null) {
                    // Only the record table affects these totals, so only it is watched.
                    observer = new InvalidationTracker.Observer("record") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
                    final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
                    final int _cursorIndexOfTotalMoney = _cursor.getColumnIndexOrThrow("total");
                    final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfColors = _cursor.getColumnIndexOrThrow("colors");
                    final List<StatisticsBill> _result = new ArrayList<StatisticsBill>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final StatisticsBill _item;
                        _item = new StatisticsBill();
                        _item.aid = _cursor.getInt(_cursorIndexOfAid);
                        _item.typeID = _cursor.getInt(_cursorIndexOfTypeID);
                        _item.totalMoney = _cursor.getDouble(_cursorIndexOfTotalMoney);
                        _item.num = _cursor.getInt(_cursorIndexOfNum);
                        _item.category = _cursor.getString(_cursorIndexOfCategory);
                        _item.color = _cursor.getInt(_cursorIndexOfColors);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<StatisticsBill> loadBillsBetween(Date from, Date to) {
        // Same query and mapping as observeBillsBetween, run once with no change tracking.
        final String _sql = "select aid,type_id,sum(money) total ,count(aid) as num, category ,colors from record WHERE create_date BETWEEN ? AND ?  group by category";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;

        final Long _tmp = DateConverter.toTimestamp(from);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;

        final Long _tmp_1 = DateConverter.toTimestamp(to);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
            final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
            final int _cursorIndexOfTotalMoney = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfColors = _cursor.getColumnIndexOrThrow("colors");
            final List<StatisticsBill> _result = new ArrayList<StatisticsBill>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StatisticsBill _item;
                _item = new StatisticsBill();
                _item.aid = _cursor.getInt(_cursorIndexOfAid);
                _item.typeID = _cursor.getInt(_cursorIndexOfTypeID);
                _item.totalMoney = _cursor.getDouble(_cursorIndexOfTotalMoney);
                _item.num = _cursor.getInt(_cursorIndexOfNum);
                _item.category = _cursor.getString(_cursorIndexOfCategory);
                _item.color = _cursor.getInt(_cursorIndexOfColors);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<Wallet>> observeWallets() {
        // Lists every wallet row with no filter and in whatever order SQLite returns them.
        final String _sql = "SELECT * FROM Wallet";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Wallet>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<Wallet> compute() {
                if (observer == null) {
                    // The table name given to the observer must match the queried table, Wallet,
                    // for recompute to fire when wallets change.
                    observer = new InvalidationTracker.Observer("Wallet") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final List<Wallet> _result = new ArrayList<Wallet>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Wallet _item;
                        _item = new Wallet();
                        // The column names id, name and type map to the walletId, walletName and
                        // walletType fields.
                        _item.walletId = _cursor.getInt(_cursorIndexOfId);
                        _item.walletName = _cursor.getString(_cursorIndexOfName);
                        _item.walletType = _cursor.getInt(_cursorIndexOfType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<BillTypeWithCategories> loadBillTypesWithCategories() {
        // Bill types sorted by type_id; each result carries its categories, loaded afterwards by
        // attachCategories.
        final String _sql = "SELECT * FROM bill_type  order by  type_id ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The bill_type query and the categories query share this transaction, so the lists match
        // the same state of the tables.
        __db.beginTransaction();
        try {
            final Cursor _cursor = __db.query(_statement);
            try {
                // Keyed by the type_id column, not by id, because categories refer to bill types
                // through tid equal to type_id.
                final ArrayMap<Long, ArrayList<Categories>> _collectionCategories = new ArrayMap<Long, ArrayList<Categories>>();
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type_id");
                final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                final List<BillTypeWithCategories> _result = new ArrayList<BillTypeWithCategories>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final BillType _item_1;
                    // As in observeAccountsWithRecords, billType is null only when all four
                    // columns of the row are NULL.
                    if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfColor))) {
                        _item_1 = new BillType();
                        _item_1.id = _cursor.getInt(_cursorIndexOfId);
                        _item_1.name = _cursor.getString(_cursorIndexOfName);
                        _item_1.type = _cursor.getInt(_cursorIndexOfType);
                        // color is read as a string here, unlike the integer colors column of
                        // records.
                        _item_1.color = _cursor.getString(_cursorIndexOfColor);
                    }  else  {
                        _item_1 = null;
                    }
                    final BillTypeWithCategories _item;
                    _item = new BillTypeWithCategories();
                    final Long _tmpKey;
                    // A NULL type_id leaves categories unassigned for that item; rows sharing a
                    // type_id share one list.
                    if (! _cursor.isNull(_cursorIndexOfType)) {
                        _tmpKey = _cursor.getLong(_cursorIndexOfType);
                        ArrayList<Categories> _tmpCategoriesCollection_1 = _collectionCategories.get(_tmpKey);
                        if (_tmpCategoriesCollection_1 == null) {
                            _tmpCategoriesCollection_1 = new ArrayList<Categories>();
                            _collectionCategories.put(_tmpKey, _tmpCategoriesCollection_1);
                        }
                        _item.categories = _tmpCategoriesCollection_1;
                    }
                    _item.billType = _item_1;
                    _result.add(_item);
                }
                // Fills every list in the map with its categories before the transaction is marked
                // successful and the result returned.
                attachCategories(_collectionCategories);
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // The statement is released inside the outer try, so it is given back before
                // endTransaction runs in the outer finally.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public BillType findBillType(int type_id) {
        // Looks up a bill type by its type_id column, not by id.
        final String _sql = "SELECT * FROM bill_type  where type_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type_id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type_id");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            final BillType _result;
            // Only the first matching row is read; when type_id matches several rows the rest are
            // ignored, and with no match the method returns null.
            if(_cursor.moveToFirst()) {
                _result = new BillType();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                _result.color = _cursor.getString(_cursorIndexOfColor);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Loads the records of all accounts keyed in the map and adds each to its account's list.
    private void attachRecords(ArrayMap<Long, ArrayList<Record>> _map) {
        // The keys are the account ids collected by the caller; each maps to a list that this
        // method appends to in place.
        final Set<Long> __mapKeySet = _map.keySet();
        // With no keys no query is run, which also avoids building an IN () clause with nothing in
        // it.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The columns are named explicitly, so the index lookups below do not depend on the
        // table's column order.
        _stringBuilder.append("SELECT rid,aid,type_id,category,money,tags,create_date,payment,colors FROM `record` WHERE aid IN (");
        final int _inputSize = __mapKeySet.size();
        // Appends one placeholder per key, e.g. two keys 4 and 7 give the clause aid IN (?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement needs exactly one argument per placeholder, so the pooled query is
        // acquired with the key count.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in key-set iteration order, the same count as placeholders; a null key is
        // bound as NULL, which never matches in an IN list.
        for (Long _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        // This query has no transaction of its own; its only caller, observeAccountsWithRecords,
        // has already opened one around it.
        final Cursor _cursor = __db.query(_stmt);
        try {
            // getColumnIndex returns -1 instead of throwing, and in that case the lists stay empty
            // and nothing is added.
            final int _itemKeyIndex = _cursor.getColumnIndex("aid");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfRid = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
            final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
            final int _cursorIndexOfTypeCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfPayment = _cursor.getColumnIndexOrThrow("payment");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("colors");
            while(_cursor.moveToNext()) {
                // Records with a NULL aid belong to no account and are skipped.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // The long key is boxed to Long for the lookup; a record whose aid is not in the
                // map is ignored.
                final ArrayList<Record> _tmpRecordsCollection = _map.get(_tmpKey);
                if (_tmpRecordsCollection != null) {
                    final Record _item_1;
                    _item_1 = new Record();
                    _item_1.rid = _cursor.getInt(_cursorIndexOfRid);
                    _item_1.aid = _cursor.getInt(_cursorIndexOfAid);
                    _item_1.typeID = _cursor.getInt(_cursorIndexOfTypeID);
                    _item_1.typeCategory = _cursor.getString(_cursorIndexOfTypeCategory);
                    _item_1.money = _cursor.getDouble(_cursorIndexOfMoney);
                    _item_1.tags = _cursor.getString(_cursorIndexOfTags);

                    final Long _tmp;
                    _tmp = _cursor.isNull(_cursorIndexOfCreateDate) ? null : _cursor.getLong(_cursorIndexOfCreateDate);
                    _item_1.createDate = DateConverter.toDate(_tmp);
                    _item_1.payment = _cursor.getString(_cursorIndexOfPayment);
                    _item_1.color = _cursor.getInt(_cursorIndexOfColor);
                    // There is no ORDER BY, so records in each list follow the order SQLite
                    // returns them, not create_date.
                    _tmpRecordsCollection.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Loads the categories of all bill types keyed in the map and adds each to its type's list.
    private void attachCategories(ArrayMap<Long, ArrayList<Categories>> _map) {
        // Works like attachRecords but for categories keyed by bill type id; an empty map means no
        // query and empty lists.
        final Set<Long> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT id,name,tid,add_date FROM `categories` WHERE tid IN (");
        final int _inputSize = __mapKeySet.size();
        // Builds the tid IN (?,...) clause with one placeholder per bill type key, e.g. three keys
        // give three placeholders.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // One value is bound per key in iteration order, matching the placeholder count.
        for (Long _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Runs inside the transaction opened by loadBillTypesWithCategories, its only caller.
        final Cursor _cursor = __db.query(_stmt);
        try {
            // When the tid column is missing from the cursor the method returns early and leaves
            // every list empty.
            final int _itemKeyIndex = _cursor.getColumnIndex("tid");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
            final int _cursorIndexOfAddDate = _cursor.getColumnIndexOrThrow("add_date");
            while(_cursor.moveToNext()) {
                // Categories with a NULL tid match no bill type and are skipped.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Only categories whose tid is one of the requested keys are added; the others are
                // dropped.
                final ArrayList<Categories> _tmpCategoriesCollection = _map.get(_tmpKey);
                if (_tmpCategoriesCollection != null) {
                    final Categories _item_1;
                    _item_1 = new Categories();
                    _item_1.id = _cursor.getInt(_cursorIndexOfId);
                    _item_1.name = _cursor.getString(_cursorIndexOfName);
                    _item_1.tid = _cursor.getInt(_cursorIndexOfTid);

                    final Long _tmp;
                    _tmp = _cursor.isNull(_cursorIndexOfAddDate) ? null : _cursor.getLong(_cursorIndexOfAddDate);
                    // A NULL add_date stays null instead of becoming a zero timestamp before
                    // conversion.
                    _item_1.addDate = DateConverter.toDate(_tmp);
                    _tmpCategoriesCollection.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
