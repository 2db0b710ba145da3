package com.gallarix.feed.home.channel.widget;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/** A highlighted word of a subtitle: its colour, in bold. */
public class HighlightSpan extends ForegroundColorSpan {
    public HighlightSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setFakeBoldText(true);
    }
}
