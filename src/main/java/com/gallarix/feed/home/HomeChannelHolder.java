package com.gallarix.feed.home;

/** The channel tab the home feed shows (its index), kept while the app runs. */
public class HomeChannelHolder {
    private static int channelId;

    public static int getChannelId() {
        return channelId;
    }

    public static void setChannelId(int channelId) {
        HomeChannelHolder.channelId = channelId;
    }
}
