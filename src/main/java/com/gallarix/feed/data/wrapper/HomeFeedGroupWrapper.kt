/*
 * Moves a list of feed groups plus a starting position across Android Parcel boundaries; the
 * Parcel constructor reads both fields back in the order writeToParcel wrote them.
 */
package com.gallarix.feed.data.wrapper

import android.os.Parcel
import android.os.Parcelable

import com.gallarix.feed.data.parcelable.FeedGroupParcelable

class HomeFeedGroupWrapper(var beginPosition: Int, data: List<FeedGroupParcelable>) : Parcelable {
    var groupList: List<FeedGroupParcelable>

    /**
     * The read order must match writeToParcel (int, then list); the !! throws if the parcel holds
     * a null list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createTypedArrayList(FeedGroupParcelable)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(beginPosition)
        parcel.writeTypedList(groupList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR when it rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<HomeFeedGroupWrapper> {
        override fun createFromParcel(parcel: Parcel): HomeFeedGroupWrapper {
            return createWrapper(parcel)
        }

        fun createWrapper(parcel: Parcel): HomeFeedGroupWrapper {
            return HomeFeedGroupWrapper(parcel)
        }


        override fun newArray(size: Int): Array<HomeFeedGroupWrapper?> {
            return createArray(size)
        }

        fun createArray(size: Int): Array<HomeFeedGroupWrapper?> {
            return arrayOfNulls<HomeFeedGroupWrapper>(size)
        }
    }


    /**
     * Runs for both constructors, because the Parcel constructor delegates to the primary one.
     */
    init {
        groupList = data
    }

}
