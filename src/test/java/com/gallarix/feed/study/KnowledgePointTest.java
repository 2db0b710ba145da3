package com.gallarix.feed.study;

import static com.gallarix.feed.home.HomeFeedTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallarix.backend.FeedData;
import com.bytedance.ttnet.c.c;
import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.Store;
import com.gallarix.feed.R;
import com.gallarix.feed.study.adapter.StudyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The study history loads page after page until no more, newest first; a row's tap plays its sentence; a failed load offers a retry; no history shows the empty page. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePointTest {

    @Test
    public void historyLoadsAllPagesAndPlaysAnItem() throws Exception {
        Store store = LocalBackend.start().store();
        FeedData.Item last = null;
        for (int i = 0; i < 12; i++) {
            last = store.feed().addItem(1, "Video " + i, 1, "Say word" + i + " now.", "说", "word" + i, "日常");
            store.logStudy(0, last.groupId, 0, 90);
        }
        ActivityController<KnowledgePointActivity> screen = Robolectric.buildActivity(KnowledgePointActivity.class).setup();
        KnowledgePointActivity history = screen.get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        StudyAdapter adapter = (StudyAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() == 10);
        list.scrollToPosition(9); // pulled to the end of the first page: the next one
        await(() -> adapter.getItemCount() >= 12 && ((TextView) history.findViewById(R.id.loading_footer)).getText()
                .toString().equals(history.getString(R.string.knowledge_no_more)));
        assertEquals("Video 11", adapter.getItem(0).cell.itemInfo.itemMeta.getTitle());
        assertEquals(last.groupId, adapter.getItem(0).cell.itemInfo.itemMeta.getGroupId());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.knowledge_play_btn).performClick();
        assertTrue(adapter.getItem(0).playing);
        // leaving the screen stops the sentence: its sound, still on its way, is not opened in a later test
        screen.pause().stop().destroy();
        assertFalse(adapter.getItem(0).playing);
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        LocalBackend backend = LocalBackend.start();
        System.setProperty(c.REDIRECT, "http://127.0.0.1:1");
        KnowledgePointActivity history = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        View status = history.findViewById(R.id.loading);
        View retry = status.findViewById(R.id.retry_btn);
        await(() -> retry.getVisibility() == View.VISIBLE);

        System.setProperty(c.REDIRECT, backend.url());
        retry.performClick();
        await(() -> status.getVisibility() == View.GONE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noHistoryShowsTheEmptyPage() throws Exception {
        // the backend runs once for all tests: the studies other tests logged are set aside meanwhile
        Field field = Store.class.getDeclaredField("studyLog");
        field.setAccessible(true);
        List<Object> log = (List<Object>) field.get(LocalBackend.start().store());
        List<Object> logged = new ArrayList<>(log);
        log.clear();
        try {
            KnowledgePointActivity history = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
            TextView text = history.findViewById(R.id.loading).findViewById(R.id.exception_text);
            await(() -> "呀，什么也没找到".equals(text.getText().toString()));
            assertEquals(View.GONE, history.findViewById(R.id.loading).findViewById(R.id.retry_btn).getVisibility());
        } finally {
            log.addAll(logged);
        }
    }
}
