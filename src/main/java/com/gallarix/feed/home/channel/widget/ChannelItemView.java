/*
 * Binds one feed cell's item data into a list row. That covers an optional tag header that opens
 * the tag's schema when tapped, a subtitle whose vocabulary ranges are coloured, and a nested
 * ChannelVideoView that shows the poster, duration, play count and title. onFinishInflate caches
 * the child views, so it must run before any bind call. highlightSubtitle is static and works on
 * any TextView. setFirstItemStyle only changes the video view's background and top padding.
 */
package com.gallarix.feed.home.channel.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarix.feed.R;
import com.gallarix.feed.model.nano.Cell;
import com.gallarix.feed.model.nano.ItemCell;
import com.gallarix.feed.model.nano.ItemMeta;
import com.gallarix.feed.model.nano.SentenceHighLight;
import com.gallarix.feed.model.nano.Subtitle;
import com.gallarix.feed.schema.SchemaRouter;

/**
 * 频道Item默认样式
 */

public class ChannelItemView extends LinearLayout {

    /**
     * Set in onFinishInflate and null until then.
     */
    private View tagContainer;
    private TextView tagView = null;
    private TextView subTitleView = null;
    private ChannelVideoView videoView = null;

    public ChannelItemView(Context context) {
        super(context);
    }

    public ChannelItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tagContainer = findViewById(R.id.item_tag_container);
        tagView = findViewById(R.id.item_tag);
        subTitleView = findViewById(R.id.item_sub_title_focus);
        videoView = findViewById(R.id.video_view);
    }

    public void bindCell(Cell entity) {
        // Same as bindCellWithTag with the tag shown.
        bindCellWithTag(entity, true);
    }

    public void bindCellWithTag(Cell entity, boolean showTag) {
        // No view is touched here, so a recycled row keeps whatever the previous bind put in it.
        if (entity.itemCell == null) {
            return;
        }
        final ItemCell itemCell = entity.itemCell;
        // The tag needs showTag plus non-null tagInfo and tag. In every other case the container
        // is hidden, so a reused row never shows an old tag.
        if (showTag && itemCell.tagInfo != null && itemCell.tagInfo.tag != null) {
            tagContainer.setVisibility(View.VISIBLE);
            tagView.setText(itemCell.tagInfo.tag.getTagText());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag text and schema are read from the captured itemCell at click time.
                    // "channel" marks the source, unlike the slider's "view_all".
                    Bundle bundle = new Bundle();
                    bundle.putString("tag_name", itemCell.tagInfo.tag.getTagText());
                    bundle.putString("enter_from", "channel");
                    SchemaRouter.open(view.getContext(), itemCell.tagInfo.getSchema(), bundle);
                }
            });
        } else {
            tagContainer.setVisibility(View.GONE);
        }


        // The tag section has already been updated at this point. A cell without meta therefore
        // leaves the subtitle and video from the earlier bind.
        if (itemCell.itemInfo == null || itemCell.itemInfo.itemMeta == null) {
            return;
        }
        ItemMeta itemMeta = itemCell.itemInfo.itemMeta;
        // The display string replaces the source unless it is digits only. TextUtils treats an
        // empty string as digits only, so an empty display keeps the source.
        String focusSource = itemMeta.focusSentence != null ? itemMeta.focusSentence.getSource() : null;
        if (itemMeta.focusSentence != null && !TextUtils.isDigitsOnly(itemMeta.focusSentence.getFocusSourceDisplay())) {
            focusSource = itemMeta.focusSentence.getFocusSourceDisplay();
        }
        highlightSubtitle(itemMeta.focusSentence, focusSource, subTitleView, getResources().getColor(R.color.detail_main_text_color));

        // Falls back to 0 plays when there is no itemExtra.
        int viewCount = 0;
        if (itemCell.itemInfo.itemExtra != null) {
            viewCount = itemCell.itemInfo.itemExtra.getPlayCount();
        }
        videoView.bind(itemMeta, viewCount);
    }


    /**
     * Returns without changing targetView when there is no subtitle or its source is empty. The
     * highlight ranges are applied to whichever text is chosen, whether that is sub or the source.
     */
    public static void highlightSubtitle(Subtitle subtitle, String sub, TextView targetView, int highLightTextColor) {
        if (subtitle == null || TextUtils.isEmpty(subtitle.getSource())) {
            return;
        }

        String text;
        if (!TextUtils.isEmpty(sub)) {
            text = sub;
        } else {
            text = subtitle.getSource();
        }

        // With no vocabulary entries, the text is set plainly and no builder is created.
        if (subtitle.vocabularys == null || subtitle.vocabularys.length <= 0) {
            targetView.setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        int sentenceLength = builder.length();
        for (int i = 0; i < subtitle.vocabularys.length; i++) {
            SentenceHighLight highlight = subtitle.vocabularys[i];
            if (highlight == null) {
                continue;
            }

            int startIndex = highlight.getStartIndex();
            // The exclusive end index is clamped to the text length: for a 10-char text an end of 12
            // becomes 10. Spans with a negative start or an end before the start are skipped, so a
            // start past the text drops out too; start equal to end gives an empty span.
            int endIndex = highlight.getEndIndex() <= sentenceLength ? highlight.getEndIndex() : sentenceLength;
            if (startIndex < 0 || endIndex < startIndex) {
                continue;
            }
            // Exclusive flags keep text inserted at either edge of a range outside the span.
            builder.setSpan(new HighlightSpan(highLightTextColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        targetView.setText(builder);
    }

    /**
     * 第一条数据时，需要背景颜色区分
     */
    public void setFirstItemStyle(boolean isFirstItem, int offsetTop) {
        // The first item gets a drawable background and every other item gets a flat gray color.
        if (isFirstItem) {
            videoView.setBackgroundResource(R.drawable.home_channel_first_item_video_bg);
        } else {
            videoView.setBackgroundColor(getResources().getColor(R.color.channel_item_card_gray_bg));
        }

        // Only -1 leaves the padding alone. Any other value, including 0, replaces the top padding
        // and keeps the other three sides.
        if (offsetTop == -1) {
            return;
        }

        videoView.setPadding(videoView.getPaddingLeft(), offsetTop, videoView.getPaddingRight(), videoView.getPaddingBottom());
    }
}
