/*
 * ConstraintLayout that implements ImpressionView by forwarding its size, attach, detach,
 * temporary-detach and visibility callbacks, and each ImpressionView call, to a helper object
 * created by every constructor. Each lifecycle override calls super first and only then notifies
 * the helper. isAttached reports the helper's answer rather than the view's own attach state.
 */
package com.gallarix.framework.impression;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.article.common.impression.c;
import com.bytedance.article.common.impression.ImpressionRecord;
import com.bytedance.article.common.impression.ImpressionView;

public class ImpressionConstraintLayout extends ConstraintLayout
    implements ImpressionView {

  private c mImpressionHelper;

  public ImpressionConstraintLayout(Context context) {
    super(context);
    init();
  }

  public ImpressionConstraintLayout(Context context,
                                    AttributeSet attributeSet)
  {
    super(context, attributeSet);
    init();
  }

  public ImpressionConstraintLayout(Context context,
                                    AttributeSet attributeSet,
                                    int defStyleAttr)
  {
    super(context, attributeSet, defStyleAttr);
    init();
  }

  /**
   * Every constructor calls this right after super, so the helper exists before the lifecycle
   * overrides below use it.
   */
  private void init() {
    mImpressionHelper = new c(this);
  }


  @Override protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    mImpressionHelper.a(w, h, oldW, oldH);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mImpressionHelper.a();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mImpressionHelper.b();
  }

  @Override public void onStartTemporaryDetach() {
    super.onStartTemporaryDetach();
    mImpressionHelper.c();
  }

  @Override public void onFinishTemporaryDetach() {
    super.onFinishTemporaryDetach();
    mImpressionHelper.d();
  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // The only callback here that checks for null, so it tolerates being called before init has
    // assigned the helper.
    if (mImpressionHelper != null) {
      mImpressionHelper.a(visibility);
    }
  }

  @Override
  public void bindImpression(ImpressionRecord impressionRecord) {
    mImpressionHelper.a(impressionRecord);
  }

  @Override
  public void resumeImpression() {
    mImpressionHelper.e();
  }

  @Override
  public void pauseImpression() {
    mImpressionHelper.f();
  }

  @Override
  public void onDataRefreshed() {
    mImpressionHelper.g();
  }

  public boolean isAttached() {
    return mImpressionHelper.h();
  }
}
