/*
 * Carries a feed group's id, optional focus subtitle and item schema through a Parcel.
 * Constructors take either a ready SubTitleParcelable or a raw Subtitle, which gets wrapped, and
 * turn null ids or schemas into empty strings. writeToParcel and the Parcel constructor must keep
 * the same order: id, subtitle, schema.
 */
package com.gallarix.feed.data.parcelable

import android.os.Parcel
import android.os.Parcelable
import com.gallarix.feed.model.nano.Subtitle

class FeedGroupParcelable: Parcelable{
    var groupId: String = ""
    var focusSentence: SubTitleParcelable? = null
    var itemSchema: String = ""

    constructor(parcel: Parcel){
        // The non-null assertion relies on the writer never writing null, which holds because both
        // string fields are non-null.
        groupId = parcel.readString()!!
        // Uses the subtitle class's loader so its CREATOR resolves; a subtitle written as null
        // reads back as null.
        focusSentence = parcel.readParcelable(SubTitleParcelable::class.java.classLoader)
        itemSchema = parcel.readString()!!
    }

    constructor(
        feedId: String?,
        focusSentence: SubTitleParcelable?,
        itemSchema: String?
    ) {
        this.groupId = feedId ?: ""
        this.focusSentence = focusSentence
        this.itemSchema = itemSchema ?: ""
    }

    constructor(
        feedId: String?,
        focusSentence: Subtitle?,
        itemSchema: String?
    ) {
        this.groupId = feedId ?: ""
        if (focusSentence != null) {
            this.focusSentence = SubTitleParcelable(focusSentence)
        }
        this.itemSchema = itemSchema ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupId)
        dest.writeParcelable(focusSentence, flags)
        dest.writeString(itemSchema)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedGroupParcelable> {
        override fun createFromParcel(parcel: Parcel): FeedGroupParcelable {
            return FeedGroupParcelable(parcel)
        }

        override fun newArray(size: Int): Array<FeedGroupParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
