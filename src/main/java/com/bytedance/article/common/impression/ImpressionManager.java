/*
 * Tracks how long items stay on screen and packs the results into one JSON batch per group for a
 * subclass to report. bindImpression creates or reuses one ImpressionRecord per item, adds the
 * item to its group's list and recent-items window, and gives the record to the view, which drives
 * the timing. Web pages report items entering and leaving through JSON, and onWebImpression
 * resumes or pauses their records directly. packImpressions walks every group except the event
 * default group, turns each record with timing into a JSON object and hands the array to
 * packGroup. The final pack also stops records and drops those that are no longer running and no
 * longer in the window. Adapter observers forward data changes to all bound views, and pause and
 * resume fan out to views and to on-screen web records.
 */
package com.bytedance.article.common.impression;

import android.annotation.TargetApi;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImpressionManager<T> {
    /**
     * Key of the shared group for event impressions; packImpressions skips this group, so event
     * impressions never reach packGroup.
     */
    private static final String DEFAULT_GROUP = "__impression_default_group__";
    /**
     * Placeholder value: mCurrentScreenWebImpressions is used only for its keys.
     */
    private static final Object sObject = new Object();

    /**
     * Each group's items in bind order, kept free of duplicates by a contains check before every
     * add; packing reads from here.
     */
    private Map<ImpressionGroup, List<ImpressionItem>> mGroupImpressions =
            new HashMap<ImpressionGroup, List<ImpressionItem>>();
    /**
     * For each group, a window of capacity mMaxItemCount holding the items bound most recently;
     * the final pack keeps any item still in this window.
     */
    private Map<ImpressionGroup, ItemWindow<ImpressionItem>> mCurrentScreenItems =
            new HashMap<ImpressionGroup, ItemWindow<ImpressionItem>>();
    /**
     * One record per item key, shared by every view bound to that item. Items from makeItem do not
     * override equals, so they match only by identity.
     */
    private Map<ImpressionItem, ImpressionRecord> mImpressionMap =
            new HashMap<ImpressionItem, ImpressionRecord>();
    /**
     * Weak-keyed set of every view bound at least once; the values are always null.
     */
    private WeakHashMap<ImpressionView, Object> mImpressionViews =
            new WeakHashMap<ImpressionView, Object>();

    /**
     * Merged into the packed JSON after the item's own extras, so a shared key takes the business
     * value.
     */
    private WeakHashMap<ImpressionItem, JSONObject> mBusinessExtras =
            new WeakHashMap<ImpressionItem, JSONObject>();

    /**
     * Weak keys: the item used for a view bound as an event impression without an item.
     */
    private WeakHashMap<ImpressionView, ImpressionItem> mViewDefaultItems =
            new WeakHashMap<ImpressionView, ImpressionItem>();

    /**
     * Records a web page has reported as shown and not yet hidden; they are paused and resumed
     * together.
     */
    private HashMap<ImpressionRecord, Object> mCurrentScreenWebImpressions;

    /**
     * Cache keyed "type:key", so repeated web reports resolve to the same group object. Groups
     * from makeGroup match only by identity, so without the cache each report would start a new
     * group.
     */
    private Map<String, ImpressionGroup> mCachedWebGroups;
    /**
     * Cache keyed "type:id", for the same reason: a reused item object keeps finding its existing
     * record in mImpressionMap.
     */
    private LruCache<String, ImpressionItem> mCachedWebItems;

    /**
     * Capacity given to every ItemWindow this manager creates.
     */
    private int mMaxItemCount;
    /**
     * Static, so every manager instance shares the same default group and default item.
     */
    private static ImpressionGroup sDefaultGroup;
    private static ImpressionItem sDefaultItem;

    public ImpressionManager(int itemCount) {
        mMaxItemCount = itemCount;
    }

    /**
     * Observer for plain Adapter instances; any data change tells every bound view to refresh.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            Iterator<ImpressionView> iter = mImpressionViews.keySet().iterator();
            while (iter.hasNext()) {
                ImpressionView view = iter.next();
                view.onDataRefreshed();
            }
        }
    };

    /**
     * Every RecyclerView notification type calls the same refresh for all bound views, whatever
     * the positions.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshViews();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            refreshViews();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            refreshViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            refreshViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            refreshViews();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            refreshViews();
        }

        private void refreshViews() {
            Iterator<ImpressionView> iter = mImpressionViews.keySet().iterator();
            while (iter.hasNext()) {
                ImpressionView view = iter.next();
                view.onDataRefreshed();
            }
        }
    };

    /**
     * A null return is dropped from the packed result.
     */
    protected abstract T packGroup(ImpressionGroup group, JSONArray itemList);

    /**
     * Called for every record that has timing, before the eligibility check, so it also sees
     * records that will not be written out.
     */
    protected void onPackImpression(ImpressionItem item, ImpressionRecord record, boolean isFinalPack) {}

    public List<T> packImpressions() {
        return packImpressions(false);
    }

    public List<T> packAndClearImpressions() {
        return packImpressions(true);
    }

    /**
     * Groups come from HashMap keys, so the order of the result is not defined.
     */
    private List<T> packImpressions(boolean isFinalPack) {
        List<T> result = new ArrayList<T>();

        T group = null;
        Iterator<ImpressionGroup> iter = mGroupImpressions.keySet().iterator();
        while (iter.hasNext()) {
            ImpressionGroup impressionGroup = iter.next();
            if (DEFAULT_GROUP.equals(impressionGroup.getKey())) {
                continue;
            }

            // A group whose items produced no JSON objects never reaches packGroup.
            JSONArray array = packItem(impressionGroup, isFinalPack);
            if (array.length() > 0) {
                group = packGroup(impressionGroup, array);
                if (group != null) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    @TargetApi(12)
    private JSONArray packItem(ImpressionGroup group, boolean isFinalPack) {
        JSONArray array = new JSONArray();
        final List<ImpressionItem> items = mGroupImpressions.get(group);
        if (items != null) {
            // Only the final pack needs the window snapshot, to decide which items to keep.
            Map<ImpressionItem, ?> itemsInCurrentScreen = null;
            if (isFinalPack) {
                ItemWindow<ImpressionItem> itemWindow = mCurrentScreenItems.get(group);
                if (itemWindow != null) {
                    itemsInCurrentScreen = itemWindow.snapshot();
                }
            }

            // Both clocks are read once, so every item in this pack is dated against the same
            // instant.
            long curElapsedMs = android.os.SystemClock.elapsedRealtime();
            long curCurrentMillis = System.currentTimeMillis();

            Iterator<ImpressionItem> iter = items.iterator();
            while (iter.hasNext()) {
                ImpressionItem impressionItem = iter.next();
                ImpressionRecord record = mImpressionMap.get(impressionItem);
                if (record == null) {
                    continue;
                }

                ImpressionRecord.ImpressionTiming timing = record.getTiming();
                if (timing == null) {
                    continue;
                }

                onPackImpression(impressionItem, record, isFinalPack);

                // An item is written only with a non-empty id, an eligible record, a started
                // timing and a positive duration. Event items from makeItem have an empty id, so
                // they never pass.
                if (!TextUtils.isEmpty(impressionItem.getId())
                        && record.isEligible()
                        && timing.startElapsedMs > 0
                        && timing.durationMs > 0) {
                    JSONObject impressionData = new JSONObject();
                    try {
                        impressionData.put("id", impressionItem.getId());
                        impressionData.put("type", impressionItem.getType());
                        // This converts the start from elapsed time to wall-clock time. For
                        // example, with the current time at 1,000,000,000 ms, elapsed time now at
                        // 50,000 ms and the start at 20,000 ms, the result is 1,000,000,000 -
                        // 30,000 = 999,970,000 ms, written as 999,970 s.
                        long times = curCurrentMillis;
                        if (curElapsedMs > timing.startElapsedMs) {
                            times -= (curElapsedMs - timing.startElapsedMs);
                        }
                        impressionData.put("time", times / 1000);

                        long duration = timing.durationMs;
                        long maxDuration = timing.maxDurationMs;
                        if (duration > 0) {
                            impressionData.put("duration", duration);
                        }
                        // max_duration is added only when it is set and differs from duration.
                        if (maxDuration > 0 && duration != maxDuration) {
                            impressionData.put("max_duration", maxDuration);
                        }

                        //extra static
                        JSONObject extras = impressionItem.getExtras();
                        if (extras != null) {
                            Iterator<String> iterKey = extras.keys();
                            while (iterKey.hasNext()) {
                                String key = iterKey.next();
                                impressionData.put(key, extras.opt(key));
                            }
                        }

                        //business extra
                        extras = mBusinessExtras.get(impressionItem);
                        if (extras != null) {
                            Iterator<String> iterKey = extras.keys();
                            while (iterKey.hasNext()) {
                                String key = iterKey.next();
                                impressionData.put(key, extras.opt(key));
                            }
                        }
                    } catch (JSONException e) {
                        // After a JSONException, the partly filled object is still added below.
                        e.printStackTrace();
                    }

                    array.put(impressionData);

                    // On the final pack the record is stopped. It is dropped only if it is no
                    // longer running and the item is absent from the recent window, so an item
                    // bound recently keeps its record for the next pack.
                    if (isFinalPack) {
                        record.stop();
                        if (!record.isRunning() && (itemsInCurrentScreen == null
                                || !itemsInCurrentScreen.containsKey(impressionItem))) {
                            mImpressionMap.remove(impressionItem);
                            iter.remove();
                        }
                    }
                } else if (isFinalPack) {
                    record.stop();
                    if (!record.isRunning() && (itemsInCurrentScreen == null
                            || !itemsInCurrentScreen.containsKey(impressionItem))) {
                        mImpressionMap.remove(impressionItem);
                        iter.remove();
                    }
                }
            }
        }
        return array;
    }

    public void bindBusinessExtra(ImpressionItem impressionItem, JSONObject businessExtra) {
        mBusinessExtras.put(impressionItem, businessExtra);
    }

    public void bindAdapter(Adapter adapter) {
        // The observer fires at once so bound views refresh immediately. The IllegalStateException
        // that Android observables throw when an observer is already registered is swallowed, so
        // binding twice does nothing.
        try {
            adapter.registerDataSetObserver(mDataSetObserver);
            mDataSetObserver.onChanged();
        } catch (IllegalStateException e) {

        }
    }

    public void unbindAdapter(Adapter adapter) {
        try {
            // Unregistering an observer that is not registered throws IllegalStateException, which
            // is swallowed here.
            adapter.unregisterDataSetObserver(mDataSetObserver);
        } catch (IllegalStateException e) {

        }
    }

    public void bindAdapter(RecyclerView.Adapter adapter) {
        try {
            // Same pattern as the plain Adapter overload: register, refresh at once, and ignore a
            // duplicate registration.
            adapter.registerAdapterDataObserver(mAdapterDataObserver);
            mAdapterDataObserver.onChanged();
        } catch (IllegalStateException e) {

        }
    }

    public void unbindAdapter(RecyclerView.Adapter adapter) {
        try {
            adapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        } catch (IllegalStateException e) {

        }
    }

    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
            @NonNull ImpressionView view) {
        bindImpression(group, item, view, null, null, true);
    }

    public void bindEventImpression(@NonNull ImpressionView view, @Nullable ImpressionCallback callback) {
        bindEventImpression(null, view, callback, null);
    }

    public void bindEventImpression(@NonNull ImpressionItem item, @NonNull ImpressionView view,
                               @Nullable ImpressionCallback callback) {
        bindEventImpression(item, view, callback, null);
    }

    /**
     * Bind impression with callback.
     */
    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
            @NonNull ImpressionView view, @Nullable ImpressionCallback callback, boolean repeat) {
        bindImpression(group, item, view, callback, null, repeat);
    }

    /**
     * Bind impression with callback.
     */
    public void bindEventImpression(@NonNull ImpressionView view, @Nullable EventImpressionCallback callback) {
        bindEventImpression(null, view, null, callback);
    }

    /**
     * Bind impression with callback.
     */
    public void bindEventImpression(@NonNull ImpressionView view,
                                    @Nullable EventImpressionCallback callback,
                                    @MonitorLevel int monitorLevel) {
        bindEventImpression(null, view, null, callback, monitorLevel);
    }

    public void bindEventImpression(@NonNull ImpressionItem item, @NonNull ImpressionView view,
            @Nullable EventImpressionCallback callback) {
        bindEventImpression(item, view, null, callback);
    }

    /**
     * Bind impression with callback.
     */
    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
            @NonNull ImpressionView view, @Nullable EventImpressionCallback callback, boolean repeat) {
        bindImpression(group, item, view, null, callback, repeat);
    }

    private void bindEventImpression(@Nullable ImpressionItem item, @NonNull ImpressionView view,
            @Nullable ImpressionCallback callback, @Nullable EventImpressionCallback eventCallback) {
        bindEventImpression(item, view, callback, eventCallback, 0);
    }

    /**
     * A null item maps to an item kept for that view. Event impressions always use the default group
     * and are never repeatable.
     */
    private void bindEventImpression(@Nullable ImpressionItem item, @NonNull ImpressionView view,
                                    @Nullable ImpressionCallback callback,
                                    @Nullable EventImpressionCallback eventCallback,
                                    @MonitorLevel int monitorLevel) {
        // With no item given, each view gets its own item, created once with type 0 and an empty
        // id and then reused for later binds of that view.
        if (item == null) {
            item = mViewDefaultItems.get(view);
            if (item == null) {
                item = makeItem(0, "", null);
                mViewDefaultItems.put(view, item);
            }
        }
        // Event impressions always go into the shared default group and are not repeatable.
        bindImpression(makeDefaultGroup(), item, view, callback, eventCallback, false, monitorLevel);
    }

    /**
     * Bind impression with callback.
     */
    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
            @NonNull ImpressionView view,
            @Nullable ImpressionCallback callback,
            @Nullable EventImpressionCallback eventCallback,
            boolean repeat) {
        bindImpression(group, item, view, callback, eventCallback, repeat, 0);
    }

    /**
     * Bind impression with callback.
     */
    @TargetApi(14)
    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
            @NonNull ImpressionView view,
            @Nullable ImpressionCallback callback,
            @Nullable EventImpressionCallback eventCallback,
            boolean repeat,
            @MonitorLevel int monitorLevel) {
        // Null arguments are ignored even though they are annotated NonNull.
        if (group == null || item == null || view == null) {
            return;
        }
        // An existing record keeps its original durations, view ratio, monitor level and repeat
        // flag; only the two callbacks are replaced, with null if null is passed.
        ImpressionRecord record = mImpressionMap.get(item);
        if (record == null) {
            record = new ImpressionRecord.ImpressionRecordBuilder()
                    .setMinDuration(item.getMinDuration())
                    .setMaxDuration(item.getMaxDuration())
                    .setViewRatio(item.getViewRatio())
                    .setMonitorLevel(monitorLevel)
                    .setRepeatable(repeat)
                    .setCallback(callback)
                    .setEventCallback(eventCallback)
                    .build();
            mImpressionMap.put(item, record);
        } else {
            record.setCallback(callback);
            record.setEventCallback(eventCallback);
        }
        // The view now drives the record's timing.
        view.bindImpression(record);

        if (!mImpressionViews.containsKey(view)) {
            mImpressionViews.put(view, null);
        }

        List<ImpressionItem> items = mGroupImpressions.get(group);
        if (items == null) {
            items = new ArrayList<ImpressionItem>();
            mGroupImpressions.put(group, items);
        }
        if (!items.contains(item)) {
            items.add(item);
        }

        ItemWindow<ImpressionItem> itemWindow = mCurrentScreenItems.get(group);
        if (itemWindow == null) {
            itemWindow = new ItemWindow<ImpressionItem>(mMaxItemCount);
            mCurrentScreenItems.put(group, itemWindow);
        }
        // The item is added to the window on every bind, including rebinds of an item already
        // tracked.
        itemWindow.add(item);
    }

    public void onWebImpression(JSONObject data) {
        if (data == null) {
            return;
        }
        // The group is read from the same JSON; if it cannot be parsed, the next overload returns
        // at once.
        onWebImpression(parseWebImpressionGroup(data), data);
    }

    public void onWebImpression(ImpressionGroup group, JSONObject data) {
        if (group == null || data == null) {
            return;
        }

        // "impressions_in" is handled before "impressions_out", so an item listed in both ends up
        // paused.
        List<ImpressionItem> itemsIn = parseWebImpressionItems(data.optJSONArray("impressions_in"));
        if (itemsIn != null && !itemsIn.isEmpty()) {
            onWebImpression(group, itemsIn, true);
        }

        List<ImpressionItem> itemsOut = parseWebImpressionItems(data.optJSONArray("impressions_out"));
        if (itemsOut != null && !itemsOut.isEmpty()) {
            onWebImpression(group, itemsOut, false);
        }
    }

    public void onWebImpression(ImpressionGroup group, List<ImpressionItem> items, boolean impIn) {
        Iterator<ImpressionItem> iter = items.iterator();
        while (iter.hasNext()) {
            onWebImpression(group, iter.next(), impIn);
        }
    }

    public void onWebImpression(ImpressionGroup group, ImpressionItem item, boolean impIn) {
        if (group == null || item == null) {
            return;
        }

        ImpressionRecord record = mImpressionMap.get(item);
        // Web records are repeatable and have no view ratio, monitor level or callbacks; their
        // timing is driven only by resume and pause below.
        if (record == null) {
            record = new ImpressionRecord.ImpressionRecordBuilder()
                    .setMinDuration(item.getMinDuration())
                    .setMaxDuration(item.getMaxDuration())
                    .setRepeatable(true)
                    .build();
            mImpressionMap.put(item, record);
        }

        List<ImpressionItem> impressionItems = mGroupImpressions.get(group);
        if (impressionItems == null) {
            impressionItems = new ArrayList<ImpressionItem>();
            mGroupImpressions.put(group, impressionItems);
        }
        if (!impressionItems.contains(item)) {
            impressionItems.add(item);
        }

        if (mCurrentScreenWebImpressions == null) {
            mCurrentScreenWebImpressions = new HashMap<ImpressionRecord, Object>();
        }

        // Shown items start or continue timing and join the on-screen set; hidden items pause and
        // leave it.
        if (impIn) {
            record.resume();
            mCurrentScreenWebImpressions.put(record, sObject);
        } else {
            record.pause();
            mCurrentScreenWebImpressions.remove(record);
        }
    }

    private ImpressionGroup parseWebImpressionGroup(JSONObject data) {
        if (data == null) {
            return null;
        }

        // A missing or negative type, or an empty key, yields null, and the web impression is
        // ignored.
        int type = data.optInt("imp_group_list_type", -1);
        String key = data.optString("imp_group_key_name");
        String extraStr = data.optString("imp_group_extra");

        if (type < 0 || TextUtils.isEmpty(key)) {
            return null;
        }

        if (mCachedWebGroups == null) {
            mCachedWebGroups = new HashMap<String, ImpressionGroup>();
        }

        // For example, type 2 and key "feed" give the cache key "2:feed".
        final String cacheKey = type + ":" + key;
        ImpressionGroup group = mCachedWebGroups.get(cacheKey);
        if (group == null) {
            JSONObject extra = null;
            if (!TextUtils.isEmpty(extraStr)) {
                try {
                    // Malformed extra JSON is ignored and the group gets a null extra. Because the
                    // group is cached, a different extra sent later for the same key has no
                    // effect.
                    extra = new JSONObject(extraStr);
                } catch (JSONException e) {}
            }
            group = makeGroup(type, key, extra);
            mCachedWebGroups.put(cacheKey, group);
        }
        return group;
    }

    private List<ImpressionItem> parseWebImpressionItems(JSONArray data) {
        if (data == null || data.length() == 0) {
            return null;
        }

        List<ImpressionItem> list = new ArrayList<ImpressionItem>();
        final int size = data.length();
        for (int i = 0; i < size; ++i) {
            ImpressionItem item = parseWebImpressionItem(data.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    private ImpressionItem parseWebImpressionItem(JSONObject data) {
        if (data == null) {
            return null;
        }

        int type = data.optInt("imp_item_type", -1);
        String id = data.optString("imp_item_id");
        String extraStr = data.optString("imp_item_extra");

        // A negative or missing type, or an empty id, drops the entry from the list.
        if (type < 0 || TextUtils.isEmpty(id)) {
            return null;
        }

        if (mCachedWebItems == null) {
            mCachedWebItems = new LruCache<String, ImpressionItem>();
        }

        // For example, type 1 and id "abc" give the cache key "1:abc"; the extra is parsed only
        // when the item is first created.
        final String cacheKey = type + ":" + id;
        ImpressionItem item = mCachedWebItems.get(cacheKey);
        if (item == null) {
            JSONObject extra = null;
            if (!TextUtils.isEmpty(extraStr)) {
                try {
                    extra = new JSONObject(extraStr);
                } catch (JSONException e) {}
            }
            item = makeItem(type, id, extra);
            mCachedWebItems.put(cacheKey, item);
        }
        return item;
    }

    /**
     * Views are resumed first, then the on-screen web records.
     */
    public void resumeImpressions() {
        Iterator<ImpressionView> iter = mImpressionViews.keySet().iterator();
        while (iter.hasNext()) {
            iter.next().resumeImpression();
        }
        resumeWebImpressions();
    }

    public void pauseImpressions() {
        Iterator<ImpressionView> iter = mImpressionViews.keySet().iterator();
        while (iter.hasNext()) {
            iter.next().pauseImpression();
        }
        pauseWebImpressions();
    }

    public void resumeWebImpressions() {
        if (mCurrentScreenWebImpressions == null || mCurrentScreenWebImpressions.isEmpty()) {
            return;
        }

        Iterator<ImpressionRecord> iter = mCurrentScreenWebImpressions.keySet().iterator();
        while (iter.hasNext()) {
            iter.next().resume();
        }
    }

    public void pauseWebImpressions() {
        if (mCurrentScreenWebImpressions == null || mCurrentScreenWebImpressions.isEmpty()) {
            return;
        }

        Iterator<ImpressionRecord> iter = mCurrentScreenWebImpressions.keySet().iterator();
        while (iter.hasNext()) {
            iter.next().pause();
        }
    }

    /**
     * Clears all per-manager state, so later adapter notifications reach no view until views are
     * bound again. The static default group and item are kept because all instances share them.
     */
    public void reset() {
        mGroupImpressions.clear();
        mCurrentScreenItems.clear();
        mImpressionMap.clear();
        mImpressionViews.clear();
        mBusinessExtras.clear();
        mViewDefaultItems.clear();

        if (mCurrentScreenWebImpressions != null) {
            mCurrentScreenWebImpressions.clear();
        }
        if (mCachedWebGroups != null) {
            mCachedWebGroups.clear();
        }
        if (mCachedWebItems != null) {
            mCachedWebItems.clear();
        }
    }

    private ImpressionGroup makeDefaultGroup() {
        // Created lazily with type -1 and shared by all instances.
        if (sDefaultGroup == null) {
            sDefaultGroup = makeGroup(-1, DEFAULT_GROUP, null);
        }
        return sDefaultGroup;
    }

    private ImpressionItem makeDefaultItem() {
        if (sDefaultItem == null) {
            sDefaultItem = makeItem(0, "", null);
        }
        return sDefaultItem;
    }

    /**
     * The anonymous class does not override equals or hashCode, so two groups with the same values
     * are still different map keys.
     */
    private static ImpressionGroup makeGroup(final int type, final String key, final JSONObject extra) {
        return new ImpressionGroup() {
            @Override
            public int getType() {
                return type;
            }

            @Override
            public String getKey() {
                return key;
            }

            @Override
            public JSONObject getExtra() {
                return extra;
            }
        };
    }

    /**
     * Items made here report zero minimum duration, maximum duration and view ratio, and compare
     * by identity.
     */
    private static ImpressionItem makeItem(final int type, final String id, final JSONObject extras) {
        return new ImpressionItem() {
            @Override
            public int getType() {
                return type;
            }

            @Override
            public String getId() {
                return id;
            }

            @Override
            public JSONObject getExtras() {
                return extras;
            }

            @Override
            public long getMinDuration() {
                return 0;
            }

            @Override
            public long getMaxDuration() {
                return 0;
            }

            @Override
            public float getViewRatio() {
                return 0;
            }
        };
    }

    /**
     * Returns null for a null item or for an item that was never bound.
     */
    protected ImpressionRecord getImpressionByItem(ImpressionItem item) {
        if (item == null) {
            return null;
        }

        ImpressionRecord impressionRecord = mImpressionMap.get(item);

        return impressionRecord;
    }

    /**
     * Marker annotation with no members, placed on the int monitor-level parameters.
     */
    public @interface MonitorLevel {}
}
