package com.gallarix.base.utility;

import android.os.Bundle;
import android.text.TextUtils;

import com.gallarix.base.util.PreferenceHelper;
import com.gallarix.framework.app.AppContextDelegate;

/**
 * The custom header that AppLog sends with every batch: the id of the signed-in user, read from the
 * account store, when there is one.
 */
public class HeaderUtils {
    public static Bundle createCustomHeader() {
        Bundle header = new Bundle();
        String uid = PreferenceHelper.getInstance(AppContextDelegate.getInstance(), "feed_account_sp").getString("pref_uid");
        if (!TextUtils.isEmpty(uid)) {
            header.putString("user_id", uid);
        }
        return header;
    }
}
