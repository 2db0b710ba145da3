/*
 * One feedback message row, stored by Room in the feedback table, keyed by id, and writable with
 * Java serialization.
 */
package com.gallarix.feed.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "feedback")
public class FeedbackInfo implements Serializable {
    public String uuid;
    public String pub_date;
    public String app_key;
    public String content;
    public String avatar_url;
    public int type;
    @PrimaryKey
    public int id;
    public String image_url;
}
