package com.gallarix.base.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The server host chosen on the project-mode page, kept under SERVER_HOST.
 */
public class ServerHelper {

    /**
     * An empty host goes back to the built-in default (the key is removed); any other is stored.
     */
    public static void reset(Context context, String host) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        if (TextUtils.isEmpty(host)) {
            preferenceHelper.remove("SERVER_HOST");
        } else {
            preferenceHelper.putString("SERVER_HOST", host, true);
        }
    }
}
