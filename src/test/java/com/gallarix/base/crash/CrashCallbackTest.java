package com.gallarix.base.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallarix.feed.MainApplication;
import com.gallarix.framework.app.FrameworkContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * In the booted app an uncaught exception on a worker thread reaches the app's Java crash callbacks with its stack,
 * then the handler that was there before the app's (on a device the system's, which ends the process; here the test's).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCallbackTest {

    @Test
    public void uncaughtWorkerExceptionReachesJavaCrashCallback() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        app.addBootListener((observable, arg) -> booted.countDown());
        assertTrue("boot finished", app.bootFinish() || booted.await(20, TimeUnit.SECONDS));
        List<String> crashes = Collections.synchronizedList(new ArrayList<>());
        CrashCallbackManager.getInstance().addCrashCallback(CrashCallBackConstants.CrashType.JAVA_CRASH, crashes::add);

        // the framework context hands on to the handler it found when the app started: there, the system's
        Field origin = FrameworkContextImpl.class.getDeclaredField("sOriginHandler");
        origin.setAccessible(true);
        Object appStartHandler = origin.get(null);
        List<Object> system = Collections.synchronizedList(new ArrayList<>());
        origin.set(null, (Thread.UncaughtExceptionHandler) (thread, throwable) -> system.add(crashes.size() + " " + throwable.getMessage()));
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker failed");
            }, "crash-test-worker");
            worker.start();
            worker.join();
        } finally {
            origin.set(null, appStartHandler);
        }
        assertEquals(1, crashes.size());
        assertTrue(crashes.get(0), crashes.get(0).startsWith("java.lang.IllegalStateException: worker failed"));
        assertEquals(Collections.singletonList("1 worker failed"), system);
    }
}
