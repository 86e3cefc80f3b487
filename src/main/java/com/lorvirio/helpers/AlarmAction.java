package com.lorvirio.helpers;

/**
 * What a tap on an alarm notification does; sent as the "AlarmAction" extra.
 */
public enum AlarmAction {
    OPEN,
    STOP,
    SNOOZE
}
