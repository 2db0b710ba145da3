/*
 * Static helpers that color the status bar, make it translucent or transparent, and toggle
 * fitsSystemWindows on the activity content. A StatusBarTinter chosen once in the static
 * initializer, by API level and then RomUtils support, does the coloring; otherwise a no-op tinter
 * is used. setWindowStatusBarColor leaves fullscreen windows alone and honours
 * ImmersiveFlags.colorSkipped. Fits-system-windows changes made through
 * setContentFitsSystemWindows act on the content frame's last child, while setTranslucentStatusBar
 * on API 21+ acts on its first child.
 */
package com.gallarix.ed.webview.ed_webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.ss.android.common.util.RomUtils;

public class StatusBarUtils {

  static StatusBarTinter statusBarImpl;

  static {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      statusBarImpl = new MarshmallowStatusBarTinter();
    } else if (supportsLegacyImmersive()) {
      statusBarImpl = new LegacyRomStatusBarTinter();
    } else {
      statusBarImpl = (window, color) -> noopStatusBarColor(window, color);
    }
  }

  private static void noopStatusBarColor(Window window, int color) {
  }

  public static void setActivityStatusBarColor(Activity act, @ColorInt int color, boolean add) {
    setWindowStatusBarColor(act.getWindow(), color, add);
  }

  public static void setWindowStatusBarColor(Window window, @ColorInt int color, boolean add) {
    // FLAG_FULLSCREEN is a single positive bit, so a masked value of 0 means the window is not
    // fullscreen; only then are both the color and the fits flag applied.
    if (((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) <= 0 && !ImmersiveFlags.colorSkipped)) {
      statusBarImpl.setStatusBarColor(window, color);
      // The add argument becomes the fitsSystemWindows value of the content view.
      setWindowFitsSystemWindows(window, add);
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  static void setContentFitsSystemWindows(Window window, boolean value) {
    ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
    // With an empty content frame the index is -1, getChildAt returns null, and nothing is
    // changed.
    View view = content.getChildAt(content.getChildCount() - 1);
    if (view != null) {
      view.setFitsSystemWindows(value);
    }
  }

  public static void setWindowFitsSystemWindows(Window window, boolean value) {
    setContentFitsSystemWindows(window, value);
  }

  public static void setTranslucentStatusBar(Window window, boolean isLight) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Light mode on API 21+: a transparent status bar with the layout drawn beneath it, instead
      // of the translucent flag.
      if (isLight) {
        window.addFlags(Integer.MIN_VALUE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      } else {
        // Otherwise the translucent flag is set and all system UI visibility flags are cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(0);
      }

      ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
      View mChildView = mContentView.getChildAt(0);
      if (mChildView != null) {
        // The first content child stops fitting system windows so it extends under the status bar;
        // requestApplyInsets makes the change take effect.
        ViewCompat.setFitsSystemWindows(mChildView, false);
        ViewCompat.requestApplyInsets(mChildView);
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (isLight) {
        // On API 19–20, light mode uses the translucent flag and turns off fitsSystemWindows on
        // the last content child; other modes just clear the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentFitsSystemWindows(window, false);
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
  }

  public static boolean isImmersiveSupported() {
    // Same test as CommonTitlebarLayout.supportsImmersive; the two must agree for the bar padding
    // and the transparent status bar to match.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || supportsLegacyImmersive();
  }

  private static boolean supportsLegacyImmersive() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        && (RomUtils.hasStatusBarIconApi() || RomUtils.hasStatusBarColorApi());
  }
}
