package com.gallarix.feed.study;

import static com.gallarix.feed.home.HomeFeedTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallarix.backend.FeedData;
import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.Store;
import com.gallarix.feed.R;
import com.gallarix.feed.customviews.BottomNavigationViewEx;
import com.gallarix.feed.main.FeedMainActivity;
import com.gallarix.feed.study.view.FinishDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The practice opened from the study tab: each question answered and sent, the last one ends in the finish dialog. */
@RunWith(RobolectricTestRunner.class)
public class PractiseTest {

    @Test
    public void questionsLeadToTheFinishDialogAndAskForARefresh() throws Exception {
        Store store = LocalBackend.start().store();
        FeedData.Item item = store.feed().addItem(2, "Rainy days", 2, "It is raining again today.", "今天又下雨了。", "raining", "日常");
        store.logStudy(0, item.groupId, 0, 90);
        FeedMainActivity main = Robolectric.buildActivity(FeedMainActivity.class).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_view)).setSelectedPosition(1);
        await(() -> main.findViewById(R.id.study_practise_button).isEnabled());
        main.findViewById(R.id.study_practise_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        PractiseActivity practise = Robolectric.buildActivity(PractiseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the newest video studied comes first: its sentence with the word left out
        assertEquals("It is ____ again today.", ((TextView) practise.findViewById(R.id.practise_sentence_tv)).getText().toString());
        FinishDialog dialog;
        int studied = intent.getIntExtra("param_studied_count", 0);
        while ((dialog = (FinishDialog) practise.getSupportFragmentManager().findFragmentByTag(FinishDialog.TAG)) == null) {
            ((ViewGroup) practise.findViewById(R.id.practise_options_layout)).getChildAt(0).performClick();
            if (((TextView) practise.findViewById(R.id.practise_result_tv)).getText().toString().equals(practise.getString(R.string.practise_right))) {
                studied++;
            }
            practise.findViewById(R.id.practise_next_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(() -> store.feed().answers().containsKey(item.groupId));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(practise.getString(R.string.practise_finish_count, "" + studied),
                ((TextView) dialog.getView().findViewById(R.id.finish_count_tv)).getText().toString());
        dialog.getView().findViewById(R.id.finish_exit_btn).performClick();
        assertTrue(practise.isFinishing());
        assertTrue(shadowOf(practise).getResultIntent().getBooleanExtra("need_refresh_homework", false));
    }
}
