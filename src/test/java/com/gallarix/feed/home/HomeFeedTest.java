package com.gallarix.feed.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttnet.c.c;
import com.gallarix.backend.FeedData;
import com.gallarix.backend.LocalBackend;
import com.gallarix.base.cache.KaiyanCacheManager;
import com.gallarix.feed.R;
import com.gallarix.feed.data.wrapper.CellWrapper;
import com.gallarix.feed.home.channel.ChannelAdapter;
import com.gallarix.feed.main.FeedMainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home tab lists the channels and their cards that the backend serves; a level filter change reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (CellWrapper wrapper : ((ChannelAdapter) list.getAdapter()).getData()) {
            if (wrapper.getItemType() == 1) {
                titles.add(wrapper.getCell().itemCell.itemInfo.itemMeta.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void homeListsTheChannelCardsAndTheLevelFilterReloadsThem() throws Exception {
        FeedData feed = LocalBackend.start().store().feed();
        feed.addItem(1, "Ordering coffee", 3, "Could I get a large coffee?", "我能要一杯大杯咖啡吗？", "large", "日常");
        // the recommended channel's videos, the other tests' of this run included, in the backend's order
        List<String> served = new ArrayList<>();
        feed.items(1, 0).forEach(item -> served.add(item.title));
        // the list cached by another test's start would answer first, without the new item
        KaiyanCacheManager.getInstance().getDiskCacheManager().removeAll();

        FeedMainActivity main = Robolectric.buildActivity(FeedMainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.channel_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.channel_recycler_view)).getAdapter().getItemCount() > 0);
        RecyclerView channel = main.findViewById(R.id.channel_recycler_view);
        assertEquals(served, titles(channel));
        // the channel tabs are the backend's channels
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab_layout)).getChildAt(0);
        TextView firstTab = (TextView) tabs.getChildAt(0);
        assertEquals("推荐", firstTab.getText().toString());
        // the card shows the item's title
        channel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        channel.layout(0, 0, 480, 4000);
        assertEquals("Morning routine", ((TextView) channel.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        // the level filter: B1 (3) keeps only the B1 video
        HomeHeaderView header = main.findViewById(R.id.home_header);
        header.initLevelViews();
        header.onLevelClick(3);
        await(() -> titles(channel).size() == 1);
        assertEquals(List.of("Ordering coffee"), titles(channel));
        // no video of C2 (6): the list says it is empty
        header.onLevelClick(6);
        await(() -> titles(channel).isEmpty());
        View status = ((View) channel.getParent().getParent()).findViewById(R.id.channel_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("呀，什么也没找到", ((TextView) status.findViewById(R.id.exception_text)).getText().toString());
        header.onLevelClick(0);
        await(() -> titles(channel).equals(served));
    }

    @Test
    public void withTheBackendDownANewStartShowsTheCachedChannelsAndFeed() throws Exception {
        LocalBackend backend = LocalBackend.start();
        // the first start shows the network's list, not one that another test's start cached
        KaiyanCacheManager.getInstance().getDiskCacheManager().removeAll();
        FeedMainActivity first = Robolectric.buildActivity(FeedMainActivity.class).setup().get();
        await(() -> first.findViewById(R.id.channel_recycler_view) != null
                && ((RecyclerView) first.findViewById(R.id.channel_recycler_view)).getAdapter().getItemCount() > 0);
        List<String> shown = titles(first.findViewById(R.id.channel_recycler_view));

        System.setProperty(c.REDIRECT, "http://127.0.0.1:1");
        try {
            FeedMainActivity main = Robolectric.buildActivity(FeedMainActivity.class).setup().get();
            await(() -> main.findViewById(R.id.channel_recycler_view) != null
                    && ((RecyclerView) main.findViewById(R.id.channel_recycler_view)).getAdapter().getItemCount() > 0);
            assertEquals(shown, titles(main.findViewById(R.id.channel_recycler_view)));
            assertEquals(View.GONE, main.findViewById(R.id.home_status).getVisibility());
        } finally {
            System.setProperty(c.REDIRECT, backend.url());
        }
    }

    /** The user drags the list from one height to another in steps of `step` px, 10 ms apart. */
    private static void drag(FeedMainActivity main, int from, int to, int step) {
        int[] at = new int[2];
        main.findViewById(R.id.channel_recycler_view).getLocationInWindow(at);
        View window = main.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        long time = down;
        window.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + from, 0));
        for (int y = from; y != to; ) {
            y = from < to ? Math.min(to, y + step) : Math.max(to, y - step);
            time += 10;
            window.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, at[0] + 20, at[1] + y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, time + 500, MotionEvent.ACTION_UP, at[0] + 20, at[1] + to, 0));
    }

    @Test
    public void scrollingTheListUpFadesTheSearchBarAndASlowDragDownBringsItBackBeforeThePullRefreshes() throws Exception {
        LocalBackend.start();
        ActivityController<FeedMainActivity> screen = Robolectric.buildActivity(FeedMainActivity.class).setup();
        FeedMainActivity main = screen.get();
        await(() -> main.findViewById(R.id.channel_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.channel_recycler_view)).getChildCount() > 0);
        View search = main.findViewById(R.id.search_toolbar);
        View toolbar = main.findViewById(R.id.tab_header_toolbar);
        View tabs = main.findViewById(R.id.sliding_tab_layout);
        assertEquals(toolbar.getHeight(), tabs.getY(), 0.5f);

        drag(main, 200, 100, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, search.getVisibility());
        assertEquals(0f, search.getAlpha(), 0f);
        // the tabs lie on the search bar's line, centred on it
        assertEquals(toolbar.getY() + (toolbar.getHeight() - tabs.getHeight()) / 2, tabs.getY(), 0.5f);

        // a slow drag down: the header comes back, no refresh yet (a pull's header scrolls on the device's clock, so
        // the looper is not idled from here)
        PtrFrameLayout refresh = main.findViewById(R.id.channel_refresh_layout);
        drag(main, 50, 350, 4);
        assertEquals(0, main.findViewById(R.id.home_app_bar).getTop());
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(1f, search.getAlpha(), 0f);
        assertFalse(refresh.isRefreshing());
        // with the header shown, the pull refreshes 
        drag(main, 50, 350, 10);
        assertTrue(refresh.isRefreshing());
        // closed, so its list leaves the level observers and its refresh header stops
        screen.pause().stop().destroy();
    }

    @Test
    public void aFailedChannelRequestOffersARetry() throws Exception {
        LocalBackend backend = LocalBackend.start();
        // no channel list that the other tests' starts left in the disk cache
        KaiyanCacheManager.getInstance().getDiskCacheManager().removeAll();
        System.setProperty(c.REDIRECT, "http://127.0.0.1:1");
        FeedMainActivity main = Robolectric.buildActivity(FeedMainActivity.class).setup().get();
        View status = main.findViewById(R.id.home_status);
        View retry = status.findViewById(R.id.retry_btn);
        await(() -> retry.getVisibility() == View.VISIBLE);

        System.setProperty(c.REDIRECT, backend.url());
        retry.performClick();
        await(() -> status.getVisibility() == View.GONE && main.findViewById(R.id.channel_recycler_view) != null);
    }
}
