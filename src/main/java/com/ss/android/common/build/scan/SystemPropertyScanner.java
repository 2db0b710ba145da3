/*
 * Returns the first non-empty value among the configured system properties, treating that value as
 * the channel itself.
 */
package com.ss.android.common.build.scan;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.yuzhuang.ExceptionLogger;

import java.lang.reflect.Method;

/**
 * 系统SystemProperty的扫描
 */
public class SystemPropertyScanner implements ChannelScanStrategy {

    @Override
    public String findChannel(Context context, ScanConfig config) {
        if (config == null || context == null) {
            return null;
        }

        if (config.presetSystemPropertyKeys == null || config.presetSystemPropertyKeys.size() == 0) {
            return null;
        }

        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            // Reached through reflection because SystemProperties is a hidden platform class; any
            // failure there is logged and yields null.
            final Method get = classType.getDeclaredMethod("get", String.class);

            // The keys sit in a HashSet, so when several properties are set, which value is
            // returned is not fixed; unset properties read back empty and are skipped.
            for (String key : config.presetSystemPropertyKeys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String result = (String) get.invoke(classType, key);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e.getMessage(), e);
        }
        return null;
    }
}
