package com.gallarix.ed.webview.ed_webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;

/**
 * Build glue, not app behaviour: the support library's and androidx's AppCompat share one resource
 * table in this build, and its abc_ layouts name the support widgets (android.support.v7.widget.*).
 * Named as viewInflaterClass in an androidx activity's theme, this inflates the androidx widget of
 * the same simple name instead, which is what androidx's AppCompatDelegateImpl expects.
 */
public class AndroidxViewInflater extends AppCompatViewInflater {
  private static final String SUPPORT_WIDGETS = "android.support.v7.widget.";

  @Override
  protected View createView(Context context, String name, AttributeSet attrs) {
    if (!name.startsWith(SUPPORT_WIDGETS)) {
      return null;
    }
    try {
      return (View) Class.forName("androidx.appcompat.widget." + name.substring(SUPPORT_WIDGETS.length()))
          .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
