/*
 * Abstract Room database subclass that declares no members of its own.
 */
package com.gallarix.feed.db;

import android.arch.persistence.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
}
