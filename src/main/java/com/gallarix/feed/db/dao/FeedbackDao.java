package com.gallarix.feed.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.gallarix.feed.entities.FeedbackInfo;

import java.util.List;

/**
 * The feedback messages kept on the device; a message read again replaces the row of its id.
 */
@Dao
public interface FeedbackDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FeedbackInfo> infos);

    @Query("SELECT * FROM feedback ORDER BY id")
    List<FeedbackInfo> getAll();
}
