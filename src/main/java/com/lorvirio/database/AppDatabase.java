package com.lorvirio.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: one table, Alarm. AppDatabase_Impl is its implementation.
 */
@Database(entities = {EntityAlarm.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract EntityAlarmDAO entityAlarmDAO();
}
