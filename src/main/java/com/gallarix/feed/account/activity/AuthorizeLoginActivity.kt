/*
 * Hosts the login screen: BaseActivity drives it through these overrides, taking its layout, a
 * shown title bar, a presenter built by createLoginPresenter from the given context, and then
 * initViews. There the title bar view is found and titled with the login string. Swipe-back is
 * turned off.
 */
package com.gallarix.feed.account.activity

import android.content.Context
import com.bytedance.frameworks.base.mvp.MvpPresenter
import com.gallarix.base.BaseActivity
import com.gallarix.base.widget.CommonToolbarLayout
import com.gallarix.feed.R

class AuthorizeLoginActivity : BaseActivity() {

    private var toolbar: CommonToolbarLayout? = null

    override fun createPresenter(context: Context): MvpPresenter<*>? {
        return createLoginPresenter(context)
    }

    protected fun createLoginPresenter(context: Context): AuthorizeLoginPresenter {
        return AuthorizeLoginPresenter(context)
    }

    override fun shouldShowTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.account_authorize_login_activity
    }

    override fun getActivityMode(): Int {
        return 1
    }

    override fun initViews() {
        // If the layout has no title_bar, findViewById gives null and the title is simply not set.
        toolbar = findViewById<CommonToolbarLayout>(R.id.title_bar)
        toolbar?.setTitle(getString(R.string.action_login))
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
