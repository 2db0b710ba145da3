package com.gallarix.feed.push;

import org.json.JSONObject;

/**
 * One push message as the push SDK hands it over (JSON): id, title, text, open_url, image_url,
 * lock_style (0: no lock-screen card) and strategy.display.strong.
 */
public class PushMessage {
    public final int id;
    public final String title;
    public final String text;
    public final String openUrl;
    public final String imageUrl;
    public final int lockStyle;
    public final Strategy strategy;

    public PushMessage(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        text = json.optString("text");
        openUrl = json.optString("open_url");
        imageUrl = json.optString("image_url");
        lockStyle = json.optInt("lock_style");
        strategy = new Strategy(json.optJSONObject("strategy"));
    }

    public static class Strategy {
        public final Display display;

        Strategy(JSONObject json) {
            display = new Display(json == null ? null : json.optJSONObject("display"));
        }
    }

    public static class Display {
        /** A strong message is shown at once, even with the screen off. */
        public final boolean strong;

        Display(JSONObject json) {
            strong = json != null && json.optBoolean("strong");
        }
    }
}
