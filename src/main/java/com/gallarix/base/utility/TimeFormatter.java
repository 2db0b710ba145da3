package com.gallarix.base.utility;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds as the date and minute it falls on, in the device's time zone.
 */
public class TimeFormatter {
    private static TimeFormatter instance;

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static synchronized TimeFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new TimeFormatter();
        }
        return instance;
    }

    public synchronized String format(long timeMillis) {
        return format.format(new Date(timeMillis));
    }
}
