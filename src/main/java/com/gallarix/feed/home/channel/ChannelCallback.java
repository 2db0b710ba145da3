package com.gallarix.feed.home.channel;

/** What a channel list tells its adapter: its channel, whether more pages follow, and its source type. */
public interface ChannelCallback {
    Long getChannelId();

    Boolean getHasMore();

    Integer getSourceType();
}
