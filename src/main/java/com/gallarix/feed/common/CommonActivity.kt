/*
 * Hosts a routed screen whose behavior lives in a CommonPresenter. The activity supplies the
 * layout, builds the presenter through an overridable factory, and hands view setup, data loading
 * and back presses to it, passing the launch intent's extras along, which may be null. Subclasses
 * change behavior by overriding createCommonPresenter.
 */
package com.gallarix.feed.common

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.bytedance.frameworks.base.mvp.MvpPresenter
import com.bytedance.router.annotation.RouteUri
import com.gallarix.base.BaseMvpActivity
import com.gallarix.feed.R

@RouteUri
open class CommonActivity : BaseMvpActivity<MvpPresenter<*>>() {

    override fun getLayoutId(): Int {
        return R.layout.common_activity
    }

    override fun createPresenter(context: Context): MvpPresenter<*> {
        return createCommonPresenter(context)
    }

    protected open fun createCommonPresenter(context: Context): CommonPresenter {
        return CommonPresenter(context)
    }

    override fun initViews() {
        // The cast holds because createPresenter returns createCommonPresenter's result; the base
        // class setup runs first.
        super.initViews()
        (getPresenter() as CommonPresenter).initViews(this, intent?.extras)
    }

    override fun initData() {
        super.initData()
        (getPresenter() as CommonPresenter).initData(this, intent?.extras)
    }

    override fun onBackPressed() {
        // A true result means the presenter handled the press, so the default back handling is
        // skipped.
        if ((getPresenter() as CommonPresenter).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Moves this activity's task to the front when the new intent carries the reorder-to-front flag
     * and this activity is not the task root.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0 && !isTaskRoot) {
            //切换到前台
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            am?.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
        }
    }
}
