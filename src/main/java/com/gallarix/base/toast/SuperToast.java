package com.gallarix.base.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.gallarix.feed.R;
import com.gallarix.base.toast.utils.ToastAnimations;
import com.gallarix.base.toast.utils.ToastDrawables;
import com.gallarix.base.toast.utils.ToastViewHelper;

/**
 * SuperToast is a customizable notification that can display custom text or
 * icons in its own window. See the attribute methods below to set the text,
 * duration, colors, and more.
 */
public class SuperToast {
    /**
     * The view and message view are fixed at construction. updateView re-applies the current style
     * to them on every show().
     */
    private final View view;
    private final TextView messageView;
    private final Context context;
    private Style style;
    private Drawable icon;
    private ToastClickListener listener;

    /**
     * Initializes a simple toast.
     *
     * @param context The context
     * @param icon    Optional icon shown in the toast
     */
    public SuperToast(@NonNull Context context, Drawable icon) {
        this.context = context;
        style = new Style();
        style.type = 1;
        this.icon = icon;
        // createView is overridable and runs inside this constructor, before a subclass's own
        // field initialisers. A field set by an override must not have an initialiser, or the
        // initialiser overwrites it.
        view = createView(context, (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), 1);
        // Gets the message view.
        messageView = (TextView) view.findViewById(R.id.message);
    }

    /**
     * Creates the toast view of the toast.
     *
     * @param context  The context.
     * @param inflater The layout inflator.
     * @param type     The type style of the toast.
     */
    @SuppressLint("InflateParams")
    protected View createView(Context context, LayoutInflater inflater, int type) {
        // Inflated without a parent, so the root's XML layout params are dropped. The window
        // params from createLayoutParams size the toast instead.
        return inflater.inflate(com.gallarix.feed.R.layout.supertoast, null);
    }

    /**
     * Updates the toast view, to be used if parameters have been changed.
     */
    @SuppressLint("NewApi")
    protected void updateView() {
        int sdkInt = Build.VERSION.SDK_INT;
        ImageView imageView = (ImageView) view.findViewById(com.gallarix.feed.R.id.toast_icon);
        if (icon != null) {
            imageView.setImageDrawable(icon);
            imageView.setVisibility(View.VISIBLE);
            // The icon is shown once. A repeated show() on this instance hides the image.
            icon = null;
        } else {
            imageView.setVisibility(View.GONE);
        }

        messageView.setText(style.message);
        messageView.setTypeface(messageView.getTypeface(), style.messageTypefaceStyle);
        messageView.setTextColor(style.messageTextColor);
        messageView.setTextSize(style.messageTextSize);

        // Icon position: 1 = left, 4 = top, 2 = right, 3 = bottom.
        if (style.messageIconResource > 0) {
            if (style.messageIconPosition == 1) {
                messageView.setCompoundDrawablesWithIntrinsicBounds(style.messageIconResource, 0, 0, 0);
            } else if (style.messageIconPosition == 4) {
                Drawable drawable = getContext().getResources().getDrawable(style.messageIconResource);
                // setCompoundDrawables uses the drawable's bounds as given, so they are set to a
                // 36dp square here.
                drawable.setBounds(0, 0, dpToPx(getContext(), 36), dpToPx(getContext(), 36));
                messageView.setCompoundDrawables(null, drawable, null, null);
                view.setMinimumWidth(dpToPx(getContext(), 90));
            } else if (style.messageIconPosition == 2) {
                messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, style.messageIconResource, 0);
            } else if (style.messageIconPosition == 3) {
                messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, style.messageIconResource);
            }
        }

        // setBackground exists from API 16 and elevation from API 21. Older versions use
        // setBackgroundDrawable with the same background.
        if (sdkInt >= 16) {
            view.setBackground(ToastDrawables.buildBackground(style, style.color));
            if (sdkInt >= 21) {
                view.setElevation(3.0F);
            }
        } else {
            view.setBackgroundDrawable(ToastDrawables.buildBackground(style, style.color));
        }

        // Frame 3 overwrites width, gravity and offsets. Values set through setWidth or setGravity
        // are lost for this frame. On large screens the toast becomes a 288dp bottom-start card
        // with a 2dp-radius plain background. Elsewhere it is full width with no vertical offset.
        if (style.frame == 3) {
            messageView.setGravity(Gravity.START);
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                style.xOffset = ToastDrawables.dipToPx(12);
                style.yOffset = ToastDrawables.dipToPx(12);
                style.width = ToastDrawables.dipToPx(288);
                style.gravity = Gravity.BOTTOM | Gravity.START;
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(ToastDrawables.dipToPx(2));
                gradientDrawable.setColor(style.color);
                if (sdkInt >= 16) {
                    view.setBackground(gradientDrawable);
                } else {
                    view.setBackgroundDrawable(gradientDrawable);
                }
            } else {
                style.yOffset = 0;
                style.width = LayoutParams.MATCH_PARENT;
            }

            // The border is only ever made visible here. A priorityColor of 0 leaves it as it was.
            if (style.priorityColor != 0) {
                view.findViewById(com.gallarix.feed.R.id.border).setVisibility(View.VISIBLE);
                view.findViewById(com.gallarix.feed.R.id.border).setBackgroundColor(style.priorityColor);
            }
        }

        // Stamped on every updateView, which means on every show().
        getStyle().timestamp = System.currentTimeMillis();
    }

    /**
     * Sets the message of the toast.
     *
     * @param message The message of the toast.
     * @return this, for chaining
     */
    public SuperToast setMessage(String message) {
        style.message = message;
        return this;
    }


    /**
     * Sets the duration that the toast will stay on screen. Values above 3000 are capped at 3000.
     *
     * @param milliseconds The duration in milliseconds.
     * @return this, for chaining
     */
    public SuperToast setDuration(int milliseconds) {
        // Values above 3000 are capped, so 5000 becomes 3000. Zero and negative values pass
        // through unchanged.
        if (milliseconds > 3000) {
            Log.e(getClass().getName(), "SuperToast duration cannot exceed 4500ms.");
            style.duration = 3000;
            return this;
        } else {
            style.duration = milliseconds;
            return this;
        }
    }


    /**
     * Returns the duration of the toast.
     *
     * @return The duration
     * @see #setDuration(int)
     */
    public int getDuration() {
        return style.duration;
    }

    /**
     * Sets the background color of the toast.
     *
     * @param color Android resource color
     * @return this, for chaining
     */
    public SuperToast setColor(@ColorInt int color) {
        style.color = color;
        return this;
    }


    /**
     * Sets the message text color of the toast.
     *
     * @param textColor Android resource color
     * @return this, for chaining
     */
    public SuperToast setMessageTextColor(@ColorInt int textColor) {
        style.messageTextColor = textColor;
        return this;
    }


    /**
     * Sets the message text size of the toast.
     *
     * @param size Text size, clamped to the range 12 to 20.
     * @return this, for chaining
     */
    public SuperToast setMessageTextSize(int size) {
        // Clamping example: 8 becomes 12 and 24 becomes 20.
        if (size < 12) {
            Log.e(getClass().getName(), "SuperToast text size cannot be below 12.");
            style.messageTextSize = 12;
            return this;
        } else if (size > 20) {
            Log.e(getClass().getName(), "SuperToast text size cannot be above 20.");
            style.messageTextSize = 20;
            return this;
        }
        style.messageTextSize = size;
        return this;
    }

    /**
     * Sets the frame of the SuperToast.
     *
     * @param frame The frame style of the toast
     * @return this, for chaining
     */
    public SuperToast setFrame(int frame) {
        style.frame = frame;
        return this;
    }

    /**
     * Sets the animations that will be used on the toast.
     *
     * @param animations The animation style of the toast
     * @return this, for chaining
     */
    public SuperToast setAnimations(int animations) {
        style.animations = animations;
        return this;
    }

    public int getAnimations() {
        return style.animations;
    }


    /**
     * Sets the Gravity of the toast window, which also dictates its location.
     *
     * @param gravity The gravity
     * @return this, for chaining
     */
    public SuperToast setGravity(int gravity) {
        style.gravity = gravity;
        return this;
    }


    /**
     * Sets the width of the toast window. Use with caution.
     *
     * @param width The width of the toast, in pixels
     * @return this, for chaining
     */
    public SuperToast setWidth(int width) {
        style.width = width;
        return this;
    }

    /**
     * Returns the listener of the toast, used for click events.
     *
     * @return The current listener
     */
    public ToastClickListener getListener() {
        return listener;
    }


    /**
     * Gets the style of the toast.
     *
     * @return The style currently assigned to the toast.
     */
    public Style getStyle() {
        return style;
    }

    /**
     * Gets the context of the SuperToast, used to build the toast view.
     *
     * @return The context.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Gets the view of the toast.
     *
     * @return The view.
     */
    public View getView() {
        return view;
    }

    public boolean isShowing() {
        // True only while the view is attached and it and all its ancestors are visible.
        return view != null && view.isShown();
    }

    /**
     * Gets the layout params of the toast. This is handled automatically.
     *
     * @return LayoutParams
     */
    protected LayoutParams createLayoutParams() {
        // Get window manager layout params.
        LayoutParams params = new LayoutParams();

        // Set parameter height and width.
        params.height = style.height;
        params.width = style.width;

        // Sets the flags of the window layout. See documentation.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Sets the toast background to translucent.
        params.format = PixelFormat.TRANSLUCENT;
        // Sets the animation of the window.
        params.windowAnimations = ToastAnimations.getAnimationStyle(style.animations);

        // We need to use a special toast layer for Android versions 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, adding a window of this type needs the draw-over-other-apps
            // permission.
            params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = LayoutParams.TYPE_TOAST;
        }

        params.gravity = style.gravity;
        params.x = style.xOffset;
        params.y = style.yOffset;
        return params;
    }

    /**
     * Use this function if you want to display a toast
     */
    public void show() {
        // updateView runs first, so the style values it overwrites are in place before the toast
        // is handed to ToastManager.
        updateView();
        ToastManager.getInstance().add(this);
        ToastViewHelper.onShown(view);
    }

    /**
     * Use this function if you want to cancel a toast that is currently being shown
     */
    public void cancel() {
        ToastManager.getInstance().remove(this);
    }


    public interface ToastClickListener {
        /**
         * Used as a callback for click events on the toast.
         *
         * @param view  The view of the toast.
         * @param token To differentiate between the toasts, we return the token assigned to the toast.
         */
        public void onClick(View view, Parcelable token);
    }


    /**
     * Gets the {@link DisplayMetrics} of the current display.
     *
     * @param context The context
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 将dp转换为px
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 36dp at density
        // 2.625 is 94.5, which becomes 95.
        return (int) (dp * getDisplayMetrics(context.getApplicationContext()).density + 0.5f);
    }

}
