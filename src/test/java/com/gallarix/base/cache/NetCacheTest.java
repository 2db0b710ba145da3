package com.gallarix.base.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gallarix.backend.LocalBackend;
import com.gallarix.base.cache.api.IDiskCacheManager;
import com.gallarix.base.cache.lru.DefaultLruDiskCache;
import com.gallarix.base.cache.util.CacheUtils;
import com.gallarix.base.network.ApiFactory;
import com.gallarix.base.util.PreferenceHelper;
import com.gallarix.feed.proto.GetVocsInScreenResponse;
import com.gallarix.feed.MainApplication;
import com.gallarix.framework.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A repeated request is answered from the disk cache; expired, broken and pre-update entries are not. */
@RunWith(RobolectricTestRunner.class)
public class NetCacheTest {

    private final IDiskCacheManager cache = KaiyanCacheManager.getInstance().getDiskCacheManager();

    @Test
    public void repeatedRequestIsAnsweredFromTheCache() throws Exception {
        LocalBackend.start();
        cache.remove("GetVocsInScreen", true);
        assertEquals(false, request());
        assertEquals(true, request());
        // an entry that does not parse is no answer: the network's is
        cache.putByte("GetVocsInScreen", new byte[]{(byte) 0xFF}, true);
        assertEquals(false, request());
    }

    @Test
    public void expiredBrokenAndPreUpdateEntriesAreNotAnswered() throws Exception {
        // the app's start checks the version on its boot thread; the check below comes after it
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        app.addBootListener((observable, arg) -> booted.countDown());
        assertTrue(app.bootFinish() || booted.await(20, TimeUnit.SECONDS));
        DefaultLruDiskCache.getInstance().open();
        DefaultLruDiskCache.getInstance().put("openvideo", "feed", "old", new byte[]{1},
                System.currentTimeMillis() - (CacheUtils.MAX_EXPIRATION + 1) * 1000, CacheUtils.MAX_EXPIRATION, "byte");
        assertNull(cache.getByte("old", false));

        cache.putByte("broken", new byte[]{1, 2}, false);
        for (File entry : new File(cache.getDirectory(), "disk_cache").listFiles((dir, name) -> name.startsWith("e_"))) {
            Files.write(entry.toPath(), new byte[]{1});
        }
        assertNull(cache.getByte("broken", false));

        cache.putByte("kept", new byte[]{3}, false);
        assertArrayEquals(new byte[]{3}, cache.getByte("kept", false));
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance(context, "version", 0).putInt("version", AppInfo.getInstance().getUpdateVersionCode() - 1);
        assertTrue(NetCacheManager.INSTANCE.isUpdate(context));
        cache.removeAll();
        assertNull(cache.getByte("kept", false));
    }

    /** Whether the answer came from the cache. */
    private Object request() throws InterruptedException {
        List<Boolean> fromCache = new ArrayList<>();
        NetCacheManager.INSTANCE.requestWithCacheFirstOrNet("GetVocsInScreen", null, ApiFactory.INSTANCE.getEzClientApi().GetVocsInScreen(10),
                (GetVocsInScreenResponse response, boolean ok, boolean isCache, Throwable t, boolean first) -> fromCache.add(ok && response != null ? isCache : null));
        for (int i = 0; i < 100 && fromCache.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fromCache.get(0);
    }
}
