package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.gallarix.base.speech.EngineManager;
import com.gallarix.feed.FlutterMainActivity;
import com.lanvatia.AIEngine;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * In the started app the "lanvatia" channel's prepare and start end in the engine's refusal (960010: the
 * licence is not in the app). Behind the check, with an engine handle put into the stand-in by this test, start records
 * a sine tone from the microphone and stop brings the score of the reference text and that audio back to the Flutter
 * side; destroy deletes the engine 30 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class LanvatiaChannelTest {

    private final FlutterMainActivity host = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
    private final List<Object> replies = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void refusedInTheAppAndScoredBehindTheLicence() throws Exception {
        call("prepare", null);
        assertTrue("engine creation refused", waitFor(() -> errors() >= 1));
        call("start", Collections.singletonMap("content", "nice to meet you"));
        assertTrue("start prepares again", waitFor(() -> errors() >= 2));
        assertNull(EngineManager.INSTANCE.getEngine());
        assertTrue(replies.isEmpty());

        // behind the check: an engine handle the stand-in never hands out itself
        Field field = AIEngine.getInstance().getClass().getDeclaredField("engines");
        field.setAccessible(true);
        @SuppressWarnings("unchecked") Set<Long> engines = (Set<Long>) field.get(AIEngine.getInstance());
        engines.add(7L);
        EngineManager.INSTANCE.setEngine(new Engine(7L, true, false, new CoreType[]{CoreType.en_pred_score}));
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        short[] tone = new short[19200];   // 1.2 s of 440 Hz at 16 kHz
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
        }
        int[] read = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, tone.length - read[0]);
                System.arraycopy(tone, read[0], data, offset, n);
                read[0] += n;
                return n;
            }
        });
        call("start", Collections.singletonMap("content", "nice to meet you"));
        assertTrue("the tone is recorded", waitFor(() -> read[0] == tone.length));
        call("stop", null);
        assertTrue("the score comes back", waitFor(() -> !replies.isEmpty()));
        ShadowAudioRecord.clearSource();

        JSONObject score = new JSONObject(new JSONObject((String) replies.get(0)).getString("jsonResult"));
        assertEquals(1200, score.getInt("duration"));
        assertEquals(50, score.getInt("overall"));   // half the 2.4 s the four words take
        assertEquals("meet", score.getJSONArray("details").getJSONObject(2).getString("char"));

        call("destroy", null);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(EngineManager.INSTANCE.getEngine());
        assertFalse(engines.contains(7L));
    }

    private void call(String method, Object arguments) {
        host.getFlutterView().dispatchFromFlutter("lanvatia", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> replies.add(StandardMethodCodec.INSTANCE.decodeEnvelope(reply)));
    }

    private long errors() {
        return ShadowLog.getLogsForTag("OralTraining").stream().filter(l -> l.msg.contains("960010 error result")).count();
    }

    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }
}
