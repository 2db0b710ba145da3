package com.gallarix.base.util;

import org.json.JSONObject;

/**
 * Checks of the settings service's answers.
 */
public class SettingsJsonUtils {

    /**
     * An answer is valid when its message is "success".
     */
    public static boolean isValid(JSONObject response) {
        return response != null && "success".equals(response.optString("message"));
    }
}
