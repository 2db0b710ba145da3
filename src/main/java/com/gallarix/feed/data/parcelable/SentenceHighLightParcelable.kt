/*
 * Parcelable copy of a SentenceHighLight holding a text plus start and end indices, written and
 * read in that order.
 */
package com.gallarix.feed.data.parcelable

import android.os.Parcel
import android.os.Parcelable
import com.gallarix.feed.model.nano.SentenceHighLight

class SentenceHighLightParcelable : Parcelable {
    var text: String = ""
    var startIndex: Int = 0
    var endIndex: Int = 0

    /**
     * Reads fields in the order writeToParcel writes them, so a change to one needs the same
     * change to the other.
     */
    constructor(parcel: Parcel) {
        text = parcel.readString()!!
        startIndex = parcel.readInt()
        endIndex = parcel.readInt()
    }

    constructor(data: SentenceHighLight) {
        text = data.text
        startIndex = data.startIndex
        endIndex = data.endIndex
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(startIndex)
        dest.writeInt(endIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcel framework finds it, as SubTitleParcelable's createTypedArrayList
     * call does.
     */
    companion object CREATOR : Parcelable.Creator<SentenceHighLightParcelable> {
        override fun createFromParcel(parcel: Parcel): SentenceHighLightParcelable {
            return SentenceHighLightParcelable(parcel)
        }

        override fun newArray(size: Int): Array<SentenceHighLightParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
