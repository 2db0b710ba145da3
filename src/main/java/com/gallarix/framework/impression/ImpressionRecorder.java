/*
 * Measures how long list items stay visible and packs the totals into JSON. A resume stamps a
 * holder's i_time with elapsedRealtime. A pause adds the elapsed span to an ImpressionInfo in a
 * map keyed by i_key, keeping both the total and the longest span. The adapter-wide variants walk
 * the adapter's holder list and fire the hook at most once, while single-item calls fire it on
 * every effective change. packImpression turns each stored record into a JSON object with a
 * wall-clock start in seconds and can clear the map afterward.
 */
package com.gallarix.framework.impression;

import android.os.SystemClock;

import com.bytedance.common.utility.g;
import com.bytedance.common.utility.k;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImpressionRecorder implements IImpressionRecorder {

    final static String TAG = "ImpressionRecorder";

    public interface ImpressionHook {
        void onImpression(boolean visible);
    }

    public ImpressionRecorder(int list_type, String key_name,
                              ImpressionHook hook) {
        this.list_type = list_type;
        this.key_name = key_name;
        this.hook = hook;
    }

    public ImpressionRecorder(int list_type, String key_name, String extraJson,
                              ImpressionHook hook) {
        this(list_type, key_name, hook);

        this.extraJson = extraJson;
    }

    @Override
    public void resumeAllImpression(IImpressionAdapter adapter) {
        resumeOrPauseAllImpression(adapter, true);
    }

    @Override
    public void pauseAllImpression(IImpressionAdapter adapter) {
        resumeOrPauseAllImpression(adapter, false);
    }

    private void resumeOrPauseAllImpression(IImpressionAdapter adapter, boolean resume) {
        if (adapter == null)
            return;

        // Resuming is skipped while the list is hidden; pausing proceeds regardless, so visible
        // spans still get recorded.
        if (resume && !adapter.isImpressionListVisible()) {
            return;
        }

        if (g.b())
            g.b(TAG, (resume ? "resume" : "pause") + "AllImpression " + key_name);

        List<ImpressionItemHolder> impressionHolderList = adapter
                .getImpressionHolderList();
        if (impressionHolderList == null || impressionHolderList.isEmpty())
            return;
        int len = impressionHolderList.size();
        boolean valid = false;
        for (int i = 0; i < len; i++) {
            ImpressionItemHolder ih = impressionHolderList.get(i);

            if (ih != null) {
                if (resume && !adapter.isImpressionItemVisible(i, ih)) {
                    // Zeroing here drops any running span for an item that is off screen without
                    // adding it to the duration.
                    ih.i_time = 0;
                } else {
                    if (resume)
                        resumeImpression(ih, false);
                    else
                        pauseImpression(ih, false);
                    // Set for every non-null holder handled, even if its own pause returned early
                    // because it was never resumed.
                    valid = true;
                }
            }
        }
        // The hook gets one call per batch, with the same resume flag, instead of one per item.
        if (valid && hook != null) {
            hook.onImpression(resume);
        }
    }

    @Override
    public void resumeImpression(ImpressionItemHolder ih) {
        resumeImpression(ih, true);
    }

    /**
     * all is true only on the public single-item path and only decides whether the hook fires.
     */
    private void resumeImpression(ImpressionItemHolder ih, boolean all) {
        if (ih == null || ih.i_key == null) {
            return;
        }
        if (g.b()) {
            g.b(TAG, "resumeImpression " + ih.i_key + " " + key_name
                    + " invokeHook " + all);
        }
        long curTime = SystemClock.elapsedRealtime();
        if (ih.i_time > 0) {
            // ih already resumed
            if (curTime >= ih.i_time && curTime - ih.i_time < 1000) {
                return;
            }
            if (g.b()) {
                g.a(TAG, "try to resume un-paused impression: " + ih.i_id
                        + " " + ih.i_type + " " + ih.i_time);
            }
        }

        ih.i_time = curTime;
        if (all && hook != null) {
            hook.onImpression(true);
        }
    }

    @Override
    public void pauseImpression(ImpressionItemHolder ih) {
        // Passes true, so pausing one item fires the hook.
        pauseImpression(ih, true);
    }

    private void pauseImpression(ImpressionItemHolder ih, boolean all) {
        // Pausing an item that was never resumed records nothing and fires no hook.
        if (ih == null || ih.i_key == null || ih.i_time <= 0) {
            return;
        }
        if (g.b()) {
            g.b(TAG, "pauseImpression " + ih.i_key + " " + key_name);
        }

        long curTime = SystemClock.elapsedRealtime();
        // Item fields are copied only when the key is first seen, so later changes to the holder's
        // value or ext fields are not picked up. time is the first pause time, not the resume
        // time.
        ImpressionInfo info = map.get(ih.i_key);
        if (info == null) {
            info = new ImpressionInfo();
            info.id = ih.i_id;
            info.type = ih.i_type;
            info.time = curTime;
            info.duration = 0;
            info.max_duration = 0;
            info.value = ih.i_value;

            info.ext_name1 = ih.i_ext_name1;
            info.ext_value1 = ih.i_ext_value1;
            info.ext_name2 = ih.i_ext_name2;
            info.ext_value2 = ih.i_ext_value2;
            info.log_extra = ih.i_log_extra;

            info.feed_cell_category = ih.getHolderCategory();
            info.feed_cell_image_style = ih.getHolderImgStyle();

            map.put(ih.i_key, info);
        }

        // Example: resume at 10000 and pause at 13500 add 3500; a later 2000 ms span makes
        // duration 5500 and leaves max_duration at 3500.
        long timeDelta = curTime - ih.i_time;
        if (timeDelta < 0) {
            timeDelta = 0;
        }
        if (info.max_duration < timeDelta) {
            info.max_duration = timeDelta;
        }
        info.duration = info.duration + timeDelta;
        ih.i_time = 0;

        if (all && hook != null) {
            hook.onImpression(false);
        }
    }

    /**
     * Creates an entry with zero duration only if the key "type_id" is absent. It stores value as
     * the record's id and touches neither a holder nor the hook.
     */
    @Override
    public void resumeImpression(int type, String id, String value,
                                 String ext_name1, long ext_value1, String ext_name2, int ext_value2) {
        String key = type + "_" + id;
        long curTime = SystemClock.elapsedRealtime();
        ImpressionInfo info = map.get(key);
        if (info == null) {
            info = new ImpressionInfo();
            info.id = value;
            info.type = type;

            info.ext_name1 = ext_name1;
            info.ext_value1 = ext_value1;
            info.ext_name2 = ext_name2;
            info.ext_value2 = ext_value2;

            info.time = curTime;
            info.duration = 0;
            info.max_duration = 0;

            map.put(key, info);
        }
    }

    public JSONArray packAndClearImpression() {
        return packImpression(true);
    }

    public JSONArray packImpression(boolean resetAndClear) {
        JSONArray ret = new JSONArray();

        try {
            long curTime = SystemClock.elapsedRealtime();
            // Both clocks are read once so every record's start is shifted by the same offset.
            long timestamp = System.currentTimeMillis();
            Collection<ImpressionInfo> infos = map.values();
            JSONObject json;
            ImpressionInfo info;
            for (Iterator<ImpressionInfo> iter = infos.iterator(); iter
                    .hasNext(); ) {
                info = iter.next();
                // Both creation paths set time from elapsedRealtime, which is positive after boot.
                if (info.time <= 0) {
                    // Impression of this is unset, just continue;
                    continue;
                }
                json = new JSONObject();

                json.put("id", info.id);
                json.put("type", info.type);

                // Converts the monotonic start to wall-clock seconds; with curTime 50000,
                // info.time 20000 and timestamp 9000000, time is 8970.
                if (curTime > info.time) {
                    json.put("time",
                            (timestamp - (curTime - info.time)) / 1000);
                } else {
                    json.put("time", timestamp / 1000);
                }
                // Records created by the key-based resume and never paused have duration 0, so
                // they carry no "duration".
                if (info.duration > 0) {
                    json.put("duration", info.duration);
                }

                // Written only when more than one span was summed, since a single span makes max
                // equal to duration.
                if (info.max_duration > 0
                        && info.max_duration != info.duration) {
                    json.put("max_duration", info.max_duration);
                }
                if (info.value != null) {
                    json.put("value", info.value);
                }
                // The ext names become the JSON keys themselves.
                if (!k.a(info.ext_name1))
                    json.put(info.ext_name1, info.ext_value1);
                if (!k.a(info.ext_name2))
                    json.put(info.ext_name2, info.ext_value2);
                if (!k.a(info.log_extra))
                    json.put("log_extra", info.log_extra);

                // style and sub_style are written only together, when both are positive.
                if (info.feed_cell_image_style > 0 && info.feed_cell_category > 0) {
                    json.put("style", info.feed_cell_category);
                    json.put("sub_style", info.feed_cell_image_style);
                }
                ret.put(json);
            }
        } catch (Exception e) {
        }

        // Any exception ends the loop with the objects packed so far, yet the map is still cleared
        // when requested.
        if (resetAndClear) {
            map.clear();
        }

        return ret;
    }

    /**
     * Set only by the four-argument constructor and not read in this class.
     */
    public String extraJson;

    public final int list_type;
    public final String key_name;

    /**
     * Keyed by holder i_key or by "type_id" from the key-based resume, so both paths share entries
     * for the same type and id.
     */
    private final Map<String, ImpressionInfo> map = new HashMap<String, ImpressionInfo>();

    private final ImpressionHook hook;


    /**
     * Per-key aggregate: time is elapsedRealtime at first record, and duration and max_duration
     * are in milliseconds.
     */
    private static class ImpressionInfo {
        public String id;
        public int type;
        public long time;
        public long duration;
        public long max_duration;
        public String value;
        public String ext_name1;
        public long ext_value1;
        public String ext_name2;
        public int ext_value2;
        public String log_extra;
        public int feed_cell_image_style;
        public int feed_cell_category;

    }

}
