package com.bytedance.account;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in user's profile as AccountPlugin caches it: filled from the account SDK's user data
 * on sign-in, read by getUserProfile, emptied by logout.
 */
class UserInfoStore {
    long userId;
    boolean newUser;
    String avatarUrl;
    String screenName;
    int gender;
    String mobile;
    final Map<String, com.ss.android.a.b.a> connects = new LinkedHashMap<>();

    void clear() {
        userId = 0;
        newUser = false;
        avatarUrl = null;
        screenName = null;
        gender = 0;
        mobile = null;
        connects.clear();
    }
}
