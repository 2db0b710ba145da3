/*
 * Runs the channel scan strategies in a fixed order and returns the first non-empty channel.
 */
package com.ss.android.common.build.scan;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.yuzhuang.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

public class ChannelResolver {

    /**
     * Returns an empty string when config is null or preset loading is disabled, but null when
     * every strategy comes back empty.
     */
    public static String resolve(final Context context, final ScanConfig config) {
        if (config == null) {
            return "";
        }

        if (!config.loadChannelFromPreset) {
            return "";
        }

        List<ChannelScanStrategy> strategies = new ArrayList<>();
        strategies.add(new SystemPropertyScanner());
        strategies.add(new PresetFileScanner());
        // The APK scan walks the file system, so it only runs when scanSystemApk is set, and
        // always last.
        if (config.scanSystemApk) {
            strategies.add(new ApkFileScanner());
        }

        for (ChannelScanStrategy strategy : strategies) {
            String channel = null;
            try {
                channel = strategy.findChannel(context, config);
            } catch (Exception e) {
                ExceptionLogger.log(e.getMessage(), e);
            }

            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }

        return null;
    }
}
