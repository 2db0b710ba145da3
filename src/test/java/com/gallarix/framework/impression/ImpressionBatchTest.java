package com.gallarix.framework.impression;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.gallarix.framework.app.AppLogSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** An impression a list records is stored in the impression table by the periodic save and handed to the next log batch. */
@RunWith(RobolectricTestRunner.class)
public class ImpressionBatchTest {

    @Test
    public void recordedImpressionIsStoredAndBatched() throws Exception {
        // one ImpressionHelper a process: a fresh one, as a new process has (the apps of earlier tests ran AppLog sessions)
        Field instance = ImpressionHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppLogSession.getInstance().onLogSessionStart(7);
        IImpressionRecorder recorder = ImpressionHelper.getInstance().getImpressionRecorder(1, "subject_words");
        ImpressionItemHolder item = new ImpressionItemHolder();
        item.initImpression(1, "42");
        recorder.resumeImpression(item);
        SystemClock.sleep(2000);
        recorder.pauseImpression(item);

        // the save the recorder's hook schedules, 25 s later, stores what is shown so far
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        List<ImpressionSaveData> stored = new ArrayList<>();
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(20);
            DBHelper.getInstance().getAndClearImpressionList(7, stored);
        }
        assertEquals("subject_words", stored.get(0).key_name);

        // AppLog hands its batch to the session hook off the main thread; the pack runs on the main thread
        JSONObject batch = new JSONObject();
        Thread logThread = new Thread(() -> AppLogSession.getInstance().onLogSessionBatchEvent(7, "s7", batch));
        logThread.start();
        while (logThread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JSONObject impressions = batch.getJSONArray("item_impression").getJSONObject(0);
        assertEquals("subject_words", impressions.getString("key_name"));
        JSONArray shown = impressions.getJSONArray("impression");
        assertEquals("42", shown.getJSONObject(0).getString("id"));
    }
}
