/*
 * Holds one lesson audio item (ids, stream address, token, timing, display text and log data) and
 * lets it move between components as a Parcelable, as when PlaybackManager reads it from the
 * "play_item" extra. Identity is key plus lessonId only. Every other field is mutable and ignored
 * by equals and hashCode.
 */
package com.gallarix.feed.base.media

import android.os.Parcel
import android.os.Parcelable

class LessonCellPlayItem(
        val key: String,
        // 课程lesson id
        val lessonId: String) : Parcelable {

    var vid = ""
    var title = ""
    var audioUrl = ""
    var token = ""
    var duration = 0L
    var expireTime = 0L
    var imageUrl = ""
    var description = ""
    var openUrl = ""
    var logExtras = ""
    var playItemType = 1

    /**
     * Reads values in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other; a null string read throws here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!) {
        vid = parcel.readString()!!
        title = parcel.readString()!!
        audioUrl = parcel.readString()!!
        token = parcel.readString()!!
        duration = parcel.readLong()
        expireTime = parcel.readLong()
        imageUrl = parcel.readString()!!
        description = parcel.readString()!!
        openUrl = parcel.readString()!!
        logExtras = parcel.readString()!!
        playItemType = parcel.readInt()
    }

    override fun equals(other: Any?): Boolean {
        // Equality depends upon both the key field and the lessonId
        if (this === other) return true

        // Comparing javaClass means a subclass instance never equals a plain one.
        if (javaClass != other?.javaClass) return false

        val playItem = other as LessonCellPlayItem
        if (key != playItem.key) return false

        return lessonId == playItem.lessonId
    }

    override fun hashCode(): Int {
        // Hash code also depends upon both key and lessonId
        var result = key.hashCode()
        // Mixes both fields with the usual 31 multiplier, so equal items, which share key and
        // lessonId, hash alike.
        result = 31 * result + lessonId.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(lessonId)
        parcel.writeString(vid)
        parcel.writeString(title)
        parcel.writeString(audioUrl)
        parcel.writeString(token)
        parcel.writeLong(duration)
        parcel.writeLong(expireTime)
        parcel.writeString(imageUrl)
        parcel.writeString(description)
        parcel.writeString(openUrl)
        parcel.writeString(logExtras)
        parcel.writeInt(playItemType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android platform can rebuild items from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LessonCellPlayItem> {
        override fun createFromParcel(parcel: Parcel): LessonCellPlayItem {
            return LessonCellPlayItem(parcel)
        }

        override fun newArray(size: Int): Array<LessonCellPlayItem?> {
            return arrayOfNulls(size)
        }
    }
}
