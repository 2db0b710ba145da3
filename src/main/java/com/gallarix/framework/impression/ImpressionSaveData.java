/*
 * Carries one recorder's packed impressions with its list type and key. isValid needs a non-empty
 * impression_array and k.a(key_name) false.
 */
package com.gallarix.framework.impression;

import com.bytedance.common.utility.k;

import org.json.JSONArray;

public class ImpressionSaveData {

    public long session_id;
    public int list_type;
    public JSONArray impression_array;
    public String key_name;
    public String extraJson;

    public boolean isValid() {
        return !k.a(key_name) && impression_array != null && impression_array
                .length() > 0;
    }

}
