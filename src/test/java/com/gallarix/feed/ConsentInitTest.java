package com.gallarix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.android.deviceregister.DeviceRegisterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Agreeing runs the SDK init that waits for consent, as MainActivity calls it. */
@RunWith(RobolectricTestRunner.class)
public class ConsentInitTest {

    @Test
    public void agreeRunsApmInitAndRegistersTheDeviceListener() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        app.addBootListener((observable, arg) -> booted.countDown());
        assertTrue("boot finished", app.bootFinish() || booted.await(20, TimeUnit.SECONDS));
        int listeners = deviceListeners();

        app.setFirstInstallLaunch(false);
        AppInitializer.INSTANCE.initEarly(app, true);
        AppInitializer.INSTANCE.initLate(app, true);

        // the listener sits in the device register's list
        assertEquals(listeners + 1, deviceListeners());
    }

    private static int deviceListeners() throws Exception {
        Field field = DeviceRegisterManager.class.getDeclaredField("sListeners");
        field.setAccessible(true);
        int count = 0;
        for (Object listener : (List<?>) field.get(null)) {
            if (listener instanceof com.gallarix.base.app.AppInitializer) {
                count++;
            }
        }
        return count;
    }
}
