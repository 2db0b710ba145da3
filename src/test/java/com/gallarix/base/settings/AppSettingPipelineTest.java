package com.gallarix.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.backend.Store;
import com.gallarix.backend.LocalBackend;
import com.gallarix.feed.MainApplication;
import com.gallarix.framework.app.LauncherApplicationAgent;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The boot's POST_INIT step (meta_info.xml) fetches the legacy settings and applies their data.app to AppSettings. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingPipelineTest {

    @Test
    public void postInitStepAppliesServedAppSettings() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        app.addBootListener((observable, arg) -> booted.countDown());
        assertTrue("boot finished", app.bootFinish() || booted.await(20, TimeUnit.SECONDS));
        JsonObject config = new JsonObject();
        config.addProperty("refresh_interval", 5);
        Store store = LocalBackend.start().store();
        store.putSetting("legacy_config", config);
        try {
            // the step lets one run through in 2 minutes for the whole process (earlier boots of other tests ran it);
            // then the pipeline starts as postInit starts it
            AppSettingPipelineRunnable.sLastCallingTime = 0;
            LauncherApplicationAgent.getFrameworkContext().getPipelineByName("com.gallarix.framework.POST_INIT").start();
            SharedPreferences applied = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
            for (int i = 0; i < 100 && !applied.contains("legacy_config"); i++) {
                Thread.sleep(50);
            }
            assertEquals(config.toString(), applied.getString("legacy_config", null));
            assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable instanceof ClassNotFoundException));
        } finally {
            store.removeSetting("legacy_config");
        }
    }
}
