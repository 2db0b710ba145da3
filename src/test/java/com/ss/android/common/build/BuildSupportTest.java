package com.ss.android.common.build;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.frameworks.cache.ServiceLocator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** The service loader registers the build flags service; its preinstall channel comes from a preset file. */
@RunWith(RobolectricTestRunner.class)
public class BuildSupportTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void preloadChannelIsReadFromThePresetFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileWriter out = new FileWriter(new File(dir.getRoot(), "channel.properties"))) {
            out.write("meta_umeng_channel=preinstall_x\n");
        }
        JSONObject ext = new JSONObject()
                .put("enalbe_load_channel_from", true)
                .put("preset_channel_file_parent_paths", new JSONArray().put(dir.getRoot().getPath()))
                .put("preset_channel_file_names", new JSONArray().put("channel.properties"));

        IBuildSupport buildSupport = ServiceLocator.get(IBuildSupport.class);
        assertEquals("preinstall_x", buildSupport.getPreloadApkChannel(app, ext));
        // without the preset switch nothing is scanned
        assertEquals("", buildSupport.getPreloadApkChannel(app, new JSONObject()));
    }
}
