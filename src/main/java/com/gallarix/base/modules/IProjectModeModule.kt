package com.gallarix.base.modules

import android.app.Activity
import android.content.Context

/**
 * The optional project-mode (debug) module that ProjectModeManager loads by name.
 */
interface IProjectModeModule {
    fun bindActivity(activity: Activity)
    fun setVerify(context: Context, verifyUrl: String?, enable: Boolean?)
}
