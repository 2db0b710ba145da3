package com.gallarix.base.utility;

import android.widget.TextView;

/**
 * Kept by a widget for the text view whose style it sets.
 */
public class TextViewHelper {
    private final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
