/*
 * Turns a six-digit hex RGB string into an opaque ARGB colour int by putting "#FF" in front and
 * letting Color.parseColor parse it.
 */
package com.gallarix.base.toast.utils;

import android.graphics.Color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PaletteUtils {

    @SuppressWarnings("SameParameterValue")
    public static int toArgbColor(String rgb) {
        // For "336699" the parsed string is "#FF336699". Malformed input makes parseColor throw
        // IllegalArgumentException.
        return Color.parseColor("#FF".concat(rgb));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PaletteColors {

    }
}
