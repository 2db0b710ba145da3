/*
 * Declares the Room database that holds the feedback table and hands out one lazily built
 * process-wide instance. The instance is opened on the file "feed.db" using the application
 * context from LauncherApplicationAgent.
 */
package com.gallarix.feed.db.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.gallarix.feed.entities.FeedbackInfo;
import com.gallarix.framework.app.LauncherApplicationAgent;

@Database(entities={FeedbackInfo.class},version=1)
public abstract class FeedBackDataBase extends RoomDatabase{

    public abstract FeedbackDao feedbackDao();

    private static volatile FeedBackDataBase instance;
    // Double-checked locking: the volatile field lets callers skip the lock once it is set, and
    // the second null check inside the lock stops two racing threads from each building a
    // database.
    public static FeedBackDataBase getInstance() {
        if (instance == null) {
            synchronized (FeedBackDataBase.class) {
                if (instance == null)
                    instance = buildDatabase(LauncherApplicationAgent.getApplicationContext());
            }
        }
        return instance;
    }

    private static FeedBackDataBase buildDatabase(Context context) {
        return Room.databaseBuilder(context, FeedBackDataBase.class, "feed.db").build();
    }
}
