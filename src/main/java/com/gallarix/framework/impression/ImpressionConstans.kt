/*
 * Holds the integer list-type codes and string key names used to label impression lists, along
 * with two item-type codes.
 */
package com.gallarix.framework.impression

/**
 * 不同LIST类型的统计，当前统计
 */

class ImpressionConstans {
    companion object {
        /**
         * Each list type has a matching key name below, in the same order.
         */
        const val DISCOVERY_LIST_TYPE = 101
        const val CATEGORY_LIST_TYPE = 102
        const val PLAN_LIST_TYPE = 103
        const val DETAIL_LIST_TYPE = 104

        const val LESSON_TYPE = 1
        const val COURSE_TYPE = 2


        const val DISCOVERY_KEY_NAME = "__feed__"
        const val CATEGORY_KEY_NAME = "__list__"
        const val PLAN_KEY_NAME = "__plan__"
        const val DETAIL_KEY_NAME = "__detail__"

    }
}
