/*
 * Specializes the impression library's manager to produce ImpressionSaveData records. packGroup
 * copies a group's type, key and extra, together with the JSON array of recorded items, into one
 * record. bindImpression checks that the item has an id before handing the binding to the base
 * manager.
 */
package com.gallarix.framework.impression

import android.util.Log

import com.bytedance.article.common.impression.EventImpressionCallback
import com.bytedance.article.common.impression.ImpressionCallback
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionItem
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.article.common.impression.ImpressionView

import org.json.JSONArray

class TTImpressionManager: ImpressionManager<ImpressionSaveData> {

    /**
     * With no argument, Integer.MAX_VALUE is passed to the base class as the capacity.
     */
    constructor(): super(Integer.MAX_VALUE)

    constructor(capacity: Int): super(capacity)

    /**
     * The group's type and key become list_type and key_name.
     */
    override fun packGroup(group: ImpressionGroup, impressionItems: JSONArray): ImpressionSaveData {
        val data = ImpressionSaveData()
        data.list_type = group.type
        data.key_name = group.key
        // A null extra leaves extraJson null instead of storing the text "null".
        data.extraJson = group.extra?.toString()
        // The same JSONArray reference is stored as it is, so later changes to it show in the
        // record.
        data.impression_array = impressionItems
        return data
    }

    override fun bindImpression(group: ImpressionGroup, item: ImpressionItem, layout: ImpressionView,
            otherEvent: ImpressionCallback?, impressionCallback: EventImpressionCallback?,
            notifyGroupEnd: Boolean) {
        // A null item.id throws when g.b() is true. Otherwise it only logs a warning, and binding
        // still continues.
        if (item.id == null) {
            if (com.bytedance.common.utility.g.b()) {
                throw IllegalArgumentException("Impression id not set:" + item)
            } else {
                Log.w(TAG, "Impression id not set:" + item)
            }
        }
        // Reached whenever no exception is thrown, including for items with a null id.
        super.bindImpression(group, item, layout, otherEvent, impressionCallback, notifyGroupEnd)
    }

    companion object {
        private val TAG = "TTImpressionManager"
    }
}
