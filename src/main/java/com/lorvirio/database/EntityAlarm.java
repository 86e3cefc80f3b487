/*
 * Holds one alarm as Room maps it to a row of the Alarm table. Each private field is bound to the
 * column named in its ColumnInfo. When reading rows, Room creates an instance through the public
 * no-argument constructor and fills it with the setters; when writing, it reads the getters.
 */
package com.lorvirio.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved alarm, a row of the Alarm table. TimePicked and TonePath hold JSON text; the seven
 * day flags say on which weekdays the alarm repeats.
 */
@Entity(tableName = "Alarm")
public class EntityAlarm {

    /**
     * With autoGenerate, an int key of 0 counts as unset, so a new EntityAlarm inserted as is gets
     * the next AUTOINCREMENT value; since insertAlarms returns nothing, read the key back from a
     * later query.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;

    /**
     * Column names are part of the stored schema; renaming one means changing the table definition
     * and the checked columns in AppDatabase_Impl together, or opening an existing file fails
     * validation.
     */
    @ColumnInfo(name = "OnOFF")
    private boolean onOFF;

    /**
     * Separate from uid: findByGeneratedID searches this column, while findByUid and deleteAlarms
     * search uid.
     */
    @ColumnInfo(name = "ID")
    private int id;

    @ColumnInfo(name = "DifSelected")
    private int difSelected;

    @ColumnInfo(name = "AlarmMsg")
    private String alarmMsg;

    /**
     * The alarm type that picks the game screen; the tests map 1 to 4 onto the animation, math,
     * puzzle and simple screens.
     */
    @ColumnInfo(name = "AnimationPicked")
    private int animationPicked;

    @ColumnInfo(name = "SnoozeTime")
    private int snoozeTime;

    /**
     * JSON text, for example {"Hour":7,"Minute":30}; null is allowed because the column is
     * nullable TEXT.
     */
    @ColumnInfo(name = "TimePicked")
    private String timePicked;

    /**
     * The field is named tone but the column is TonePath; it holds JSON with a TonePath, a Vibrate
     * flag and an AppOrPhone flag.
     */
    @ColumnInfo(name = "TonePath")
    private String tone;

    /**
     * Each day flag is stored as INTEGER NOT NULL, 0 or 1; the seven flags are independent, so any
     * mix of days, or none, can be saved.
     */
    @ColumnInfo(name = "Monday")
    private boolean monday;

    @ColumnInfo(name = "Tuesday")
    private boolean tuesday;

    @ColumnInfo(name = "Wednesday")
    private boolean wednesday;

    @ColumnInfo(name = "Thursday")
    private boolean thursday;

    @ColumnInfo(name = "Friday")
    private boolean friday;

    @ColumnInfo(name = "Saturday")
    private boolean saturday;

    @ColumnInfo(name = "Sunday")
    private boolean sunday;

    @ColumnInfo(name = "CardNumPicked")
    private int cardNumPicked;

    public EntityAlarm() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isOnOFF() {
        return onOFF;
    }

    public void setOnOFF(boolean onOFF) {
        this.onOFF = onOFF;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDifSelected() {
        return difSelected;
    }

    public void setDifSelected(int difSelected) {
        this.difSelected = difSelected;
    }

    public String getAlarmMsg() {
        return alarmMsg;
    }

    public void setAlarmMsg(String alarmMsg) {
        this.alarmMsg = alarmMsg;
    }

    public int getAnimationPicked() {
        return animationPicked;
    }

    public void setAnimationPicked(int animationPicked) {
        this.animationPicked = animationPicked;
    }

    public int getSnoozeTime() {
        return snoozeTime;
    }

    public void setSnoozeTime(int snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    public String getTimePicked() {
        return timePicked;
    }

    public void setTimePicked(String timePicked) {
        this.timePicked = timePicked;
    }

    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public int getCardNumPicked() {
        return cardNumPicked;
    }

    public void setCardNumPicked(int cardNumPicked) {
        this.cardNumPicked = cardNumPicked;
    }
}
