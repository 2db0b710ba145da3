/*
 * A text view that stands for one filter level. bind stores the level id, the label and the
 * callback. A tap reports that id to the callback and then logs a click event with the same id.
 * updateSelectedState switches between dark and light styling by comparing a given id with the
 * stored one. bind has to run before a tap for the reported id to mean anything, because the id
 * stays 0 until then.
 */
package com.gallarix.feed.home.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.gallarix.feed.R;
import com.ss.android.common.lib.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterLevelTextView extends AppCompatTextView {
    public interface OnLevelClickListener{
        void onLevelClick(int level);
    }

    public FilterLevelTextView(Context context) {
        super(context);
    }

    public FilterLevelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterLevelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The level this view represents. bind sets it, and both the click handler and
     * updateSelectedState read it.
     */
    private int levelId;
    private OnLevelClickListener listener;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The click handler is attached only after inflation from layout XML. An instance built
        // only through a constructor in code does not get this handler.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional. With none bound, the tap is still logged, because
                // logging does not depend on the listener.
                if(listener != null){
                    listener.onLevelClick(levelId);
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("button_type","level_filter_confirm");
                    object.put("level_id",levelId);
                    AppLogManager.onEvent("click_button",object);
                } catch (JSONException e) {
                    // the click event is not logged
                }
            }
        });
    }

    public void bind(int levelId, String content, OnLevelClickListener listener) {
        this.levelId = levelId;
        this.listener = listener;
        setText(content);
    }

    /**
     * Call this on each level view with the same selected id, so the view whose id matches turns
     * dark and the rest turn light. If two views share an id, each of them turns dark.
     */
    public void updateSelectedState(int levelId){
        if(levelId == this.levelId){
            setBackgroundResource(R.drawable.filter_level_text_dark_bg);
            setTextColor(ContextCompat.getColor(getContext(),R.color.filter_level_text_selected_color));

        }else {
            setBackgroundResource(R.drawable.filter_level_text_light_bg);
            setTextColor(ContextCompat.getColor(getContext(),R.color.filter_level_text_unselected_color));
        }
    }
}
