package com.gallarix.base.toast;

import android.graphics.Color;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Holds the look and timing of one SuperToast; the setters of SuperToast write into it and
 * updateView reads it back. Only the defaults a caller may leave unset are given here.
 */
public class Style {
    /** 1 = standard, 2 = button, 3 = progress circle, 4 = progress bar. */
    public int type;
    public long timestamp;
    public int duration = 2000;
    public int animations = 1;
    public int frame;

    public int width = WindowManager.LayoutParams.WRAP_CONTENT;
    public int height = WindowManager.LayoutParams.WRAP_CONTENT;
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public int xOffset;
    public int yOffset;

    public int color = Color.parseColor("#b3000000");
    public int priorityColor;

    public String message;
    public int messageTypefaceStyle;
    public int messageTextColor = Color.WHITE;
    public int messageTextSize = 14;
    public int messageIconResource;
    public int messageIconPosition;

    public String buttonText;
    public int buttonTypefaceStyle;
    public int buttonTextColor = Color.WHITE;
    public int buttonTextSize = 14;
    public int buttonDividerColor = Color.WHITE;
    public int buttonIconResource;
    public Parcelable buttonToken;

    public boolean isIndeterminate;
    public int progressBarColor = Color.WHITE;
    public int progress;
    public int progressMax = 100;
    public boolean progressIndeterminate;

    public boolean touchToDismiss;
}
