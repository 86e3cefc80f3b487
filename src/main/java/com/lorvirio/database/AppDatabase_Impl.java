/*
 * Opens the SQLite file behind AppDatabase and checks its schema. On first creation it builds the
 * Alarm table and room_master_table, and on each open it compares the live Alarm table with the
 * columns the EntityAlarm fields describe. onOpen stores the database and starts the invalidation
 * tracker that createInvalidationTracker set up for Alarm. The DAO is made lazily, once, and
 * shared.
 */
package com.lorvirio.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that threads reading it without the lock in entityAlarmDAO see a fully built DAO.
  private volatile EntityAlarmDAO _entityAlarmDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version and must match version = 1 on AppDatabase; RoomOpenHelper
    // compares the hash strings passed at the end with the one saved in room_master_table when an
    // existing file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must agree with onValidateSchema below: String fields become nullable TEXT, int and
        // boolean fields become INTEGER NOT NULL, and uid alone is the AUTOINCREMENT key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Alarm` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `OnOFF` INTEGER NOT NULL, `ID` INTEGER NOT NULL, `DifSelected` INTEGER NOT NULL, `AlarmMsg` TEXT, `AnimationPicked` INTEGER NOT NULL, `SnoozeTime` INTEGER NOT NULL, `TimePicked` TEXT, `TonePath` TEXT, `Monday` INTEGER NOT NULL, `Tuesday` INTEGER NOT NULL, `Wednesday` INTEGER NOT NULL, `Thursday` INTEGER NOT NULL, `Friday` INTEGER NOT NULL, `Saturday` INTEGER NOT NULL, `Sunday` INTEGER NOT NULL, `CardNumPicked` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Saves the identity hash under the fixed id 42 so later opens can compare it; OR REPLACE
        // keeps a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef5708c1f57fc1001d6657a32c199e6c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when a version change has no migration and destructive fallback is allowed; the
        // registered callbacks are then told that the data was lost.
        _db.execSQL("DROP TABLE IF EXISTS `Alarm`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // mDatabase is set before the tracker starts, because the tracker and the DAO queries run
        // against it; callbacks see the database only after both are ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 17 is the column count; in each Column the boolean means NOT NULL, and the
        // number after it is the 1-based primary-key position (0 for non-key columns), so only uid
        // has 1.
        final HashMap<String, TableInfo.Column> _columnsAlarm = new HashMap<String, TableInfo.Column>(17);
        _columnsAlarm.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("OnOFF", new TableInfo.Column("OnOFF", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("DifSelected", new TableInfo.Column("DifSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("AlarmMsg", new TableInfo.Column("AlarmMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("AnimationPicked", new TableInfo.Column("AnimationPicked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("SnoozeTime", new TableInfo.Column("SnoozeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("TimePicked", new TableInfo.Column("TimePicked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("TonePath", new TableInfo.Column("TonePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("Monday", new TableInfo.Column("Monday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("Tuesday", new TableInfo.Column("Tuesday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("Wednesday", new TableInfo.Column("Wednesday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("Thursday", new TableInfo.Column("Thursday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("Friday", new TableInfo.Column("Friday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("Saturday", new TableInfo.Column("Saturday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("Sunday", new TableInfo.Column("Sunday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("CardNumPicked", new TableInfo.Column("CardNumPicked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarm = new TableInfo("Alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
        // equals compares columns, foreign keys and indices, so an extra column, a changed type or
        // a dropped NOT NULL all fail this check.
        final TableInfo _existingAlarm = TableInfo.read(_db, "Alarm");
        if (! _infoAlarm.equals(_existingAlarm)) {
          // On a false result, RoomOpenHelper refuses to open the database and throws an
          // IllegalStateException that carries this text.
          return new RoomOpenHelper.ValidationResult(false, "Alarm(com.lorvirio.database.EntityAlarm).\n"
                  + " Expected:\n" + _infoAlarm + "\n"
                  + " Found:\n" + _existingAlarm);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ef5708c1f57fc1001d6657a32c199e6c", "15b041b1fb4383b7cb1129dd5281b247");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, the tracker watches only the Alarm table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Alarm");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was built to allow main-thread queries,
    // because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Alarm`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call is nested in an outer one,
      // the rows are still deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EntityAlarmDAO entityAlarmDAO() {
    // Fast path once the DAO exists; the second null check inside the lock stops two threads that
    // both saw null from building two DAOs.
    if (_entityAlarmDAO != null) {
      return _entityAlarmDAO;
    } else {
      synchronized(this) {
        if(_entityAlarmDAO == null) {
          _entityAlarmDAO = new EntityAlarmDAO_Impl(this);
        }
        return _entityAlarmDAO;
      }
    }
  }
}
