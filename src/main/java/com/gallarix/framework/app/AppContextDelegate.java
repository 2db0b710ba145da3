/*
 * Static pass-through to LauncherApplication for the application instance, its main Handler and
 * its debug flag, so callers don't reference LauncherApplication directly.
 */
package com.gallarix.framework.app;

import android.app.Application;
import android.os.Handler;

public class AppContextDelegate {

	public static Application getInstance() {
		return LauncherApplication.getInstance();
	}

	public static Handler getMainHandler() {
		return LauncherApplication.getMainHandler();
	}

	public static boolean isDebugMode() {
		return LauncherApplication.isDebugMode();
	}
}
