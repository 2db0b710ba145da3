package com.gallarix.feed.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CommonActivity hands its set-up (with the extras) and the back key to its presenter. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    public static class KeepsBack extends CommonActivity {
        @Override
        protected CommonPresenter createCommonPresenter(Context context) {
            return new CommonPresenter(context) {
                @Override
                public void initViews(Activity activity, Bundle extras) {
                    activity.setTitle(extras.getString("title"));
                }

                @Override
                public boolean onBackPressed() {
                    return true;
                }
            };
        }
    }

    @Test
    public void thePresenterSetsUpTheScreenAndMayKeepTheBackKey() {
        KeepsBack kept = Robolectric.buildActivity(KeepsBack.class, new Intent().putExtra("title", "T")).setup().get();
        assertEquals("T", kept.getTitle().toString());
        kept.onBackPressed();
        assertFalse(kept.isFinishing());

        CommonActivity plain = Robolectric.buildActivity(CommonActivity.class).setup().get();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }
}
