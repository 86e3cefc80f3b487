package com.lorvirio.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Access to the Alarm table; EntityAlarmDAO_Impl is its implementation.
 */
@Dao
public interface EntityAlarmDAO {

    @Query("SELECT * FROM Alarm")
    List<EntityAlarm> getAll();

    /**
     * Looks up by the uid key; null when no row matches.
     */
    @Query("SELECT * FROM Alarm where uid LIKE  :uid")
    EntityAlarm findByUid(int uid);

    /**
     * Looks up by the ID column (the alarm's generated id), not by uid; null when no row matches.
     */
    @Query("SELECT * FROM Alarm where id LIKE  :id")
    EntityAlarm findByGeneratedID(int id);

    @Query("SELECT COUNT(*) from Alarm")
    int countAlarms();

    @Insert
    void insertAlarms(EntityAlarm alarms);

    @Insert
    void insertAll(EntityAlarm... alarms);

    @Delete
    void delete(EntityAlarm alarms);

    @Update
    void update(EntityAlarm alarms);

    @Query("DELETE FROM Alarm WHERE uid LIKE :uid")
    void deleteAlarms(int uid);
}
