package com.gallarix.base.utility;

import android.widget.TextView;

/** Holds a text view whose style a tool bar adjusts. */
public class TextViewHelper {
    private final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
