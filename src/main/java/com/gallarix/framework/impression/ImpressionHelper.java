/*
 * Process-wide coordinator that gathers impression records from cached recorders and registered
 * callbacks, saves them periodically, and packs them into a per-session batch for logging.
 * Recorders are cached in mImpressionMap under list_type plus key_name, and impression starts
 * arrive through onImpression, which queues a delayed save on the main-looper handler.
 * onLogSessionBatchImpression runs on the caller's thread: it asks the handler to pack, waits on
 * mPackLock up to eight seconds for the result in mTmpList, writes it through the storage service,
 * then drains the session's stored rows into a JSON array under item_impression. Packing and timed
 * saves run as handler messages.
 */
package com.gallarix.framework.impression;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.collection.b;
import com.bytedance.common.utility.collection.c;
import com.bytedance.common.utility.collection.d;
import com.bytedance.common.utility.g;
import com.bytedance.common.utility.k;
import com.bytedance.frameworks.cache.ServiceLocator;
import com.gallarix.framework.app.AppContextDelegate;
import com.gallarix.framework.app.LauncherApplicationAgent;
import com.ss.android.common.AppConfigManager;
import com.ss.android.common.build.a;
import com.ss.android.common.util.EventsSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionHelper implements d.a, ImpressionRecorder.ImpressionHook {

    static final String TAG = "ImpressionHelper";
    public static final String PREFIX_SUBJECT = "subject_";

    private static ImpressionHelper sInstance;
    /**
     * Keyed by list_type + "_" + key_name, e.g. list_type 1 with key_name "feed" gives "1_feed";
     * keys starting with subject_ are dropped after a clearing pack.
     */
    private HashMap<String, ImpressionRecorder> mImpressionMap = new HashMap<String, ImpressionRecorder>();
    /**
     * Time of the last save or clearing pack; trySaveImpression saves only once SAVE_INTERVAL has
     * passed since this time.
     */
    private long mSaveImpressionTime;
    private AtomicLong mSessionId = new AtomicLong();
    /**
     * Hand-off slot from the handler thread to the waiting batch caller; it is read and replaced
     * only inside synchronized (mPackLock).
     */
    private volatile List<ImpressionSaveData> mTmpList;

    /**
     * Set when onImpression queues a delayed save, so later starts do not queue another one;
     * cleared after a save or a clearing pack.
     */
    private boolean mHasSaveMsg = false;
    /**
     * In milliseconds, so 25 seconds between periodic saves.
     */
    private static final long SAVE_INTERVAL = 25000;

    private static final int MSG_PACK = 100;
    private static final int MSG_SAVE = 101;

    /**
     * Serves as both a flag and a monitor: 1 means a pack message is pending, so concurrent batch
     * callers share one pack; handleMsg sets it back to 0 and calls notify.
     */
    private final AtomicInteger mPackLock = new AtomicInteger();

    /**
     * Uses the main looper, so every message sent here runs on the main thread.
     */
    private final Handler mHandler = new d(
            Looper.getMainLooper(), this);

    private c<OnPackImpressionsCallback> mOnPackImpressionsCallbacks
            = new c<OnPackImpressionsCallback>();

    /**
     * Default proxy; setImpressionObjectProxy can replace it, and null makes the batch builder
     * write fields directly.
     */
    private ImpressionObjectProxy mImpressionObjectProxy = new ImpressionObjectProxy() {
        @Override
        public void onPut(JSONObject obj, String key, Object value) {
            // A null object or value, or a key for which k.a returns true, is ignored.
            if (obj == null || k.a(key) || value == null) {
                return;
            }
            try {
                // For example, the value "news_local_paris" is stored as key_name "news_local"
                // plus city "paris"; a bare "news_local_" gets no city field. Put failures are
                // only printed.
                if ("key_name".equals(key) && value instanceof String &&
                        ((String) value).startsWith("news_local_")) {
                    final int prefixLength = "news_local_".length();
                    String k = (String) value;
                    if (k.length() > prefixLength) {
                        obj.put("city", k.substring(prefixLength));
                    }
                    obj.put(key, "news_local");
                } else {
                    obj.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart(JSONObject obj, ImpressionSaveData data) {
        }

        @Override
        public void onEnd(JSONObject obj, ImpressionSaveData data) {
        }
    };

    /**
     * Hooks around building each batch object: onStart before its fields, onPut once per field,
     * onEnd after them; an implementation decides whether a field is actually written.
     */
    public interface ImpressionObjectProxy {
        void onStart(JSONObject obj, ImpressionSaveData data);
        void onPut(JSONObject obj, String key, Object value);
        void onEnd(JSONObject obj, ImpressionSaveData data);
    }

    private ImpressionHelper() {
    }

    /**
     * Synchronized lazy creation; the constructor is private, so this is the only instance.
     */
    public synchronized static ImpressionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ImpressionHelper();
        }
        return sInstance;
    }

    public void registerOnPackImpressionsCallback(OnPackImpressionsCallback callback) {
        mOnPackImpressionsCallbacks.a(callback);
    }

    public void unregisterOnPackImpressionsCallback(OnPackImpressionsCallback callback) {
        mOnPackImpressionsCallbacks.b(callback);
    }

    /**
     * Passing null makes onLogSessionBatchImpression write fields straight into each object.
     */
    public void setImpressionObjectProxy(ImpressionObjectProxy object) {
        mImpressionObjectProxy = object;
    }

    /**
     * Until this is positive, trySaveImpression does nothing.
     */
    public void setSessionId(long sessionId) {
        mSessionId.set(sessionId);
    }

    public long getSessionId() {
        return mSessionId.get();
    }

    public IImpressionRecorder newImpressionRecorder(int list_type, String key_name) {
        return newImpressionRecorder(list_type, key_name, null);
    }

    /**
     * The result is not cached in mImpressionMap and gets null where cached recorders get this
     * helper, so packImpression never sees it.
     */
    public IImpressionRecorder newImpressionRecorder(int list_type, String key_name, String extra) {
        return new ImpressionRecorder(list_type, key_name, extra, null);
    }

    public IImpressionRecorder getImpressionRecorder(int list_type, String key_name) {
        // Returns null when k.a(key_name) is true; otherwise it creates one recorder per id and
        // returns that same recorder on later calls.
        if (k.a(key_name)) {
            return null;
        }
        if (mImpressionMap == null) {
            mImpressionMap = new HashMap<String, ImpressionRecorder>();
        }

        String id = list_type + "_" + key_name;

        ImpressionRecorder recorder = mImpressionMap.get(id);
        if (recorder == null) {
            recorder = new ImpressionRecorder(list_type, key_name, this);
            mImpressionMap.put(id, recorder);
        }
        return recorder;
    }

    /**
     * Shares the cache with the two-argument form, and extra is used only when the recorder is
     * first created: a later call with another extra gets the earlier recorder with its original
     * extra.
     */
    public IImpressionRecorder getImpressionRecorder(int list_type, String key_name, String extra) {
        if (k.a(key_name)) {
            return null;
        }
        if (mImpressionMap == null) {
            mImpressionMap = new HashMap<String, ImpressionRecorder>();
        }

        String id = list_type + "_" + key_name;

        ImpressionRecorder recorder = mImpressionMap.get(id);
        if (recorder == null) {
            recorder = new ImpressionRecorder(list_type, key_name, extra, this);
            mImpressionMap.put(id, recorder);
        }
        return recorder;
    }

    /**
     * Blocks its caller; on the main thread it would stall the full eight seconds, because the
     * pack message it waits for runs on that thread.
     */
    public void onLogSessionBatchImpression(long session_id, String session_id_string, JSONObject params) {
        if (params == null) {
            return;
        }
        // Without the storage service nothing is packed or written, and params is left unchanged.
        IImpressionDBHelperService dbHelper = LauncherApplicationAgent.getFrameworkContext().findServiceByInterface(IImpressionDBHelperService.class.getName());
        if (dbHelper == null) {
            return;
        }
        List<ImpressionSaveData> tmpList;

        JSONArray array = new JSONArray();

        long time = System.currentTimeMillis();

        synchronized (mPackLock) {
            // pack new impression
            if (mPackLock.compareAndSet(0, 1)) {
                Message message = mHandler.obtainMessage(MSG_PACK);
                message.obj = session_id;
                mHandler.sendMessage(message);
            }

            // wait for impression pack
            try {
                // wait releases the monitor so handleMsg can publish its result; after eight
                // seconds the caller continues with whatever mTmpList holds, possibly null.
                // Interrupts are swallowed.
                mPackLock.wait(8000);
            } catch (Exception e) {
            }

            // Taking and nulling the slot under the lock hands each packed list to a single
            // caller.
            tmpList = mTmpList;
            mTmpList = null;
        }

        long now = System.currentTimeMillis();
        if (g.b()) {
            g.b(TAG, "wait for pack impression take " + (now - time) + " ms");
        }

        // Newly packed records are written before the drain below reads this session back from
        // storage.
        if (tmpList != null && !tmpList.isEmpty()) {
            // save new impressions
            dbHelper.updateImpressionData(tmpList, false, true);
        }

        // clear and get impressions
        if (tmpList == null) {
            // The drain writes its results into this list, so it must not be null.
            tmpList = new ArrayList<ImpressionSaveData>();
        }
        dbHelper.getAndClearImpressionList(session_id, tmpList);

        if (tmpList != null && !tmpList.isEmpty()) {
            try {
                for (ImpressionSaveData d : tmpList) {
                    if (!d.isValid()) {
                        continue;
                    }

                    JSONObject object = new JSONObject();

                    // Without a proxy the same fields are written directly, so news_local_ keys
                    // keep their full value and no city field is added.
                    if (mImpressionObjectProxy != null) {
                        mImpressionObjectProxy.onStart(object, d);
                        mImpressionObjectProxy.onPut(object, "key_name", d.key_name);
                        mImpressionObjectProxy.onPut(object, "list_type", d.list_type);
                        mImpressionObjectProxy.onPut(object, "impression",
                                d.impression_array);
                        if (!k.a(d.extraJson)) {
                            // The JSONObject constructor throws on malformed extraJson; the catch
                            // below then ends the loop, so later records are dropped, but objects
                            // already in array are still attached.
                            mImpressionObjectProxy.onPut(object, "extra",
                                    new JSONObject(d.extraJson));
                        }
                        if (!k.a(session_id_string)) {
                            mImpressionObjectProxy.onPut(object, "session_id",
                                    session_id_string);
                        }

                        mImpressionObjectProxy.onEnd(object, d);
                    } else {
                        object.put("key_name", d.key_name);
                        object.put("list_type", d.list_type);
                        object.put("impression", d.impression_array);
                        if (!k.a(session_id_string)) {
                            object.put("session_id", session_id_string);
                        }
                        if (!k.a(d.extraJson)) {
                            object.put("extra", new JSONObject(d.extraJson));
                        }
                    }

                    array.put(object);
                }

                if (g.b()) {
                    g.b(TAG, "batchImpression: " + array.toString());
                }

                // Also sent as a "batch" event when the events sender is enabled.
                sendTestImpression("batch", array);

            } catch (Exception e) {
                g.d(TAG, "batch impression exception: " + e);
            }
        }

        // item_impression is added only when at least one valid record was built; put failures are
        // ignored.
        if (array.length() > 0) {
            try {
                params.put("item_impression", array);
            } catch (JSONException e) {
            }
        }
    }

    private boolean isDebug() {
        // True when g.b() is true or the channel is "local_test"; the channel comes from the
        // located object's a() when one exists, otherwise from AppConfigManager.
        a info = ServiceLocator.get(a.class);
        String channel = info != null ? info.a() : AppConfigManager.getInstance(
                AppContextDelegate.getInstance()).getChannel();
        return g.b() || "local_test".equals(channel);
    }

    private void sendTestImpression(String event, JSONArray array) {
        try {
            // Sends nothing when the sender is disabled, and swallows any failure.
            if (EventsSender.inst().isSenderEnable()) {
                JSONObject json = new JSONObject();
                json.put("event", event);
                json.put("impression", array);
                EventsSender.inst().putEvent(json);
            }
        } catch (Exception e) {
        }
    }

    private void sendTestImpression(String event, ImpressionSaveData data) {
        try {
            if (EventsSender.inst().isSenderEnable()) {
                JSONObject json = new JSONObject();
                json.put("event", event);
                json.put("list_type", data.list_type);
                json.put("key_name", data.key_name);
                json.put("extra", data.extraJson);
                json.put("impression", data.impression_array);
                EventsSender.inst().putEvent(json);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMsg(Message message) {
        switch (message.what) {
            case MSG_PACK: {
                long session_id = 0;
                if (message.obj instanceof Long) {
                    session_id = (Long) message.obj;
                }

                // A missing or non-positive session id skips packing but still reopens the lock
                // and wakes the waiter, which then reads mTmpList unchanged.
                if (session_id <= 0) {
                    synchronized (mPackLock) {
                        mPackLock.set(0);
                        mPackLock.notify();
                    }
                    break;
                }

                ArrayList<ImpressionSaveData> tmp = new ArrayList<ImpressionSaveData>();

                // needClear is true here, so it is passed to every callback and recorder, and
                // subject_ recorders leave the cache.
                packImpression(session_id, tmp, true);

                synchronized (mPackLock) {
                    // Publish the result, reopen the lock for the next request, then wake the
                    // waiting caller. A result left unconsumed by a timed-out caller is kept.
                    if (mTmpList != null) {
                        // For example, if a timed-out caller left [A] and this pack produced [B,
                        // C], the next caller receives [A, B, C].
                        tmp.addAll(0, mTmpList);
                    }
                    mTmpList = tmp;
                    mPackLock.set(0);
                    mPackLock.notify();
                }


                // remove save task from message queue
                mHandler.removeMessages(MSG_SAVE);
                // The clearing pack counts as a save: the SAVE_INTERVAL window restarts now, and
                // clearing mHasSaveMsg lets the next onImpression queue a fresh delayed save.
                mSaveImpressionTime = System.currentTimeMillis();
                mHasSaveMsg = false;
            }
            break;
            case MSG_SAVE:
                // This is the delayed save queued by onImpression; trySaveImpression decides
                // whether enough time has passed.
                trySaveImpression();
                break;
        }

    }

    /**
     * Fills tmp from two sources: first each registered callback's list, then one
     * ImpressionSaveData per cached recorder whose packed array is non-empty, stamped with
     * sessionId and the recorder's list_type and extraJson.
     */
    private void packImpression(long sessionId,
                                List<ImpressionSaveData> tmp,
                                boolean needClear) {
        for (OnPackImpressionsCallback callback : mOnPackImpressionsCallbacks) {
            if (callback == null) {
                continue;
            }
            List<ImpressionSaveData> list = callback.onPackImpressions(sessionId, needClear);
            if (!b.a(list)) {
                tmp.addAll(list);
            }

            // Debug logging and pack_new events run for any non-null list, so an empty one just
            // logs nothing.
            if (isDebug() && list != null) {
                for (ImpressionSaveData d : list) {
                    g.c(TAG, "pack new: " + d.list_type + " " + d.key_name + " " + d.extraJson
                            + " impression " + d.impression_array);

                    sendTestImpression("pack_new", d);
                }
            }
        }

        if (mImpressionMap.isEmpty()) {
            return;
        }

        Set<Map.Entry<String, ImpressionRecorder>> set = mImpressionMap.entrySet();
        Iterator<Map.Entry<String, ImpressionRecorder>> iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ImpressionRecorder> e = iterator.next();
            ImpressionRecorder recorder = e.getValue();
            if (recorder == null) {
                continue;
            }

            final String key_name = recorder.key_name;
            // A recorder whose key_name k.a rejects is skipped before packing, so it is never
            // asked to pack or clear.
            if (k.a(key_name)) {
                continue;
            }

            JSONArray array = recorder.packImpression(needClear);
            // A subject_ recorder leaves the cache after a clearing pack even if it had nothing to
            // report; removing through the iterator avoids a ConcurrentModificationException.
            if (needClear && key_name.startsWith(PREFIX_SUBJECT)) {
                iterator.remove();
            }

            if (array != null && array.length() > 0) {
                ImpressionSaveData data = new ImpressionSaveData();
                data.key_name = key_name;
                data.list_type = recorder.list_type;
                data.session_id = sessionId;
                data.extraJson = recorder.extraJson;
                data.impression_array = array;

                tmp.add(data);

                if (isDebug()) {
                    g.c(TAG, "pack old: " + data.list_type + " " + data.key_name + " " + data.extraJson
                            + " impression " + data.impression_array);

                    sendTestImpression("pack_old", data);
                }
            }

        }
    }

    /**
     * Passes needClear false, so subject_ recorders stay cached; an empty pack or a missing
     * storage service writes nothing.
     */
    private void saveImpression(long sessionId) {
        List<ImpressionSaveData> tmp = new ArrayList<ImpressionSaveData>();
        packImpression(sessionId, tmp, false);
        if (tmp.isEmpty()) {
            return;
        }
        IImpressionDBHelperService dbHelper = LauncherApplicationAgent.getFrameworkContext().findServiceByInterface(IImpressionDBHelperService.class.getName());
        if (dbHelper != null) {
            dbHelper.saveImpressionDataAsync(tmp);
        }
    }

    /**
     * With the last save at 10000 ms, a call at 30000 does nothing (20000 < 25000), while a call
     * at 35000 saves and restarts the window.
     */
    public void trySaveImpression() {
        long sessionId = mSessionId.get();
        if (sessionId <= 0)
            return;
        long now = System.currentTimeMillis();
        if (now - mSaveImpressionTime >= SAVE_INTERVAL) {
            mHandler.removeMessages(MSG_SAVE);
            mSaveImpressionTime = now;
            saveImpression(sessionId);
            mHasSaveMsg = false;
        }
    }

    @Override
    public void onImpression(boolean isStart) {
        if (!mHasSaveMsg) {
            if (!mHandler.hasMessages(MSG_SAVE)) {
                mHandler.sendEmptyMessageDelayed(MSG_SAVE, SAVE_INTERVAL);
            }
            mHasSaveMsg = true;
        }
    }

    /**
     * Packs and clears one recorder at once and saves it under category instead of the recorder's
     * own key_name, with the current session id. Other IImpressionRecorder types, a category k.a
     * rejects, or a missing storage service do nothing, and the recorder's data is left untouched.
     */
    public void packAndClearImpression(IImpressionRecorder recorder, String category) {
        if (recorder == null || k.a(category)) {
            return;
        }
        ImpressionRecorder r = null;
        if (recorder instanceof ImpressionRecorder) {
            r = (ImpressionRecorder) recorder;
        }
        if (r == null) {
            return;
        }
        IImpressionDBHelperService dbHelper = LauncherApplicationAgent.getFrameworkContext().findServiceByInterface(IImpressionDBHelperService.class.getName());
        if (dbHelper == null) {
            return;
        }
        final int list_type = r.list_type;
        final String extra = r.extraJson;
        final JSONArray array = r.packAndClearImpression();
        if (array != null && array.length() > 0) {
            ImpressionSaveData data = new ImpressionSaveData();
            data.key_name = category;
            data.list_type = list_type;
            data.impression_array = array;
            data.session_id = getSessionId();
            data.extraJson = extra;

            List<ImpressionSaveData> tmp = new ArrayList<ImpressionSaveData>();
            tmp.add(data);

            dbHelper.saveImpressionDataAsync(tmp);

            if (g.b()) {
                g.b(TAG, list_type + " " + category + " " + extra
                        + " impression " + array.toString());
            }

            if (isDebug()) {
                g.c(TAG, "save old: " + data.list_type + " " + data.key_name + " " + data.extraJson
                        + " impression " + data.impression_array);

                sendTestImpression("save_old", data);
            }
        }
    }

    /**
     * Every record's session id is overwritten in place before the storage lookup, so it changes
     * even when nothing is then saved.
     */
    public void saveImpressionData(List<ImpressionSaveData> saveDatas) {
        if (b.a(saveDatas)) {
            return;
        }
        long sessionId = getSessionId();
        for (ImpressionSaveData data : saveDatas) {
            data.session_id = sessionId;
        }
        IImpressionDBHelperService dbHelper = LauncherApplicationAgent.getFrameworkContext().findServiceByInterface(IImpressionDBHelperService.class.getName());
        if (dbHelper == null) {
            return;
        }
        dbHelper.saveImpressionDataAsync(saveDatas);

        if (isDebug()) {
            for (ImpressionSaveData d : saveDatas) {
                g.c(TAG, "save impression:" + d.list_type + " " + d.key_name + " " + d.extraJson
                        + " impression " + d.impression_array);

                sendTestImpression("save_new", d);
            }
        }
    }


    /**
     * Lets other code add records to every pack; the returned list is appended to the pack output,
     * and needClear says whether this is the clearing pack for a batch.
     */
    public interface OnPackImpressionsCallback {
        List<ImpressionSaveData> onPackImpressions(long sessionId, boolean needClear);
    }
}
