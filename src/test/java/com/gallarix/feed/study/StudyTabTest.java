package com.gallarix.feed.study;

import static com.gallarix.feed.home.HomeFeedTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarix.backend.FeedData;
import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.Store;
import com.gallarix.feed.R;
import com.gallarix.feed.customviews.BottomNavigationViewEx;
import com.gallarix.feed.main.FeedMainActivity;
import com.gallarix.feed.study.data.HomeworkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study tab shows the videos studied and their practice, and opens the practice and the history screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    @Test
    public void studyTabShowsTheStudyDataAndOpensPractice() throws Exception {
        Store store = LocalBackend.start().store();
        FeedData.Item item = store.feed().addItem(2, "Rainy days", 2, "It is raining again today.", "今天又下雨了。", "raining", "日常");
        store.logStudy(0, item.groupId, 0, 90);

        FeedMainActivity main = Robolectric.buildActivity(FeedMainActivity.class).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_view)).setSelectedPosition(1);
        LinearLayout history = main.findViewById(R.id.study_history_list);
        await(() -> history.getChildCount() > 0 && main.findViewById(R.id.study_practise_button).isEnabled());
        assertEquals("Rainy days", ((TextView) history.getChildAt(0)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.study_today_tips)).getText().length() > 0);

        main.findViewById(R.id.study_practise_button).performClick();
        Intent practise = shadowOf(main).getNextStartedActivity();
        assertEquals("com.gallarix.feed.study.PractiseActivity", practise.getComponent().getClassName());
        HomeworkEntity first = ((HomeworkEntity[]) practise.getSerializableExtra("param_homeWork"))[0];
        assertEquals(item.groupId, first.groupId);
        assertEquals("raining", first.source.substring(first.startIndex, first.endIndex));

        main.findViewById(R.id.study_history_more).performClick();
        assertEquals("com.gallarix.feed.study.KnowledgePointActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
