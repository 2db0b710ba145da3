package com.gallarix.framework.impression

import android.util.Log

import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.article.common.impression.b
import com.bytedance.article.common.impression.d
import com.bytedance.article.common.impression.e
import com.bytedance.article.common.impression.g
import com.bytedance.article.common.impression.h

import org.json.JSONArray

class TTImpressionManager: ImpressionManager<ImpressionSaveData> {

    /**
     * With no argument, the base class is given Integer.MAX_VALUE as its capacity.
     */
    constructor(): super(Integer.MAX_VALUE)

    constructor(capacity: Int): super(capacity)

    override fun packGroup(group: b, impressionItems: JSONArray): ImpressionSaveData {
        val data = ImpressionSaveData()
        data.list_type = group.a()
        data.key_name = group.b()
        // extraJson stays null when group.c() returns null.
        data.extraJson = group.c()?.toString()
        data.impression_array = impressionItems
        return data
    }

    override fun bindImpression(group: b, item: d, layout: e,
            otherEvent: g?, impressionCallback: h?,
            notifyGroupEnd: Boolean) {
        // A null item.e() throws when g.b() is true. Otherwise it only logs a warning, and binding
        // still continues.
        if (item.e() == null) {
            if (com.bytedance.common.utility.g.b()) {
                throw IllegalArgumentException("Impression id not set:" + item)
            } else {
                Log.w(TAG, "Impression id not set:" + item)
            }
        }
        super.bindImpression(group, item, layout, otherEvent, impressionCallback, notifyGroupEnd)
    }

    companion object {
        private val TAG = "TTImpressionManager"
    }
}
