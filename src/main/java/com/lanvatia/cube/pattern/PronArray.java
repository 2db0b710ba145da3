/*
 * Converts a string array to a JSON array. A null or empty input gives an empty array and null
 * entries are skipped, so items a, null, b give [a, b].
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;

public class PronArray {
    private String[] items;


    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        if (items == null || items.length == 0) return array;
        try {
            for (int i = 0; i < items.length; ++i) {
                String item = items[i];
                if (null != item) array.put(item);
            }
        } catch (Exception e) { }

        return array;
    }
}
