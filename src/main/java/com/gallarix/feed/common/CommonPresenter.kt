package com.gallarix.feed.common

import android.app.Activity
import android.os.Bundle
import android.content.Context
import com.bytedance.frameworks.base.mvp.MvpPresenter
import com.bytedance.frameworks.base.mvp.MvpView

/**
 * What a CommonActivity shows and does: a subclass sets up the screen from the extras and may take the back key.
 * This one shows the screen as it is and leaves the back key to the activity.
 */
open class CommonPresenter(context: Context) : MvpPresenter<MvpView>(context) {

    open fun initViews(activity: Activity, extras: Bundle?) {
    }

    open fun initData(activity: Activity, extras: Bundle?) {
    }

    /** True when the back key was handled here. */
    open fun onBackPressed(): Boolean {
        return false
    }
}
