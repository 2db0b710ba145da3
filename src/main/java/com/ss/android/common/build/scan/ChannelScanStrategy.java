/*
 * A single source of a preset channel, tried in turn by ChannelResolver.
 */
package com.ss.android.common.build.scan;

import android.content.Context;

public interface ChannelScanStrategy {

    String findChannel(Context context, ScanConfig config);
}
