package com.gallarix.feed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.gallarix.feed.MainApplication;
import com.gallarix.feed.R;
import com.gallarix.feed.customviews.BottomNavigationViewEx;
import com.gallarix.framework.app.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The native splash leads to the main screen after boot; its two tabs, kept when it is recreated; back twice leaves. */
@RunWith(RobolectricTestRunner.class)
public class FeedMainTest {

    @Test
    public void splashOpensTheMainScreenAfterBoot() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        app.addBootListener((observable, arg) -> booted.countDown());
        assertTrue(app.bootFinish() || booted.await(20, TimeUnit.SECONDS));

        Intent launch = new Intent(app, LauncherActivity.class).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedMainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<FeedMainActivity> controller = Robolectric.buildActivity(FeedMainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        BottomNavigationViewEx tabs = controller.get().findViewById(R.id.bottom_navigation_view);
        tabs.setSelectedPosition(1);
        assertEquals(1, pager.getCurrentItem());

        // recreated (as after the process was reclaimed): the study tab again, its fragments reused
        FeedMainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_view)).getSelectedPosition());

        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
