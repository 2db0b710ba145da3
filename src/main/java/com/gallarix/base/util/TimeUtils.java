package com.gallarix.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock texts of the lock screen; times are given in seconds.
 */
public class TimeUtils {

    /**
     * For example "08:05".
     */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * For example "12月17日 星期四".
     */
    public static String formatWeek(long seconds) {
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
