/*
 * Groups three compile-time string keys in a companion object, read as NetCacheConstants.NAME
 * without any instance.
 */
package com.gallarix.base.cache

class NetCacheConstants {
    companion object {
        /**
         * 频道
         */
        const val HOME_CHANNEL_LIST = "RespOfChannelList"

        /**
         * 首页Feed流
         */
        const val HOME_FEED_LIST = "RespOfFeedList"
        /**
         * 标签列表
         */
        const val TAG_PAGE_LIST = "RespOfTagPage"
    }

}
