package com.gallarix.smartrefresh.footerheader;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.gallarix.feed.R;

/** The footer under the list: whether pulling loads more, or there is no more. */
public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        a(true);
    }

    public void a(boolean loadsMore) {
        setText(loadsMore ? R.string.knowledge_load_more : R.string.knowledge_no_more);
    }
}
