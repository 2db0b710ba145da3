package com.gallarix.feed;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that the first commit's R.java files give name the same resources in the table the app runs with. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void committedIdsNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(res.getString(R.string.app_name), res.getString(com.gallarix.base.R.string.app_name));
        assertEquals("just_now", res.getResourceEntryName(com.valneren.flutter.defaultnetwork.R.string.just_now));
        assertEquals("network_ttnet_inner_debug_activity",
                res.getResourceEntryName(com.valneren.flutter.defaultnetwork.R.layout.network_ttnet_inner_debug_activity));
        assertEquals("x86_support", res.getResourceEntryName(com.valneren.flutter.defaultnetwork.R.id.x86_support));
    }
}
