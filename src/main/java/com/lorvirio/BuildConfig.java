package com.lorvirio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Sample.Cute.Alarm.Clock.App";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comSampleCuteAlarmClockApp";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "2.1.16";
}
