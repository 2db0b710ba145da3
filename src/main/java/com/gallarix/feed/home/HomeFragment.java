package com.gallarix.feed.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallarix.base.cache.NetCacheConstants;
import com.gallarix.base.cache.NetCacheManager;
import com.gallarix.base.network.ApiFactory;
import com.gallarix.base.widget.ExceptionView;
import com.gallarix.feed.R;
import com.gallarix.feed.home.tab.TabFragment;
import com.gallarix.feed.model.nano.Channel;
import com.gallarix.tablayout.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed tab: the header (search, channel tabs, level filter) over one page per channel
 * that the channel API lists.
 */
public class HomeFragment extends Fragment {

    private HomeHeaderView headerView;
    private ViewPager channelPager;
    private ExceptionView statusView;
    private FragmentTabAdapter adapter;

    public static int getSelectedChannelPosition() {
        return HomeChannelHolder.getChannelId();
    }

    public static void restoreChannelPosition(int position) {
        HomeChannelHolder.setChannelId(position);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = view.findViewById(R.id.home_header);
        channelPager = view.findViewById(R.id.home_channel_pager);
        statusView = view.findViewById(R.id.home_status);
        // the search bar fades as the list scrolls the app bar up (TabLayoutBehavior moves the tabs to its line)
        ((AppBarLayout) view.findViewById(R.id.home_app_bar)).addOnOffsetChangedListener(
                (appBar, offset) -> headerView.updateToolbarAlpha(-offset));
        channelPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                HomeChannelHolder.setChannelId(position);
            }
        });
        loadChannels();
    }

    private void loadChannels() {
        statusView.showLoading();
        // the channels cached last answer first; the network's answer is kept for the next start
        NetCacheManager.INSTANCE.requestWithCacheFirstAndNet(NetCacheConstants.HOME_CHANNEL_LIST, null,
                ApiFactory.INSTANCE.getFeedApi().channelList(), (result, success, isCache, error, isFirstLoading) -> {
            if (!isAdded()) {
                return;
            }
            if (!success || result == null || result.getErrNo() != 0) {
                TabFragment.showLoadError(getContext(), statusView, this::loadChannels);
                return;
            }
            if (result.channelList.length == 0) {
                statusView.showEmpty();
                return;
            }
            statusView.hide();
            List<Fragment> pages = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (Channel channel : result.channelList) {
                pages.add(TabFragment.newInstance(channel.getId()));
                titles.add(channel.getName());
            }
            adapter = new FragmentTabAdapter(getChildFragmentManager(), pages, titles);
            channelPager.setAdapter(adapter);
            headerView.bindTabs(adapter, channelPager);
        }, false);
    }

    /** The feed tab tapped again: the channel shown loads anew. */
    public void onTabReselected(String tabName) {
        if (adapter != null && channelPager.getCurrentItem() < adapter.getCount()) {
            ((TabFragment) adapter.getItem(channelPager.getCurrentItem())).load();
        }
    }
}
