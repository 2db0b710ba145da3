package com.gallarix.feed.home.tab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallarix.base.cache.NetCacheConstants;
import com.gallarix.base.cache.NetCacheManager;
import com.gallarix.base.network.ApiFactory;
import com.gallarix.base.network.NetworkUtils;
import com.gallarix.base.widget.ExceptionView;
import com.gallarix.feed.R;
import com.gallarix.feed.data.cache.FeedDataStore;
import com.gallarix.feed.data.wrapper.CellWrapper;
import com.gallarix.feed.home.channel.ChannelAdapter;
import com.gallarix.feed.home.channel.ChannelCallback;
import com.gallarix.feed.model.nano.Cell;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * One channel of the home feed: its cells for the stored level, loaded from the feed API on
 * creation, on pull to refresh and whenever the level filter changes.
 */
public class TabFragment extends Fragment implements ChannelCallback {
    private static final String ARG_CHANNEL_ID = "channel_id";
    private static final int PAGE_SIZE = 20;
    /** The source type of the home channels' clicks. */
    private static final int SOURCE_TYPE_CHANNEL = 1;

    private PtrFrameLayout refreshLayout;
    private ExceptionView statusView;
    private ChannelAdapter adapter;
    private boolean hasMore = true;
    private boolean loaded;
    private final Observer levelObserver = (observable, level) -> load();

    public static TabFragment newInstance(long channelId) {
        Bundle args = new Bundle();
        args.putLong(ARG_CHANNEL_ID, channelId);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Long getChannelId() {
        return getArguments() == null ? 0L : getArguments().getLong(ARG_CHANNEL_ID);
    }

    @Override
    public Boolean getHasMore() {
        return hasMore;
    }

    @Override
    public Integer getSourceType() {
        return SOURCE_TYPE_CHANNEL;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_channel_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.channel_refresh_layout);
        statusView = view.findViewById(R.id.channel_status);
        RecyclerView recyclerView = view.findViewById(R.id.channel_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChannelAdapter(new ArrayList<>(), null, null);
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // a drag down brings the home header back first; the pull refreshes once it is fully shown
                return getActivity().findViewById(R.id.home_app_bar).getTop() == 0
                        && super.checkCanDoRefresh(frame, content, header);
            }
        });
        FeedDataStore.addLevelObserver(levelObserver);
        load();
    }

    @Override
    public void onDestroyView() {
        FeedDataStore.deleteLevelObserver(levelObserver);
        super.onDestroyView();
    }

    /** The channel's tab was selected: a list that never loaded tries again. */
    public void selectTab(int index) {
        if (!loaded && adapter != null) {
            load();
        }
    }

    /** A failed load: no network, or the server's error; either offers to retry. */
    public static void showLoadError(Context context, ExceptionView view, Runnable retry) {
        Handler.Callback callback = message -> {
            retry.run();
            return true;
        };
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showServiceError(callback);
        } else {
            view.showNoNet(callback);
        }
    }

    /** Loads the channel's first page anew. */
    public void load() {
        long channelId = getChannelId();
        if (adapter.getData().isEmpty()) {
            statusView.showLoading();
        }
        int levelId = FeedDataStore.getLevelId();
        // the list cached last for the channel and level answers first, then the network's
        NetCacheManager.INSTANCE.requestWithCacheFirstAndNet(NetCacheConstants.HOME_FEED_LIST, channelId + "_" + levelId,
                ApiFactory.INSTANCE.getFeedApi().feedList(channelId, levelId, PAGE_SIZE),
                (result, success, isCache, error, isFirstLoading) -> {
                    if (!isAdded() || adapter == null) {
                        return;
                    }
                    refreshLayout.refreshComplete();
                    if (!success || result == null || result.getErrNo() != 0) {
                        if (adapter.getData().isEmpty()) {
                            showLoadError(getContext(), statusView, this::load);
                        }
                        return;
                    }
                    loaded = true;
                    long now = System.currentTimeMillis();
                    List<CellWrapper> cells = new ArrayList<>();
                    FeedDataStore.CacheManager.clearChannel(channelId);
                    for (Cell cell : result.cellList) {
                        CellWrapper wrapper = new CellWrapper(cell, now);
                        FeedDataStore.CacheManager.cacheCell(wrapper, channelId, false);
                        cells.add(wrapper);
                    }
                    hasMore = cells.size() >= PAGE_SIZE;
                    adapter.setNewData(cells);
                    if (cells.isEmpty()) {
                        statusView.showEmpty();
                    } else {
                        statusView.hide();
                    }
                }, true);
    }
}
