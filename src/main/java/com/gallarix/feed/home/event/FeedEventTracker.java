package com.gallarix.feed.home.event;

import com.ss.android.common.lib.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** Reports the feed's items as shown (once per schema) and clicked. */
public class FeedEventTracker {

    public static class ItemSchemaNavigator {
        private static final Set<String> SHOWN = new HashSet<>();

        /** Marks the item as shown, and reports it the first time. */
        public static synchronized void markSchema(String schema) {
            if (SHOWN.add(schema)) {
                send("item_show", schema);
            }
        }

        public static void onItemShow(String schema) {
            markSchema(schema);
        }

        public static void trackSchemaClick(String schema) {
            send("item_click", schema);
        }

        private static void send(String event, String schema) {
            try {
                JSONObject params = new JSONObject();
                params.put("item_schema", schema);
                AppLogManager.onEvent(event, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
