package com.gallarix.framework.impression;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A list item's view counts the time it is shown while its page runs; the manager packs it for the impression store. */
@RunWith(RobolectricTestRunner.class)
public class ImpressionViewTest {

    @Test
    public void shownItemIsPackedWithItsVisibleTime() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TTImpressionManager manager = new TTImpressionManager();
        ImpressionConstraintLayout view = new ImpressionConstraintLayout(page);
        manager.bindImpression(new ImpressionGroup() {
            public int getType() { return 1; }
            public String getKey() { return "words"; }
            public JSONObject getExtra() { return null; }
        }, new ImpressionItem() {
            public int getType() { return 1; }
            public String getId() { return "42"; }
            public JSONObject getExtras() { return null; }
            public long getMinDuration() { return 0; }
            public long getMaxDuration() { return 0; }
            public float getViewRatio() { return 0; }
        }, view);
        page.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.sleep(3000);
        manager.pauseImpressions();
        SystemClock.sleep(5000);

        List<ImpressionSaveData> packed = manager.packAndClearImpressions();
        assertEquals("words", packed.get(0).key_name);
        JSONObject shown = packed.get(0).impression_array.getJSONObject(0);
        assertEquals("42", shown.getString("id"));
        assertEquals(3000, shown.getLong("duration"));
    }
}
