package com.gallarix.feed.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.feed.data.parcelable.FeedGroupParcelable;
import com.gallarix.feed.data.wrapper.CellWrapper;
import com.gallarix.feed.data.wrapper.HomeFeedGroupWrapper;
import com.gallarix.feed.data.wrapper.ItemWrapper;
import com.gallarix.feed.model.nano.Cell;
import com.gallarix.feed.model.nano.ItemInfo;
import com.gallarix.framework.app.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** The rows each channel list holds, in list order, for the detail page's group list. */
    public static class CacheManager {
        private static final Map<Long, List<CellWrapper>> CELLS = new HashMap<>();

        /** Keeps the row in its channel (once) and marks it reported as given. */
        public static synchronized void cacheCell(CellWrapper cell, long channelId, boolean reported) {
            List<CellWrapper> cells = CELLS.get(channelId);
            if (cells == null) {
                cells = new ArrayList<>();
                CELLS.put(channelId, cells);
            }
            if (!cells.contains(cell)) {
                cells.add(cell);
            }
            cell.setReported(reported);
        }

        /**
         * The channel's item rows as detail groups, beginning at the item of the row at position;
         * null when that row is not a cached item.
         */
        public static synchronized HomeFeedGroupWrapper groupWrapperAt(long channelId, int position) {
            List<CellWrapper> cells = CELLS.get(channelId);
            if (cells == null || position < 0 || position >= cells.size()) {
                return null;
            }
            List<FeedGroupParcelable> groups = new ArrayList<>();
            int begin = -1;
            for (int i = 0; i < cells.size(); i++) {
                Cell cell = cells.get(i).getCell();
                if (cell == null || cell.itemCell == null || cell.itemCell.itemInfo == null || cell.itemCell.itemInfo.itemMeta == null) {
                    continue;
                }
                if (i == position) {
                    begin = groups.size();
                }
                ItemInfo item = cell.itemCell.itemInfo;
                groups.add(new FeedGroupParcelable(item.itemMeta.getGroupId(), item.itemMeta.focusSentence, item.getItemSchema()));
            }
            return begin < 0 ? null : new HomeFeedGroupWrapper(begin, groups);
        }

        public static void markReported(ItemWrapper item, long timestamp, String cellId, boolean reported) {
            item.setReported(reported);
        }

        /** Drops every channel's rows; the level stays. */
        public static synchronized void releaseCacheManager() {
            CELLS.clear();
        }

        /** Drops one channel's rows, before its list is loaded anew. */
        public static synchronized void clearChannel(long channelId) {
            CELLS.remove(channelId);
        }
    }
}
