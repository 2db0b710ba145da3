package com.gallarix.ed.webview.ed_webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * API 23+: colours the bar as on 21-22 and picks the icon shade to match, dark icons on a light
 * colour and light icons on a dark one.
 */
@TargetApi(Build.VERSION_CODES.M)
class MarshmallowStatusBarTinter extends LegacyRomStatusBarTinter {
  @Override
  public void setStatusBarColor(Window window, @ColorInt int color) {
    super.setStatusBarColor(window, color);
    View decor = window.getDecorView();
    int flags = decor.getSystemUiVisibility();
    if (ColorUtils.calculateLuminance(color) > 0.5) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    } else {
      flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    decor.setSystemUiVisibility(flags);
  }
}
