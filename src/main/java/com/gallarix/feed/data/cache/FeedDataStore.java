package com.gallarix.feed.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.framework.app.LauncherApplicationAgent;

import java.util.Observable;
import java.util.Observer;

/**
 * The home feed's local data: the level filter (kept across launches; 0 = default, 1-6 = A1..C2)
 * and the cache of the channels' cells.
 */
public class FeedDataStore {
    private static final String PREFS = "feed_data_store";
    private static final String KEY_LEVEL_ID = "level_id";

    private static final Observable LEVEL_CHANGES = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    private static SharedPreferences prefs() {
        return LauncherApplicationAgent.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getLevelId() {
        return prefs().getInt(KEY_LEVEL_ID, 0);
    }

    /** Stores the level and tells the observers (the channel lists, which reload for it). */
    public static void setLevelId(int levelId) {
        prefs().edit().putInt(KEY_LEVEL_ID, levelId).apply();
        LEVEL_CHANGES.notifyObservers(levelId);
    }

    public static void addLevelObserver(Observer observer) {
        LEVEL_CHANGES.addObserver(observer);
    }

    public static void deleteLevelObserver(Observer observer) {
        LEVEL_CHANGES.deleteObserver(observer);
    }

    public static class CacheManager {
        public static void releaseCacheManager() {
        }
    }
}
