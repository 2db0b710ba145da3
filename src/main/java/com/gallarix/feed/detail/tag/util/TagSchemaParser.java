package com.gallarix.feed.detail.tag.util;

import android.net.Uri;
import android.text.TextUtils;

/** Reads the tag id out of a tag page's schema ("//tag?tag_id=..."); empty when it names none. */
public class TagSchemaParser {
    public static String getTagId(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return "";
        }
        String id = Uri.parse(schema).getQueryParameter("tag_id");
        return id == null ? "" : id;
    }
}
