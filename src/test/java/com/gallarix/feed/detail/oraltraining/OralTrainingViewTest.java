package com.gallarix.feed.detail.oraltraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.gallarix.feed.home.HomeFeedTest.await;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gallarix.backend.LocalBackend;
import com.gallarix.base.oral.OralResultRepository;
import com.gallarix.feed.R;
import com.gallarix.feed.detail.DetailPagerActivity;
import com.gallarix.feed.schema.SchemaRouter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detail page's speaking practice shows the sentence's saved score with its words coloured; recording without a
 * licensed engine is refused. */
@RunWith(RobolectricTestRunner.class)
public class OralTrainingViewTest {

    @Test
    public void showsSavedScoreAndRefusesRecordingWithoutEngine() throws Exception {
        LocalBackend.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OralResultRepository.getInstance().save(host, "vid-g1", "90", "80", "70", "",
                new JSONArray("[{\"char\":\"wake\",\"score\":95},{\"char\":\"early\",\"score\":30}]"), "/tmp/g1.wav");
        SchemaRouter.open(host, "//detail?group_id=g1");
        DetailPagerActivity detail = Robolectric.buildActivity(DetailPagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(R.id.detail_oral_training_view).isShown());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.test_result_layout).getVisibility());
        assertEquals("流利度 90", ((TextView) detail.findViewById(R.id.test_fluency)).getText().toString());
        Spanned en = (Spanned) ((TextView) detail.findViewById(R.id.detail_main_point_en_textView)).getText();
        assertEquals("I wake up early every day", en.toString());
        assertEquals(2, en.getSpans(0, en.length(), ForegroundColorSpan.class).length);
        assertTrue(detail.findViewById(R.id.play_my_audio_img).isEnabled());

        detail.findViewById(R.id.record_audio_img).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.af_loading_new_text);
        assertEquals(detail.getString(R.string.engine_is_not_available), toast.getText().toString());
    }
}
