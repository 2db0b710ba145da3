/*
 * Holds one list item's impression state for ImpressionRecorder. initImpression sets the identity
 * fields, and i_time holds the resume time in elapsedRealtime milliseconds, with 0 meaning the
 * item is paused. The ad id, log extra and cell category/style are copied into the recorder's
 * record on the item's first pause. clearImpression returns every field to its empty state so the
 * holder can be reused for another item.
 */
package com.gallarix.framework.impression;

import com.bytedance.common.utility.k;

public class ImpressionItemHolder {
    public int i_type;
    public String i_id;
    public String i_key;
    public String i_value;
    public String i_ext_name1;
    public long i_ext_value1;
    public String i_ext_name2;
    public int i_ext_value2;
    public String i_log_extra;
    /**
     * Package-private so ImpressionRecorder can write it directly; a positive value is the start
     * of the current visible span.
     */
    long i_time;

    public void initImpression(int type, String id) {
        // Passes empty strings rather than null for value and log extra, so packImpression emits
        // "value" for items set up this way.
        initImpression(type, id, "", "");
    }

    public void initImpression(int type, String id, String value, String log_extra) {
        // Uses id as both key and id, so type 3 with id "42" gives i_key "3_42".
        initImpression(type, id, id, value, null, 0, null, 0, log_extra);
    }

    public void initImpression(int type, String key, String id, String value, String ext_name1, long ext_value1, String ext_name2, int ext_value2, String log_extra) {
        i_type = type;
        // Prefixing the type keeps items with equal ids but different types in separate recorder
        // map entries.
        i_key = type + "_" + key;
        i_id = id;
        i_value = value;
        i_ext_name1 = ext_name1;
        i_ext_value1 = ext_value1;
        i_ext_name2 = ext_name2;
        i_ext_value2 = ext_value2;
        i_log_extra = log_extra;
    }

    public void clearImpression() {
        i_time = 0;
        i_type = 0;
        i_id = null;
        i_key = null;
        i_value = null;
        i_ext_name1 = null;
        i_ext_value1 = 0;
        i_ext_name2 = null;
        i_ext_value2 = 0;
        i_log_extra = null;

        // The ad fields are reset to "" rather than null, unlike the i_* string fields above.
        this.mAdIDForImpressionUse = "";
        this.mAdLogExtraForImpressionUse = "";
        this.mHolderImgStyle = 0;
        this.mHolderCategory = 0;
    }

    public void resetImpressionTime() {
        i_time = 0;
    }

    /**
     * True between a recorder resume and the next pause, or until resetImpressionTime or
     * clearImpression zeroes i_time.
     */
    public boolean isImpressionResume() {
        return i_time > 0;
    }

    private String mAdIDForImpressionUse;
    private String mAdLogExtraForImpressionUse;
    private int mHolderCategory;
    private int mHolderImgStyle;

    public final void setAdidForImpressionUse(String iD) {
        mAdIDForImpressionUse = iD;
    }

    public final void setAdLogExtraForImpressionUse(String logExtra) {
        mAdLogExtraForImpressionUse = logExtra;
    }

    public final void setHolderImgStatData(int category, int imgStyle) {
        this.mHolderCategory = category;
        this.mHolderImgStyle = imgStyle;
    }

    public final boolean getIsAdForImpressionUse() {
        return !k.a(mAdIDForImpressionUse);
    }

    public final String getAdIDForImpressionUse() {
        return mAdIDForImpressionUse;
    }

    public final String getAdLogExtraForImpressionUse() {
        return mAdLogExtraForImpressionUse;
    }

    public int getHolderCategory() {
        return mHolderCategory;
    }

    public int getHolderImgStyle() {
        return mHolderImgStyle;
    }

}
