/*
 * Keeps two aligned lists, one WordItemFragment per VocInfoModel at the same index, so
 * MainFragment can use pager positions as data indexes. It also keeps a set of ids seen since the
 * last setItems. setItems clears all three and then appends. addItems serializes each FeedResponse
 * to bytes for its VocInfoModel and hands the model to a new fragment through its arguments.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes ViewPager rebuild its
 * pages and lets later pages shift into a removed slot.
 */
package com.gallarix.feed.lockscreen.search

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bytedance.apm.util.k as ApmLog
import com.google.protobuf.nano.MessageNano
import com.gallarix.feed.lockscreen.model.VocInfoModel
import com.gallarix.feed.proto.FeedResponse

class VocPagerAdapter(fm: FragmentManager, private val mainFragment: MainFragment) : FragmentStatePagerAdapter(fm) {
    private val TAG = VocPagerAdapter::class.java.simpleName

    private val fragmentList = ArrayList<WordItemFragment>()
    private val dataList = ArrayList<VocInfoModel>()
    /**
     * removeItem leaves ids here, so a removed word is not added back by a later addItems until
     * setItems clears the set.
     */
    private val vocIdSet = LinkedHashSet<Long>()

    /**
     * Returns the live list, so flag changes callers make on its models, such as isUploadLog or
     * isExistNewWords, persist in the adapter.
     */
    fun getDataList(): ArrayList<VocInfoModel> {
        return dataList
    }

    fun setItems(list: List<FeedResponse>) {
        fragmentList.clear()
        dataList.clear()
        vocIdSet.clear()

        addItems(list)
    }

    fun addItems(list: List<FeedResponse>) {
        if (list.size > 0) {
            for (response in list) {
                val vocData = MessageNano.toByteArray(response)
                val infoModel = VocInfoModel(response, vocData)

                // add returns false for an id already present. Example: ids 1 and 2 loaded, then a
                // batch of 2 and 3 appends only 3.
                val isNewData = vocIdSet.add(infoModel.vocId)
                ApmLog.b(TAG, " upDateItems   infoModel:" + infoModel.vocId + "   isNewData:" + isNewData)
                if (isNewData) {
                    val item = WordItemFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("key_word_info", infoModel)
                    item.arguments = bundle

                    dataList.add(infoModel)
                    fragmentList.add(item)
                }
            }
        }

        // 刷新页面
        notifyDataSetChanged()
    }

    /**
     * position must be below the list size or removeAt throws; MainFragment checks this before
     * calling.
     */
    fun removeItem(position: Int) {
        if (fragmentList.size > 0) {
            fragmentList.removeAt(position)
            dataList.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun getFragmentCount(): Int {
        return fragmentList.size
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
