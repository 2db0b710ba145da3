package com.gallarix.feed.more;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.feed.MainApplication;

/** How often the interest bubble picker was shown from the main screen, and whether bubbles were saved. */
public class BubbleConfig {
    private static final BubbleConfig INSTANCE = new BubbleConfig();

    public static BubbleConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return MainApplication.INSTANCE.getContext().getSharedPreferences("bubble_config", Context.MODE_PRIVATE);
    }

    public void onBubbleShown() {
        preferences().edit().putInt("shown_count", preferences().getInt("shown_count", 0) + 1).apply();
    }

    public void onBubbleSaved() {
        preferences().edit().putBoolean("saved", true).apply();
    }
}
