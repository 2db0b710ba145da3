/*
 * A checkbox that a tap cannot toggle; its state can still be changed from code through
 * setChecked, so a parent can drive it.
 */
package com.gallarix.feed.account.widget

import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.util.AttributeSet

class CheckBoxWithoutClick @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    // Consumes clicks without toggling the checked state.
    override fun performClick(): Boolean {
        return true
    }
}
