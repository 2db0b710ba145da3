/*
 * A title bar view that inflates a close button and a title text, and when attached grows to cover
 * the status bar on devices that support immersive mode. In that case its height becomes the
 * title_bar_height dimension plus the status bar height. The extra height becomes top padding, and
 * bottom gravity keeps the close button and title below the status bar. The status bar height is
 * cached in a static field shared by all instances. It is read from the activity's visible display
 * frame first and from the system dimension resource as a fallback. Static helpers find the
 * hosting Activity through ContextWrapper chains and pass fits-system-windows changes to
 * StatusBarUtils.
 */
package com.gallarix.ed.webview.ed_webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.LayoutUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.RomUtils;

public class CommonTitlebarLayout extends LinearLayout {
  /**
   * Set from the inflated layout in initViews; the setters check for null in case the layout lacks
   * the id.
   */
  private ImageView closeButton;
  private TextView titleView;
  /**
   * Cached status bar height in pixels, shared by every instance; getStatusBarHeight reuses it
   * only once it is above zero, so a cached 0 causes a fresh lookup.
   */
  private static int statusBarHeight;

  /**
   * Nothing in this class changes it, so the inset is applied on every attach.
   */
  private boolean adjustForStatusBar = true;

  public CommonTitlebarLayout(Context context) {
    this(context, null);
  }

  public CommonTitlebarLayout(Context context, AttributeSet ats) {
    this(context, ats, 0);
  }

  public CommonTitlebarLayout(Context context, AttributeSet ats, int defStyleAttr) {
    super(context, ats, defStyleAttr);
    // Inflating in the constructor means the close button and title exist before any setter can be
    // called.
    initViews();
  }

  private void initViews() {
    // attachToRoot is true, so the layout's children go straight into this LinearLayout.
    LayoutInflater.from(getContext()).inflate(R.layout.common_toolbar_layout, this, true);
    closeButton = (ImageView) findViewById(R.id.iv_close);
    titleView = (TextView) findViewById(R.id.tv_title);

  }
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (this.adjustForStatusBar) {
      // Runs on every attach; repeating it gives the same size and padding, and setPaddingOrKeep
      // skips setPadding when nothing changes.
      applyTitleBarInset();
    }

  }

    public void setcloseListener(OnClickListener listener){
      if(closeButton != null){
        closeButton.setOnClickListener(listener);
      }
    }

  public void setTitle(final String title){
    if(titleView != null){
      // Posting runs setText on the UI thread, so callers such as WebChromeClient callbacks need
      // not be on it.
      titleView.post(new Runnable() {
        @Override
        public void run() {
          titleView.setText(title);
        }
      });


    }
  }

  public void applyTitleBarInset() {
    if (supportsImmersive()) {
      int statusBarHeight = getStatusBarHeight(this.getContext());
      // Example: a 48 px title_bar_height with a 24 px status bar gives a 72 px tall bar.
      LayoutUtils.updateSize(this, -3, getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight);
      this.setGravity(Gravity.BOTTOM);
      // -3 keeps the current left, right and bottom padding; only the top becomes the status bar
      // height.
      setPaddingOrKeep(this, -3, statusBarHeight, -3, -3);
      Activity activity = findActivity(this);
      if (activity != null) {
        // Sets fitsSystemWindows on the last child of the activity's content frame; skipped when
        // no Activity is found in the context chain.
        setWindowFitsSystemWindows(activity.getWindow(), true);
      }
    } else {
      // Without immersive support the bar is only the title_bar_height dimension tall, with no
      // status bar padding.
      LayoutUtils.updateSize(this, -3, getResources().getDimensionPixelSize(R.dimen.title_bar_height));
    }

  }

  public static boolean supportsImmersive() {
    // API 23 and up always qualifies; API 21–22 qualifies only if one of the RomUtils checks
    // passes.
    return Build.VERSION.SDK_INT >= 23 || supportsLegacyImmersive();
  }

  private static boolean supportsLegacyImmersive() {
    return Build.VERSION.SDK_INT >= 21 && (RomUtils.hasStatusBarIconApi() || RomUtils.hasStatusBarColorApi());
  }


  /**
   * Returns the cached height when above zero. Otherwise it uses the top of the Activity window's
   * visible frame, and if that is not positive, the platform status_bar_height dimension.
   */
  public static int getStatusBarHeight(Context context) {
    if (statusBarHeight > 0) {
      return statusBarHeight;
    } else {
      int result = 0;

      try {
        if (context != null && context instanceof Activity) {
          Rect e = new Rect();
          ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(e);
          // The top edge of the visible frame is taken as the status bar height; when it is 0 the
          // resource lookup below is tried.
          result = e.top;
          statusBarHeight = result;
        }
      } catch (Exception ignored) {
        // An exception here returns the current result, usually 0, without trying the resource
        // fallback.
        return result;
      }

      if (result <= 0) {
        try {
          // Exceptions from the lookup are swallowed, so a null context ends with 0.
          result = getStatusBarHeightFromResources(context);
        } catch (Exception ignored) {
        }
      }

      return result;
    }
  }

  private static int getStatusBarHeightFromResources(Context context) {
    // Default of 40 when the platform has no status_bar_height identifier; it is not cached, so
    // later calls look again.
    int result = 40;
    Resources res = context.getResources();
    int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = res.getDimensionPixelSize(resourceId);
      statusBarHeight = result;
    }

    return result;
  }

  /**
   * Applies padding, where -3 for any side keeps that side's current value. Example: padding
   * (8,0,8,0) with arguments (-3,24,-3,-3) becomes (8,24,8,0). setPadding is only called when some
   * side actually changes; a null view is ignored.
   */
  public static void setPaddingOrKeep(View target, int left, int top, int right, int bottom) {
    if (target != null) {
      int oldLeft = target.getPaddingLeft();
      int oldTop = target.getPaddingTop();
      int oldRight = target.getPaddingRight();
      int oldBottom = target.getPaddingBottom();
      if (left == -3) {
        left = oldLeft;
      }

      if (top == -3) {
        top = oldTop;
      }

      if (right == -3) {
        right = oldRight;
      }

      if (bottom == -3) {
        bottom = oldBottom;
      }

      if (oldLeft != left || oldTop != top || oldRight != right || oldBottom != bottom) {
        target.setPadding(left, top, right, bottom);
      }

    }
  }

  /**
   * Unwraps getBaseContext until an Activity is found, and returns null on a null view, a null
   * context or a context that is not a ContextWrapper.
   */
  public static Activity findActivity(View view) {
    Object context = view != null ? view.getContext() : null;

    do {
      if (context == null) {
        return null;
      }

      if (context instanceof Activity) {
        return (Activity)context;
      }

      if (!(context instanceof ContextWrapper)) {
        Logger.d("ViewUtils", "find non-ContextWrapper in view: " + context);
        return null;
      }

      context = ((ContextWrapper)context).getBaseContext();
    } while(true);
  }


  public static void setWindowFitsSystemWindows(Window window, boolean value) {
    StatusBarUtils.setContentFitsSystemWindows(window, value);
  }

}
