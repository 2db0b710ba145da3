package com.gallarix.feed.base.core.manager;

import android.content.Context;

/**
 * Holds the application context for the feed's base parts; set once at boot.
 */
public class FeedBaseManager {
    private Context mContext;

    public static FeedBaseManager getInstance() {
        return ManagerCreator.sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private static class ManagerCreator {
        private static FeedBaseManager sInstance = new FeedBaseManager();
    }
}
