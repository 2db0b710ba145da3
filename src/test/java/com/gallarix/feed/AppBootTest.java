package com.gallarix.feed;

import static org.junit.Assert.assertTrue;

import com.bytedance.frameworks.cache.WeakListRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.gallarix.base.settings.FeatureSettings;
import com.gallarix.base.settings.SettingsInterface;
import com.gallarix.framework.app.LauncherApplicationAgent;
import com.gallarix.framework.impression.IImpressionDBHelperService;
import com.gallarix.framework.impression.ImpressionDBHelperServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app starts from the manifest and boots through the feed agents to "boot finished". */
@RunWith(RobolectricTestRunner.class)
public class AppBootTest {

    @Test
    public void bootRunsTheFeedAgentAndItsServiceLoader() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        app.addBootListener((observable, arg) -> booted.countDown());
        assertTrue("boot finished", app.bootFinish() || booted.await(20, TimeUnit.SECONDS));

        // OpenVideoApplicationAgent.init set up Fresco and registered the settings holders
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(WeakListRegistry.getAll(SettingsInterface.class).contains(FeatureSettings.INSTANCE));
        // OpenVideoServiceLoaderImpl registered the impression store, which the framework creates on first use
        Object service = LauncherApplicationAgent.getFrameworkContext()
                .findServiceByInterface(IImpressionDBHelperService.class.getName());
        assertTrue(service instanceof ImpressionDBHelperServiceImpl);
    }
}
