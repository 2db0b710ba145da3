package com.gallarix.feed.detail.oraltraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gallarix.base.oral.OralResultRepository;
import com.gallarix.feed.R;
import com.gallarix.feed.model.nano.Subtitle;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J30: speaking practice shows a saved score with its words coloured; recording without a licensed engine is refused. */
@RunWith(RobolectricTestRunner.class)
public class OralTrainingViewTest {

    @Test
    public void showsSavedScoreAndRefusesRecordingWithoutEngine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OralTrainingView view = new OralTrainingView(activity);
        for (int id : new int[] {R.id.detail_main_point_en_textView, R.id.detail_main_point_cn_textView, R.id.test_fluency,
                R.id.test_accuracy, R.id.test_integrity}) {
            add(view, new TextView(activity), id);
        }
        for (int id : new int[] {R.id.record_audio_img, R.id.play_my_audio_img}) {
            add(view, new ImageView(activity), id);
        }
        add(view, new LottieAnimationView(activity), R.id.origin_audio_img);
        add(view, new View(activity), R.id.test_result_layout);
        view.onFinishInflate();
        OralResultRepository.getInstance().save(activity, "v1", "90", "80", "70", "",
                new JSONArray("[{\"char\":\"good\",\"score\":95},{\"char\":\"morning\",\"score\":30}]"), "/tmp/v1.wav");

        view.setSubtitle(new Subtitle().setVid("v1").setFocusSourceDisplay("Good, morning!").setTarget("早上好"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.test_result_layout).getVisibility());
        assertEquals("流利度 90", ((TextView) view.findViewById(R.id.test_fluency)).getText().toString());
        Spanned en = (Spanned) ((TextView) view.findViewById(R.id.detail_main_point_en_textView)).getText();
        assertEquals("Good morning", en.toString());
        assertEquals(2, en.getSpans(0, en.length(), ForegroundColorSpan.class).length);
        assertTrue(view.findViewById(R.id.play_my_audio_img).isEnabled());

        view.findViewById(R.id.record_audio_img).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.af_loading_new_text);
        assertEquals(activity.getString(R.string.engine_is_not_available), toast.getText().toString());
    }

    private static void add(OralTrainingView parent, View child, int id) {
        child.setId(id);
        parent.addView(child);
    }
}
