/*
 * Stores and loads alarm records in the SQLite table Alarm through Room, implementing
 * EntityAlarmDAO. The constructor builds four reusable statements on one RoomDatabase: an insert,
 * a delete by uid, a full-row update and a second delete by uid that matches with LIKE. Every
 * method also uses that database to run its own transaction or query. Writes bind each EntityAlarm
 * field to a numbered placeholder, storing OnOFF and the seven weekday flags as 1 or 0, and commit
 * only if the statement returns without throwing. Reads rebuild each row through the entity's
 * setters, turning any nonzero flag into true, and always close the cursor and release the pooled
 * query in a finally block.
 */
package com.lorvirio.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method blocks the calling thread until SQLite finishes, and all of them go through
 * the single RoomDatabase passed to the constructor.
 */
public final class EntityAlarmDAO_Impl implements EntityAlarmDAO
{
  /**
   * Database handle shared by the adapters and methods; it opens and ends every transaction and
   * runs every query here.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement for one or many alarms; its SQL and bind order define how an EntityAlarm maps
   * onto the seventeen Alarm columns.
   */
  private final EntityInsertionAdapter<EntityAlarm> __insertionAdapterOfEntityAlarm;

  /**
   * Deletes a row by matching the entity's uid exactly with =; every other field of the entity
   * passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<EntityAlarm> __deletionAdapterOfEntityAlarm;

  /**
   * Rewrites all seventeen columns of the row whose uid equals the entity's uid, including uid
   * itself.
   */
  private final EntityDeletionOrUpdateAdapter<EntityAlarm> __updateAdapterOfEntityAlarm;

  /**
   * Reusable delete statement keyed by a bare uid number rather than an entity; it is acquired,
   * bound and released per call in deleteAlarms.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAlarms;

  /**
   * Builds all four statements once per DAO instance; an adapter's placeholder indexes in bind
   * must stay in step with the column list in its createQuery text, or values land in the wrong
   * columns.
   */
  public EntityAlarmDAO_Impl(RoomDatabase __db)
  {
    this.__db = __db;
    this.__insertionAdapterOfEntityAlarm = new EntityInsertionAdapter<EntityAlarm>(__db)
    {
      @Override
      public String createQuery()
      {
        // OR ABORT makes a constraint conflict throw and undo this statement; nullif(?, 0) sends a
        // uid of 0 as NULL, so an entity whose uid was never set is inserted without the value 0.
        return "INSERT OR ABORT INTO `Alarm` (`uid`,`OnOFF`,`ID`,`DifSelected`,`AlarmMsg`,`AnimationPicked`,`SnoozeTime`,`TimePicked`,`TonePath`,`Monday`,`Tuesday`,`Wednesday`,`Thursday`,`Friday`,`Saturday`,`Sunday`,`CardNumPicked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityAlarm value)
      {
        // Placeholder 1 feeds the nullif, so a uid of 0 here reaches the table as NULL while any
        // other value is stored as given.
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        // Booleans have no SQLite type, so OnOFF is written as 1 for true and 0 for false; the
        // read methods turn it back with a nonzero test.
        _tmp = value.isOnOFF() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getDifSelected());
        // A null message is bound as SQL NULL rather than as text, and the reads give it back as
        // null through getString.
        if (value.getAlarmMsg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlarmMsg());
        }
        stmt.bindLong(6, value.getAnimationPicked());
        stmt.bindLong(7, value.getSnoozeTime());
        // TimePicked is kept as text; a null time is stored as NULL, the same way as the message.
        if (value.getTimePicked() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimePicked());
        }
        // The tone value goes into the column TonePath, and the reads look it up by that column
        // name, not by the getter's name.
        if (value.getTone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTone());
        }
        final int _tmp_1;
        // The weekday flags fill placeholders 10 to 16 in Monday-to-Sunday order, each stored as 1
        // or 0 like OnOFF.
        _tmp_1 = value.isMonday() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isTuesday() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isWednesday() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isThursday() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isFriday() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSaturday() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isSunday() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        // Placeholder 17 is the last one, matching the seventeenth and last column, CardNumPicked,
        // in the insert text.
        stmt.bindLong(17, value.getCardNumPicked());
      }
    };
    this.__deletionAdapterOfEntityAlarm = new EntityDeletionOrUpdateAdapter<EntityAlarm>(__db)
    {
      @Override
      public String createQuery()
      {
        // Only the uid column decides which row goes; if no row has that uid, nothing is deleted
        // and no error is raised.
        return "DELETE FROM `Alarm` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityAlarm value)
      {
        // The single placeholder takes the entity's uid; the rest of the entity is never read.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfEntityAlarm = new EntityDeletionOrUpdateAdapter<EntityAlarm>(__db)
    {
      @Override
      public String createQuery()
      {
        // The SET list keeps the same column order as the insert, and the extra final placeholder
        // is the WHERE key, so eighteen values are bound in all.
        return "UPDATE OR ABORT `Alarm` SET `uid` = ?,`OnOFF` = ?,`ID` = ?,`DifSelected` = ?,`AlarmMsg` = ?,`AnimationPicked` = ?,`SnoozeTime` = ?,`TimePicked` = ?,`TonePath` = ?,`Monday` = ?,`Tuesday` = ?,`Wednesday` = ?,`Thursday` = ?,`Friday` = ?,`Saturday` = ?,`Sunday` = ?,`CardNumPicked` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityAlarm value)
      {
        // Placeholders 1 to 17 repeat the insert bindings, except that a uid of 0 is written as 0
        // because there is no nullif here.
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        _tmp = value.isOnOFF() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getDifSelected());
        if (value.getAlarmMsg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlarmMsg());
        }
        stmt.bindLong(6, value.getAnimationPicked());
        stmt.bindLong(7, value.getSnoozeTime());
        if (value.getTimePicked() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimePicked());
        }
        if (value.getTone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTone());
        }
        final int _tmp_1;
        _tmp_1 = value.isMonday() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isTuesday() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isWednesday() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isThursday() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isFriday() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSaturday() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isSunday() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        stmt.bindLong(17, value.getCardNumPicked());
        // The uid is bound a second time for the WHERE clause; since SET also writes the same uid,
        // the row keeps its key while every other column is replaced.
        stmt.bindLong(18, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAlarms = new SharedSQLiteStatement(__db)
    {
      @Override
      public String createQuery()
      {
        // LIKE with a bound integer compares the text forms, so with no wildcard in the number it
        // matches one exact uid: binding 5 deletes uid 5 but not 15 or 50.
        final String _query = "DELETE FROM Alarm WHERE uid LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAlarms(final EntityAlarm alarms)
  {
    // Room's guard that stops this blocking call from running inside a suspending transaction; it
    // runs before any statement work starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside an explicit transaction so that a failure leaves the table as it was
    // before the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityAlarm.insert(alarms);
      // Marks the transaction to commit; this line is reached only if the insert above did not
      // throw.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike; without setTransactionSuccessful, ending the
      // transaction rolls the work back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final EntityAlarm... alarms)
  {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All alarms go into one transaction, so if the third of five conflicts, the first two are
      // rolled back as well and none are stored; an empty array commits nothing.
      __insertionAdapterOfEntityAlarm.insert(alarms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EntityAlarm alarms)
  {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the uid and runs the delete; a uid that matches no row leaves the table
      // unchanged and still commits.
      __deletionAdapterOfEntityAlarm.handle(alarms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EntityAlarm alarms)
  {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the update for the entity's uid; if no row has that uid, no row is changed and
      // no row is added.
      __updateAdapterOfEntityAlarm.handle(alarms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAlarms(final int uid)
  {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so it must be released afterwards or later
    // calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlarms.acquire();
    int _argIndex = 1;
    // The uid is bound before the transaction starts; the statement keeps the binding until it
    // runs.
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction has ended, even when the delete throws, so the shared
      // statement is back in the pool for the next call.
      __preparedStmtOfDeleteAlarms.release(_stmt);
    }
  }

  @Override
  public List<EntityAlarm> getAll()
  {
    final String _sql = "SELECT * FROM Alarm";
    // A pooled query object with zero argument slots; it is handed back with release once the
    // cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument reads straight from the database cursor instead of copying it into memory
    // first, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws here
      // instead of returning wrong data.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOnOFF = CursorUtil.getColumnIndexOrThrow(_cursor, "OnOFF");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfDifSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "DifSelected");
      final int _cursorIndexOfAlarmMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmMsg");
      final int _cursorIndexOfAnimationPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "AnimationPicked");
      final int _cursorIndexOfSnoozeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "SnoozeTime");
      final int _cursorIndexOfTimePicked = CursorUtil.getColumnIndexOrThrow(_cursor, "TimePicked");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "TonePath");
      final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "Monday");
      final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "Tuesday");
      final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "Wednesday");
      final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "Thursday");
      final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "Friday");
      final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "Saturday");
      final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "Sunday");
      final int _cursorIndexOfCardNumPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "CardNumPicked");
      // The list is sized to the row count up front; an empty table returns an empty list, never
      // null.
      final List<EntityAlarm> _result = new ArrayList<EntityAlarm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityAlarm _item;
        _item = new EntityAlarm();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final boolean _tmpOnOFF;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOnOFF);
        // Any nonzero stored value reads as true, so a stored 2 becomes true and only 0 becomes
        // false.
        _tmpOnOFF = _tmp != 0;
        _item.setOnOFF(_tmpOnOFF);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpDifSelected;
        _tmpDifSelected = _cursor.getInt(_cursorIndexOfDifSelected);
        _item.setDifSelected(_tmpDifSelected);
        final String _tmpAlarmMsg;
        // A NULL AlarmMsg comes back as null, matching how the insert and update store a null
        // message.
        _tmpAlarmMsg = _cursor.getString(_cursorIndexOfAlarmMsg);
        _item.setAlarmMsg(_tmpAlarmMsg);
        final int _tmpAnimationPicked;
        _tmpAnimationPicked = _cursor.getInt(_cursorIndexOfAnimationPicked);
        _item.setAnimationPicked(_tmpAnimationPicked);
        final int _tmpSnoozeTime;
        _tmpSnoozeTime = _cursor.getInt(_cursorIndexOfSnoozeTime);
        _item.setSnoozeTime(_tmpSnoozeTime);
        final String _tmpTimePicked;
        _tmpTimePicked = _cursor.getString(_cursorIndexOfTimePicked);
        _item.setTimePicked(_tmpTimePicked);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final boolean _tmpMonday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMonday);
        _tmpMonday = _tmp_1 != 0;
        _item.setMonday(_tmpMonday);
        final boolean _tmpTuesday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTuesday);
        _tmpTuesday = _tmp_2 != 0;
        _item.setTuesday(_tmpTuesday);
        final boolean _tmpWednesday;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWednesday);
        _tmpWednesday = _tmp_3 != 0;
        _item.setWednesday(_tmpWednesday);
        final boolean _tmpThursday;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfThursday);
        _tmpThursday = _tmp_4 != 0;
        _item.setThursday(_tmpThursday);
        final boolean _tmpFriday;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfFriday);
        _tmpFriday = _tmp_5 != 0;
        _item.setFriday(_tmpFriday);
        final boolean _tmpSaturday;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSaturday);
        _tmpSaturday = _tmp_6 != 0;
        _item.setSaturday(_tmpSaturday);
        final boolean _tmpSunday;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfSunday);
        _tmpSunday = _tmp_7 != 0;
        _item.setSunday(_tmpSunday);
        final int _tmpCardNumPicked;
        _tmpCardNumPicked = _cursor.getInt(_cursorIndexOfCardNumPicked);
        _item.setCardNumPicked(_tmpCardNumPicked);
        _result.add(_item);
      }
      // The list is returned before the finally block runs, so the cursor is closed after every
      // row has already been copied out.
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityAlarm findByUid(final int uid)
  {
    // The LIKE match on a bound integer finds rows whose uid text equals the number, so 7 matches
    // uid 7 but not 17.
    final String _sql = "SELECT * FROM Alarm where uid LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The uid fills slot 1 of the pooled query; the slot count given to acquire must equal the
    // number of ? marks in the SQL.
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOnOFF = CursorUtil.getColumnIndexOrThrow(_cursor, "OnOFF");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfDifSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "DifSelected");
      final int _cursorIndexOfAlarmMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmMsg");
      final int _cursorIndexOfAnimationPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "AnimationPicked");
      final int _cursorIndexOfSnoozeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "SnoozeTime");
      final int _cursorIndexOfTimePicked = CursorUtil.getColumnIndexOrThrow(_cursor, "TimePicked");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "TonePath");
      final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "Monday");
      final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "Tuesday");
      final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "Wednesday");
      final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "Thursday");
      final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "Friday");
      final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "Saturday");
      final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "Sunday");
      final int _cursorIndexOfCardNumPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "CardNumPicked");
      final EntityAlarm _result;
      // Only the first matching row is read; if the query returns no rows, the method returns null
      // instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new EntityAlarm();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final boolean _tmpOnOFF;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOnOFF);
        _tmpOnOFF = _tmp != 0;
        _result.setOnOFF(_tmpOnOFF);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpDifSelected;
        _tmpDifSelected = _cursor.getInt(_cursorIndexOfDifSelected);
        _result.setDifSelected(_tmpDifSelected);
        final String _tmpAlarmMsg;
        _tmpAlarmMsg = _cursor.getString(_cursorIndexOfAlarmMsg);
        _result.setAlarmMsg(_tmpAlarmMsg);
        final int _tmpAnimationPicked;
        _tmpAnimationPicked = _cursor.getInt(_cursorIndexOfAnimationPicked);
        _result.setAnimationPicked(_tmpAnimationPicked);
        final int _tmpSnoozeTime;
        _tmpSnoozeTime = _cursor.getInt(_cursorIndexOfSnoozeTime);
        _result.setSnoozeTime(_tmpSnoozeTime);
        final String _tmpTimePicked;
        _tmpTimePicked = _cursor.getString(_cursorIndexOfTimePicked);
        _result.setTimePicked(_tmpTimePicked);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _result.setTone(_tmpTone);
        final boolean _tmpMonday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMonday);
        _tmpMonday = _tmp_1 != 0;
        _result.setMonday(_tmpMonday);
        final boolean _tmpTuesday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTuesday);
        _tmpTuesday = _tmp_2 != 0;
        _result.setTuesday(_tmpTuesday);
        final boolean _tmpWednesday;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWednesday);
        _tmpWednesday = _tmp_3 != 0;
        _result.setWednesday(_tmpWednesday);
        final boolean _tmpThursday;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfThursday);
        _tmpThursday = _tmp_4 != 0;
        _result.setThursday(_tmpThursday);
        final boolean _tmpFriday;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfFriday);
        _tmpFriday = _tmp_5 != 0;
        _result.setFriday(_tmpFriday);
        final boolean _tmpSaturday;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSaturday);
        _tmpSaturday = _tmp_6 != 0;
        _result.setSaturday(_tmpSaturday);
        final boolean _tmpSunday;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfSunday);
        _tmpSunday = _tmp_7 != 0;
        _result.setSunday(_tmpSunday);
        final int _tmpCardNumPicked;
        _tmpCardNumPicked = _cursor.getInt(_cursorIndexOfCardNumPicked);
        _result.setCardNumPicked(_tmpCardNumPicked);
      } else {
        // A missing uid gives null, so callers must test the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityAlarm findByGeneratedID(final int id)
  {
    // SQLite column names ignore case, so id here refers to the same column read back below as ID;
    // the LIKE match works as in findByUid, e.g. 3 matches 3 but not 30.
    final String _sql = "SELECT * FROM Alarm where id LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id fills slot 1 of the pooled query before it runs, in the same way uid does in
    // findByUid.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOnOFF = CursorUtil.getColumnIndexOrThrow(_cursor, "OnOFF");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfDifSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "DifSelected");
      final int _cursorIndexOfAlarmMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "AlarmMsg");
      final int _cursorIndexOfAnimationPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "AnimationPicked");
      final int _cursorIndexOfSnoozeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "SnoozeTime");
      final int _cursorIndexOfTimePicked = CursorUtil.getColumnIndexOrThrow(_cursor, "TimePicked");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "TonePath");
      final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "Monday");
      final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "Tuesday");
      final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "Wednesday");
      final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "Thursday");
      final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "Friday");
      final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "Saturday");
      final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "Sunday");
      final int _cursorIndexOfCardNumPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "CardNumPicked");
      final EntityAlarm _result;
      // Like findByUid, only the first matching row is used; any further rows with the same ID are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new EntityAlarm();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final boolean _tmpOnOFF;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOnOFF);
        _tmpOnOFF = _tmp != 0;
        _result.setOnOFF(_tmpOnOFF);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpDifSelected;
        _tmpDifSelected = _cursor.getInt(_cursorIndexOfDifSelected);
        _result.setDifSelected(_tmpDifSelected);
        final String _tmpAlarmMsg;
        _tmpAlarmMsg = _cursor.getString(_cursorIndexOfAlarmMsg);
        _result.setAlarmMsg(_tmpAlarmMsg);
        final int _tmpAnimationPicked;
        _tmpAnimationPicked = _cursor.getInt(_cursorIndexOfAnimationPicked);
        _result.setAnimationPicked(_tmpAnimationPicked);
        final int _tmpSnoozeTime;
        _tmpSnoozeTime = _cursor.getInt(_cursorIndexOfSnoozeTime);
        _result.setSnoozeTime(_tmpSnoozeTime);
        final String _tmpTimePicked;
        _tmpTimePicked = _cursor.getString(_cursorIndexOfTimePicked);
        _result.setTimePicked(_tmpTimePicked);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _result.setTone(_tmpTone);
        final boolean _tmpMonday;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMonday);
        _tmpMonday = _tmp_1 != 0;
        _result.setMonday(_tmpMonday);
        final boolean _tmpTuesday;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTuesday);
        _tmpTuesday = _tmp_2 != 0;
        _result.setTuesday(_tmpTuesday);
        final boolean _tmpWednesday;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWednesday);
        _tmpWednesday = _tmp_3 != 0;
        _result.setWednesday(_tmpWednesday);
        final boolean _tmpThursday;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfThursday);
        _tmpThursday = _tmp_4 != 0;
        _result.setThursday(_tmpThursday);
        final boolean _tmpFriday;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfFriday);
        _tmpFriday = _tmp_5 != 0;
        _result.setFriday(_tmpFriday);
        final boolean _tmpSaturday;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSaturday);
        _tmpSaturday = _tmp_6 != 0;
        _result.setSaturday(_tmpSaturday);
        final boolean _tmpSunday;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfSunday);
        _tmpSunday = _tmp_7 != 0;
        _result.setSunday(_tmpSunday);
        final int _tmpCardNumPicked;
        _tmpCardNumPicked = _cursor.getInt(_cursorIndexOfCardNumPicked);
        _result.setCardNumPicked(_tmpCardNumPicked);
      } else {
        // No row with that ID gives null rather than an empty entity, so callers must test for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAlarms()
  {
    // COUNT(*) yields exactly one row, giving 0 for an empty table rather than no row.
    final String _sql = "SELECT COUNT(*) from Alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The count is read from column 0 because the result has a single, unnamed column.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // This fallback keeps the result defined if the cursor has no first row, and it gives the
        // same 0 as an empty table.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back to the pool after the cursor is closed, even if reading the
      // count threw.
      _statement.release();
    }
  }
}
