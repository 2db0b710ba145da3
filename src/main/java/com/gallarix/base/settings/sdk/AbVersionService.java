/*
 * Passes a non-empty AB version string to TeaAgent.setAbSDKVersion; null or empty strings are
 * ignored.
 */
package com.gallarix.base.settings.sdk;

import android.text.TextUtils;

import com.bytedance.news.common.settings.api.d;
import com.ss.android.common.applog.TeaAgent;

public class AbVersionService implements d {
    @Override
    public void a(String abVersion) {
        if (TextUtils.isEmpty(abVersion)) {
            return;
        }
        TeaAgent.setAbSDKVersion(abVersion);
    }
}
