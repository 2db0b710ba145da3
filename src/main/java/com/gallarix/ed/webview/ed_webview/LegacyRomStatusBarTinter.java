package com.gallarix.ed.webview.ed_webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

/**
 * API 21-22 on ROMs with a status bar colour API: colours the bar; the icons keep the ROM's shade.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LegacyRomStatusBarTinter implements StatusBarTinter {
  @Override
  public void setStatusBarColor(Window window, @ColorInt int color) {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(color);
  }
}
