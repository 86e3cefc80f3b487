/*
 * Reschedules every stored alarm for one day. readAllAlarms records whether to target tomorrow or
 * today, then loads all alarms on a background task. On the main thread, each alarm goes to
 * setAlarm, which checks the alarm's weekday flag for the target day, reads its hour and minute,
 * and calls ApplicationClass.sendNotification. hourPicked and minutePicked are scratch fields that
 * getTimePicked fills just before each use.
 */
package com.lorvirio.notification;

import android.os.AsyncTask;

import com.lorvirio.ApplicationClass;
import com.lorvirio.database.EntityAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class AlarmTimeSetter {

    private List<EntityAlarm> listAlarms = new ArrayList<>();
    private int hourPicked;
    private int minutePicked;
    private boolean setForTomorrowFlag = true;

    public void readAllAlarms(boolean setForTomorrowFlag) {
        this.setForTomorrowFlag = setForTomorrowFlag;
        new ReadAllAlarms().execute();
    }

    private void setAlarm(EntityAlarm entityAlarm) {

        Calendar nowTime = Calendar.getInstance();

        if (setForTomorrowFlag) {
            // Adding to DAY_OF_WEEK moves the date by whole days and wraps the week. For example,
            // Saturday (7) plus 1 gives Sunday (1).
            nowTime.add(Calendar.DAY_OF_WEEK, 1);
        }

        if (checkDay(nowTime.get(Calendar.DAY_OF_WEEK), entityAlarm)) {
            // Alarms whose timePicked JSON lacks an integer Hour or Minute are skipped.
            if (getTimePicked(entityAlarm)) {
                ApplicationClass.sendNotification(entityAlarm.getAlarmMsg(), hourPicked, minutePicked, entityAlarm.getUid(), false);
            }
        }
    }

    private boolean getTimePicked(EntityAlarm entityAlarm) {

        try {
            JSONObject json_data = new JSONObject(entityAlarm.getTimePicked());
            hourPicked = json_data.getInt("Hour");
            minutePicked = json_data.getInt("Minute");

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Maps each Calendar weekday constant to the alarm's matching flag. Any other value returns
     * false.
     */
    private boolean checkDay(int dayOfWeek, EntityAlarm entityAlarm) {

        switch (dayOfWeek) {

            case Calendar.SUNDAY:
                return entityAlarm.isSunday();
            case Calendar.MONDAY:
                return entityAlarm.isMonday();
            case Calendar.TUESDAY:
                return entityAlarm.isTuesday();
            case Calendar.WEDNESDAY:
                return entityAlarm.isWednesday();
            case Calendar.THURSDAY:
                return entityAlarm.isThursday();
            case Calendar.FRIDAY:
                return entityAlarm.isFriday();
            case Calendar.SATURDAY:
                return entityAlarm.isSaturday();
            default:
                return false;
        }
    }

    private class ReadAllAlarms extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                listAlarms = ApplicationClass.appDatabase.entityAlarmDAO().getAll();
            } catch (Exception e) {
                // A failed query leaves null, so onPostExecute receives false and schedules
                // nothing.
                listAlarms = null;
            }

            return listAlarms != null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (aBoolean) {

                for (int i = 0; i < listAlarms.size(); i++) {
                    setAlarm(listAlarms.get(i));
                }

            }
        }
    }
}
