package com.gallarix.feed.detail;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.frameworks.base.mvp.MvpView;
import com.gallarix.base.network.ApiFactory;
import com.gallarix.base.network.ProtoRequester;
import com.gallarix.feed.data.parcelable.FeedGroupParcelable;
import com.gallarix.feed.data.wrapper.HomeFeedGroupWrapper;
import com.gallarix.feed.model.nano.ItemShare;
import com.gallarix.feed.model.nano.ReqOfItemDetail;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail pager's videos: the one opened (group_id of the extras or of the URL), and those after it in the feed
 * group list it was opened from. Each is shown in a DetailFragment once its detail has loaded; moving on slides the next in.
 */
public class DetailPagerPresenter extends MvpPresenter<MvpView> {
    public boolean showTag = true;
    private final List<FeedGroupParcelable> groups = new ArrayList<>();
    private final List<DetailItem> items = new ArrayList<>();
    private int position;
    private boolean loadedMore;
    private long channelId;
    private String logExtra;
    private int containerId;
    private int[] anims;
    private FragmentManager fragmentManager;

    public DetailPagerPresenter(Context context) {
        super(context);
    }

    /** The screen's extras and URL: the videos and where the pager starts. */
    private void readIntent() {
        Bundle extras = ((Activity) getContext()).getIntent().getExtras();
        Bundle args = extras == null ? new Bundle() : extras;
        Uri data = ((Activity) getContext()).getIntent().getData();
        String groupId = args.getString("group_id", data == null ? null : data.getQueryParameter("group_id"));
        channelId = args.getLong("channel_id");
        HomeFeedGroupWrapper wrapper = args.getParcelable("feed_detail_group_list");
        if (wrapper != null) {
            groups.addAll(wrapper.getGroupList());
            position = Math.max(0, Math.min(wrapper.getBeginPosition(), groups.size() - 1));
        }
        if (groups.isEmpty() || !groups.get(position).getGroupId().equals(groupId)) {
            groups.clear();
            groups.add(new FeedGroupParcelable(groupId, (com.gallarix.feed.model.nano.Subtitle) null, data == null ? "" : data.toString()));
            position = 0;
        }
        try {
            logExtra = new JSONObject().put("channel_id", channelId).put("enter_from", args.getInt("feed_detail_enter_from")).toString();
        } catch (JSONException e) {
            logExtra = null;
        }
        for (FeedGroupParcelable group : groups) {
            items.add(new DetailItem(group.getGroupId(), logExtra));
        }
    }

    public void initFragments(int containerId, int inHeader, int outHeader, int inFooter, int outFooter, FragmentManager manager) {
        this.containerId = containerId;
        this.anims = new int[]{inHeader, outHeader, inFooter, outFooter};
        this.fragmentManager = manager;
        readIntent();
        show(false);
    }

    private void show(boolean animate) {
        DetailItem item = getCurrentItem();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(anims[2], anims[1], anims[0], anims[3]);
        }
        transaction.replace(containerId, DetailFragment.newInstance(position)).commitAllowingStateLoss();
        if (item.detail == null) {
            load(item, () -> {
                DetailFragment fragment = (DetailFragment) fragmentManager.findFragmentById(containerId);
                if (fragment != null) {
                    fragment.bind();
                }
            });
        }
    }

    /** Loads the item's detail; then done runs (on success and failure alike: the fragment shows which). */
    void load(DetailItem item, Runnable done) {
        ProtoRequester.INSTANCE.enqueue(ApiFactory.INSTANCE.getFeedApi().itemDetail(new ReqOfItemDetail().setGroupId(item.getGroupId())),
                (result, success, error) -> {
                    item.failed = !(success && result != null && result.getErrNo() == 0 && result.itemDetail != null);
                    if (!item.failed) {
                        item.detail = result.itemDetail;
                        item.share = result.itemShare;
                    }
                    if (done != null) {
                        done.run();
                    }
                });
    }

    DetailItem itemAt(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public long getChannelId() {
        return channelId;
    }

    public int getCurrentPosition() {
        return position;
    }

    public boolean hasLoadedMore() {
        return loadedMore;
    }

    public ItemShare getItemShare() {
        return getCurrentItem().share;
    }

    public FeedGroupParcelable getFeedGroup() {
        return groups.get(position);
    }

    /** Loads the next video's detail ahead of the move. */
    public void prepareLoadMore() {
        DetailItem next = itemAt(position + 1);
        if (next != null && next.detail == null) {
            load(next, null);
        }
    }

    /** Whether a video follows in the group list. */
    public boolean hasMoreItems() {
        return position + 1 < items.size();
    }

    public void loadMore() {
        if (hasMoreItems()) {
            position++;
            loadedMore = true;
            show(true);
        }
    }

    public DetailItem getCurrentItem() {
        return items.get(position);
    }

    /** Lets go of the details loaded ahead or left behind; the current one stays. */
    public void release() {
        for (DetailItem item : items) {
            if (item != getCurrentItem()) {
                item.detail = null;
            }
        }
    }

    public void destroy() {
        items.clear();
    }
}
