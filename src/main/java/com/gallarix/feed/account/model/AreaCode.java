/*
 * A country or area code entry with a display name, a code and an index tag. It is written to and
 * read from a Parcel and gives the index-bar interface its index field as both the index tag and
 * the suspension header.
 */
package com.gallarix.feed.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.a.a;
import com.mcxtzhang.indexlib.IndexBar.a.b;

/**
 * 区号实体类
 */
public class AreaCode implements Parcelable, b {
    public String name;

    public String code;

    public String index;

    /**
     * Fields are read in the order name, code, index, which must match the write order in
     * writeToParcel.
     */
    protected AreaCode(Parcel in) {
        name = in.readString();
        code = in.readString();
        index = in.readString();
    }

    public static final Creator<AreaCode> CREATOR = new Creator<AreaCode>() {
        @Override
        public AreaCode createFromParcel(Parcel in) {
            return new AreaCode(in);
        }

        @Override
        public AreaCode[] newArray(int size) {
            return new AreaCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(index);
    }

    @Override
    public a setBaseIndexTag(String baseIndexTag) {
        return this;
    }

    @Override
    public String getBaseIndexTag() {
        return index;
    }

    @Override
    public String getBaseIndexPinyin() {
        // Empty pinyin and isNeedToPinyin false mean no conversion is done, so index must already
        // hold the final tag.
        return "";
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return index;
    }
}
