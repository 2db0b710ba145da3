/*
 * Builds per-user cache keys and holds shared cache constants. compoundUserKey joins the login
 * uid, or the device id when no uid is set, with the update version code and the key, then hashes
 * the result to a SHA-1 hex string. With neither id it returns the key unchanged.
 */
package com.gallarix.base.cache.util;

import android.text.TextUtils;

import com.gallarix.base.account.LoginManager;
import com.gallarix.framework.app.AppInfo;

import java.security.MessageDigest;

public class CacheUtils {

    public static final String CACHE_GROUP_NAME = "feed";

    public static final String CACHE_OWNER_NAME = "openvideo";

    public static final String CACHE_CONTENT_TYPE_BYTE = "byte";

    public static final String CACHE_CONTENT_TYPE_STRING = "string";

    public static final String CACHE_CONTENT_TYPE_SERIALIZABLE = "serializable";

    public static final long MAX_EXPIRATION = 2592000;

    public static String compoundUserKey(String key) {
        String identifier = LoginManager.getInstance().getUid();
        if (TextUtils.isEmpty(identifier)) {
            identifier = AppInfo.getInstance().getDeviceId();
        }
        if (!TextUtils.isEmpty(identifier)) {
            // Including the version code gives the same user a different key after an app update.
            String compoundKey = identifier + AppInfo.getInstance().getUpdateVersionCode() + ":" + key;
            return sha1(compoundKey);
        }
        return key;
    }

    private static String sha1(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // SHA-1 gives 20 bytes, so the key becomes 40 hex characters; getBytes uses the
            // platform default charset.
            key = byte2hexString(digest.digest(key.getBytes()));
        } catch (Exception e) {
            // fall back to the unhashed key
        }
        return key;
    }

    private static String byte2hexString(byte[] bytes) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; ++i) {
            // Long.toString drops leading zeros, so each byte below 0x10 is padded, and 0x0a
            // becomes "0a".
            if (((int) bytes[i] & 0xff) < 0x10)

                buf.append("0");

            buf.append(Long.toString(bytes[i] & 0xff, 16));
        }

        return buf.toString();
    }

}
