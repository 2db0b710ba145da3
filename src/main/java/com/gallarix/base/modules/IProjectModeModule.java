package com.gallarix.base.modules;

import android.app.Activity;
import android.content.Context;

/**
 * The project-mode (debug) module, found by class name when a build carries it.
 */
public interface IProjectModeModule {

    void bindActivity(Activity activity);

    void setVerify(Context context, String verifyUrl, Boolean enable);
}
