package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallarix.base.speech.EngineManager;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J13: the "lanvatia" channel's prepare and start reach the speech engine. The engine's licence is
 * not in the app, so prepare ends in 960010 and start, finding no engine, only prepares again.
 */
@RunWith(RobolectricTestRunner.class)
public class LanvatiaChannelTest {

    private final FlutterActivity host = Robolectric.buildActivity(FlutterActivity.class).setup().get();
    private final List<Object> replies = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void prepareAndStartWithoutTheLicenceMakeNoEngine() throws Exception {
        LanvatiaPlugin.register(host.registrarFor("com.gallarix.feed.plugin.LanvatiaPlugin"));

        call("prepare", null);
        assertTrue("engine creation refused", waitForLog("960010 error result"));
        assertNull(EngineManager.INSTANCE.getEngine());

        call("start", Collections.singletonMap("content", "nice to meet you"));
        assertTrue("start prepares again", waitForLogCount("960010 error result", 2));
        assertNull(EngineManager.INSTANCE.getEngine());
        assertTrue("start sends no reply without a score", replies.isEmpty());

        call("unknown", null);
        assertEquals(1, replies.size());
        assertNull(replies.get(0));   // notImplemented: an empty envelope
    }

    private void call(String method, Object arguments) {
        host.getFlutterView().dispatchFromFlutter("lanvatia", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> replies.add(reply));
    }

    private boolean waitForLog(String text) throws InterruptedException {
        return waitForLogCount(text, 1);
    }

    private boolean waitForLogCount(String text, int count) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            long seen = ShadowLog.getLogsForTag("OralTraining").stream().filter(l -> l.msg.contains(text)).count();
            if (seen >= count) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
