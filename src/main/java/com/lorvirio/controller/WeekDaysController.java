package com.lorvirio.controller;

import android.widget.ToggleButton;

/**
 * Holds the seven weekday toggles of the alarm screen. Index 0 is Monday and 6 is Sunday. The
 * toggles themselves keep the picked state.
 */
public class WeekDaysController {

    private ToggleButton[] weekDays;

    public WeekDaysController(ToggleButton[] weekDays) {
        this.weekDays = weekDays;
    }

    //check or uncheck one day, 0 Monday to 6 Sunday
    public void setSpecificStateDay(int day, boolean state) {
        weekDays[day].setChecked(state);
    }

    //is the day picked, 0 Monday to 6 Sunday
    public boolean getDay(int day) {
        return weekDays[day].isChecked();
    }

    //is the day given as Calendar.DAY_OF_WEEK picked
    public boolean isTodayPicked(int dayOfWeek) {
        return getDay(toIndex(dayOfWeek));
    }

    /**
     * Days from dayOfWeek (a Calendar.DAY_OF_WEEK value) to the first picked day, counting
     * dayOfWeek itself as 0. For example, from Tuesday with only Thursday picked this gives 2.
     * With no day picked it gives 0.
     */
    public int getFirstPickedDay(int dayOfWeek) {
        int start = toIndex(dayOfWeek);
        for (int i = 0; i < 7; i++) {
            if (getDay((start + i) % 7))
                return i;
        }
        return 0;
    }

    // Calendar counts SUNDAY as 1 and SATURDAY as 7, the toggles count Monday as 0 and Sunday as 6.
    private int toIndex(int dayOfWeek) {
        return (dayOfWeek + 5) % 7;
    }
}
