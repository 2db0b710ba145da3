package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.Store;
import com.gallarix.feed.FlutterMainActivity;
import com.lanvatia.core.LogConfig;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine init behind the "lanvatia" channel's prepare loads the speech engine's remote log config from the
 * backend stand-in (ttnet.redirect, not the fixed address the code names): its enable and level turn the engine's log.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechLogConfigTest {

    @Test
    public void prepareAppliesTheServedLogConfig() throws Exception {
        Store store = LocalBackend.start().store();
        store.putLogConfig("APP_ID_PLACEHOLDER", "<config>\n <log>\n  <enable>true</enable>\n"
                + "  <level><from>debug</from><to>error</to></level>\n </log>\n</config>\n");
        boolean enabled = LogConfig.logEnabled;
        int from = LogConfig.logLevelFrom;
        int to = LogConfig.logLevelTo;
        try {
            FlutterMainActivity host = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
            host.getFlutterView().dispatchFromFlutter("lanvatia",
                    StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("prepare", null)), reply -> { });
            for (int i = 0; i < 200 && LogConfig.logLevelTo != 4; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(LogConfig.logEnabled);
            assertEquals(2, LogConfig.logLevelFrom);
            assertEquals(4, LogConfig.logLevelTo);
        } finally {
            store.putLogConfig("APP_ID_PLACEHOLDER", null);
            LogConfig.logEnabled = enabled;
            LogConfig.logLevelFrom = from;
            LogConfig.logLevelTo = to;
        }
    }
}
