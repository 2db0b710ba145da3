/*
 * Parcelable snapshot of one subtitle line with begin and end times, source and target text, a
 * focus flag, optional highlighted vocabulary and a vid. It is built from a Subtitle, a
 * HomeworkEntity or a Parcel; a null input leaves every field at its default. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.gallarix.feed.data.parcelable

import android.os.Parcel
import android.os.Parcelable
import com.gallarix.feed.model.nano.Subtitle
import com.gallarix.feed.study.data.HomeworkEntity

class SubTitleParcelable : Parcelable {
    var beginTime: Int = 0
    var endTime: Int = 0
    var source: String = ""
    var target: String = ""
    var isFocus: Int = 0
    /**
     * Stays null unless the source Subtitle has at least one entry, so the Subtitle constructor
     * never stores an empty list.
     */
    var vocabularys: MutableList<SentenceHighLightParcelable>? = null
    var vid: String = ""

    constructor(parcel: Parcel) {
        beginTime = parcel.readInt()
        endTime = parcel.readInt()
        source = parcel.readString()!!
        target = parcel.readString()!!
        isFocus = parcel.readInt()
        // writeTypedList(null) writes a length of -1, which createTypedArrayList reads back as
        // null, so a missing list survives the round trip.
        vocabularys = parcel.createTypedArrayList(SentenceHighLightParcelable.CREATOR)
        vid = parcel.readString()!!
    }

    constructor(subtitle: Subtitle?) {
        subtitle?.let {
            beginTime = it.beginTime
            endTime = it.endTime
            source = it.source
            target = it.target
            isFocus = it.isFocus
            if (it.vocabularys != null && it.vocabularys.isNotEmpty()) {
                vocabularys = ArrayList()
                it.vocabularys.forEach { data ->
                    vocabularys?.add(SentenceHighLightParcelable(data))
                }
            }
            vid = it.vid
        }
    }

    /**
     * Copies only timing and text, so isFocus stays 0, vid stays empty and vocabularys stays null.
     */
    constructor(entity: HomeworkEntity?) {
        entity?.let {
            beginTime = it.beginTime
            endTime = it.endTime
            source = it.source
            target = it.target
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(beginTime)
        dest.writeInt(endTime)
        dest.writeString(source)
        dest.writeString(target)
        dest.writeInt(isFocus)
        dest.writeTypedList(vocabularys)
        dest.writeString(vid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubTitleParcelable> {
        override fun createFromParcel(parcel: Parcel): SubTitleParcelable {
            return SubTitleParcelable(parcel)
        }

        override fun newArray(size: Int): Array<SubTitleParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
