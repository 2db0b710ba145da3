package com.gallarix.feed.more;

import static com.gallarix.feed.home.HomeFeedTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.Store;
import com.gallarix.base.widget.bubblerpicker.BubbleAdapter;
import com.gallarix.feed.R;
import com.gallarix.feed.main.FeedMainActivity;
import com.gallarix.feed.more.bubble.BubblePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The bubble picker entered from the main screen shows the backend's profiles, saves those tapped, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BubblePickerTest {

    @Test
    public void picksAreSavedAndTheMainScreenFollows() throws Exception {
        Store store = LocalBackend.start().store();
        store.feed().pickProfiles(new int[]{2});
        BubblePickerActivity picker = Robolectric.buildActivity(BubblePickerActivity.class,
                new Intent().putExtra("enter_from", "//main")).setup().get();
        Field field = BubblePickerActivity.class.getDeclaredField("bubbleAdapter");
        field.setAccessible(true);
        BubbleAdapter bubbles = (BubbleAdapter) field.get(picker);
        await(() -> bubbles.getSelectedIds().length == 1);

        // a tap on the first bubble (rows of three over the view's width)
        bubbles.updateSize(480, 800);
        picker.findViewById(R.id.float_bubble_view).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 80, 80, 0));
        picker.findViewById(R.id.bubble_save).performClick();
        await(() -> store.feed().pickedProfiles().equals(Set.of(1, 2)));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS);
            return picker.isFinishing();
        });
        assertEquals(FeedMainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
