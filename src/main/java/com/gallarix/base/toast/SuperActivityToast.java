/*
 * Places a SuperToast's view inside an Activity's content layout rather than in a window of its
 * own, with extra layouts for a button, a circular progress indicator or a horizontal progress
 * bar. The parent constructor calls the overridden createView, and this constructor then shares
 * the parent's Style object as style2, so every parent setter changes what updateView reads here.
 * updateView lets the parent apply message, icon, background and frame first, then applies the
 * type-specific settings and turns the style's size, gravity and offsets into FrameLayout
 * parameters.
 */
package com.gallarix.base.toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.gallarix.base.toast.utils.ToastDrawables;
import com.gallarix.feed.R;

/**
 * A toast whose view is laid out inside an Activity's content view.
 */
public class SuperActivityToast extends SuperToast {
    /**
     * Set only after the parent constructor returns, so it is still null during the createView
     * call made from there; createView uses its own parameter instead.
     */
    private Context context2;
    /**
     * Assigned by createView while the parent constructor runs; it keeps that value because the
     * field has no initializer that runs afterwards.
     */
    private View view2;
    private ViewGroup parentView;
    /**
     * Assigned only for types 3 and 4.
     */
    private ProgressBar progressBar;
    private Style style2;
    private ButtonClickListener listener2;

    /**
     * Whether the toast is already closed
     */
    private boolean dismissed;

    @Override
    protected View createView(@NonNull Context context, LayoutInflater inflater, int type) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("SuperActivityToast Context must be an Activity.");
        }

        // Passing the content view as parent with attachToRoot false gives the inflated view
        // layout params for that parent without adding it yet; type 1, the value the parent
        // constructor passes, lands in the default branch.
        switch (type) {
            case 2:
                view2 = inflater.inflate(R.layout.supertoast_button, (ViewGroup) ((Activity) context).findViewById(android.R.id.content), false);
                break;
            case 3:
                view2 = inflater.inflate(R.layout.supertoast_progress_circle, (ViewGroup) ((Activity) context).findViewById(android.R.id.content), false);
                progressBar = (ProgressBar) view2.findViewById(R.id.progress_bar);
                break;
            case 4:
                view2 = inflater.inflate(R.layout.supertoast_progress_bar, (ViewGroup) ((Activity) context).findViewById(android.R.id.content), false);
                progressBar = (ProgressBar) view2.findViewById(R.id.progress_bar);
                break;
            default: // STANDARD
                view2 = inflater.inflate(R.layout.supertoast, (ViewGroup) ((Activity) context).findViewById(android.R.id.content), false);
                break;
        }
        return view2;
    }

    protected boolean isDismissed() {
        return dismissed;
    }

    public boolean isIndeterminate() {
        return style2.isIndeterminate;
    }

    public Parcelable getButtonToken() {
        return style2.buttonToken;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    @Override
    protected void updateView() {
        super.updateView();

        // Width and height are written again below, because the type switch can change
        // style2.width after this point.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(style2.width, style2.height);

        switch (style2.type) {
            case 2:
                // Outside frame 3 the button toast spans the full width with 24 dp offsets; on
                // large or bigger screens, whatever the frame, it is then narrowed to 568 dp and
                // pinned to bottom-start.
                if (style2.frame != 3) {
                    style2.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    style2.xOffset = ToastDrawables.dipToPx(24);
                    style2.yOffset = ToastDrawables.dipToPx(24);
                }
                if ((context2.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    style2.width = ToastDrawables.dipToPx(568);
                    style2.gravity = Gravity.BOTTOM | Gravity.START;
                }
                Button button = (Button) view2.findViewById(R.id.button);

                button.setBackgroundResource(ToastDrawables.getStandardButtonBackground(style2.frame));
                // A null button text leaves the button empty instead of failing on toUpperCase.
                button.setText(style2.buttonText != null ? style2.buttonText.toUpperCase() : "");
                button.setTypeface(button.getTypeface(), style2.buttonTypefaceStyle);
                button.setTextColor(style2.buttonTextColor);
                button.setTextSize(style2.buttonTextSize);

                if (style2.frame != 3) {
                    view2.findViewById(R.id.divider).setBackgroundColor(style2.buttonDividerColor);
                    if (style2.buttonIconResource > 0) {
                        button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(context2.getResources(),
                                style2.buttonIconResource, context2.getTheme()), null, null, null);
                    }
                }

                if (listener2 != null) {
                    // Listener for button; only the first click is handled.
                    button.setOnClickListener(new View.OnClickListener() {
                        // The counter lives in this listener instance, so only the first click
                        // runs onClick2 and cancel; a double tap gives one of each.
                        short clickCount = 0;

                        @Override
                        public void onClick(View v) {
                            if (clickCount > 0) return;
                            clickCount++;
                            listener2.onClick2(v, getButtonToken());
                            cancel();
                        }
                    });
                }
                break;
            case 3:
                // API < 21 does not support the method setIndeterminateTintMode
                if (Build.VERSION.SDK_INT >= 21) {
                    // Sets the indeterminate progress bar color.
                    progressBar.setIndeterminateTintMode(PorterDuff.Mode.SRC_IN);
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(style2.progressBarColor));
                }
                break;
            // Progress, maximum and indeterminate mode are applied on every API level; only the
            // tint calls are limited to 21 and up.
            case 4:
                // API < 21 does not support the properties indeterminateTint or progressTint.
                if (Build.VERSION.SDK_INT >= 21) {
                    // Sets the indeterminate progress bar color.
                    progressBar.setIndeterminateTintMode(PorterDuff.Mode.SRC_IN);
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(style2.progressBarColor));
                    // Sets the progress bar color.
                    progressBar.setProgressTintMode(PorterDuff.Mode.SRC_IN);
                    progressBar.setProgressTintList(ColorStateList.valueOf(style2.progressBarColor));
                }
                // Sets the progress bar progress.
                progressBar.setProgress(style2.progress);
                // Sets the progress bar max.
                progressBar.setMax(style2.progressMax);
                // Sets the progress bar mode.
                progressBar.setIndeterminate(style2.progressIndeterminate);
        }

        // Offsets become margins: yOffset for both top and bottom, xOffset for both left and
        // right, so the button case's 24 dp applies on all four sides.
        params.width = style2.width;
        params.height = style2.height;
        params.gravity = style2.gravity;
        params.bottomMargin = style2.yOffset;
        params.topMargin = style2.yOffset;
        params.leftMargin = style2.xOffset;
        params.rightMargin = style2.xOffset;

        view2.setLayoutParams(params);

        if (style2.touchToDismiss) {
            view2.setOnTouchListener(new View.OnTouchListener() {
                int touchCount;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only the very first event counts: if it is ACTION_DOWN the toast is
                    // cancelled, otherwise touch never cancels it; returning false leaves the
                    // event to other handlers.
                    if (touchCount == 0 && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        cancel();
                    }
                    touchCount++;
                    return false;
                }
            });
        } else {
            view2.setOnTouchListener(null);
        }
    }

    /**
     * Passes no icon to the parent; style2 then refers to the same Style object the parent
     * created.
     */
    protected SuperActivityToast(@NonNull Context context) {
        super(context, null);
        context2 = context;
        style2 = getStyle();
    }

    /**
     * Callback for clicks on the toast's button; the toast is cancelled right after it runs.
     */
    public interface ButtonClickListener {
        public void onClick2(View view, Parcelable token);
    }
}
