/*
 * Builds toast background drawables and converts dp to pixels. buildBackground reads the style's
 * frame code and returns a plain colour fill (3), a 24 dp rounded shape (2) or a 4 dp rounded
 * shape (1). For any other code it picks one by API level and writes that code back into the
 * Style, so later calls on the same Style return the same shape.
 */
package com.gallarix.base.toast.utils;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;

import com.gallarix.base.toast.Style;
import com.gallarix.feed.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ToastDrawables {

    private static ColorDrawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    private static GradientDrawable createRoundedDrawable(int color) {
        GradientDrawable rounded = new GradientDrawable();
        rounded.setCornerRadius(ToastDrawables.dipToPx(24));
        rounded.setColor(color);
        return rounded;
    }

    private static GradientDrawable createSmallRoundedDrawable(int color) {
        GradientDrawable rounded = new GradientDrawable();
        rounded.setCornerRadius(ToastDrawables.dipToPx(4));
        rounded.setColor(color);
        return rounded;
    }

    public static int dipToPx(int dips) {
        // Uses the system display metrics, not an activity's, and rounds to the nearest pixel: 3
        // dp at density 2.625 is 7.875, which becomes 8 px.
        return (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, Resources.getSystem().getDisplayMetrics()));
    }

    // Returns the same selector resource whatever textColor is passed.
    public static int getStandardButtonBackground(int textColor) {
        return R.drawable.selector_button_standard;
    }

    public static Drawable buildBackground(Style style, int color) {
        // Codes above 3 pass this check but match no case, so they drop through to the fallback
        // below and are overwritten.
        if (style.frame > 0) {
            switch (style.frame) {
                case 3:
                    return createColorDrawable(color);
                case 2:
                    return createRoundedDrawable(color);
                case 1:
                    return createSmallRoundedDrawable(color);
            }
        }
        // no usable frame set yet: pick one by platform version and remember it
        if (Build.VERSION.SDK_INT >= 21) {
            // API 21 and up get a ColorDrawable, which has no corner rounding.
            style.frame = 3;
            return createColorDrawable(color);
        } else if (Build.VERSION.SDK_INT >= 19) {
            style.frame = 2;
            return createRoundedDrawable(color);
        } else {
            style.frame = 1;
            return createSmallRoundedDrawable(color);
        }
    }
}
