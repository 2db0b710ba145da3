package com.gallarix.base.util

import java.util.TimeZone

/**
 * The device's time zone, as the API parameters timezone and timezone_offset carry it.
 */
object TimezoneUtils {

    /** The zone id, e.g. "Asia/Shanghai". */
    @JvmStatic
    fun getTimezone(): String {
        return TimeZone.getDefault().id
    }

    /** The offset from UTC now, in seconds. */
    @JvmStatic
    fun getTimezoneOffset(): Int {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
    }
}
