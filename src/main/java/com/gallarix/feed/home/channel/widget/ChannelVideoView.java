/*
 * Shows a video card inside a FrameLayout. The card has a Fresco poster with rounded top corners,
 * a formatted duration, a play count and a title. On the first load the poster size is computed as
 * the screen width minus the item margins at 16:9. That size is cached in the view and written to
 * the image's layout params. Every image URL then requests that exact size through a "~WxH.png"
 * suffix.
 */
package com.gallarix.feed.home.channel.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.gallarix.feed.R;
import com.gallarix.feed.model.nano.ItemMeta;
import com.ss.android.agilelogger.AgileLogger;

/**
 * 包括封面，标题等
 */

public class ChannelVideoView extends FrameLayout {

    /**
     * Looked up in onFinishInflate, which must run before bind.
     */
    private SimpleDraweeView imageView = null;
    private TextView durationView = null;
    private TextView playCountView = null;
    private TextView titleView = null;

    public ChannelVideoView(Context context) {
        super(context);
    }

    public ChannelVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.video_image);
        durationView = findViewById(R.id.video_duration);
        playCountView = findViewById(R.id.video_play_count);
        titleView = findViewById(R.id.item_title);
    }

    public void bind(ItemMeta itemMeta, int viewCount) {
        // Each bind loads the poster and overwrites all three texts.
        loadImage(imageView, itemMeta.getPosterImgUrl());
        durationView.setText(formatDuration(itemMeta.getDuration()));
        playCountView.setText(formatPlayCount(viewCount));
        titleView.setText(itemMeta.getTitle());
    }

    /**
     * A height of 0 means the size has not been computed yet. Once it is set, later loads skip the
     * display lookup and the layout-param update.
     */
    private int height = 0;
    private int width = 0;

    public void loadImage(SimpleDraweeView imageView, String url) {
        if (height <= 0) {
            Display display = ((WindowManager) imageView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int marginLeft = imageView.getResources().getDimensionPixelSize(R.dimen.home_channel_item_margin_left);
            int marginRight = imageView.getResources().getDimensionPixelSize(R.dimen.home_channel_item_margin_right);
            width = metrics.widthPixels - marginLeft - marginRight;
            // For example, a 1080 px screen with 30 px margins on each side gives width 1020 and
            // height 573, since the int cast drops the .75.
            height = (int) (width * (9.0f / 16));

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }
        // The cached size is appended to the URL, for example url~1020x573.png.
        String imageUri = url + "~" + width + "x" + height + ".png";

        // The Object overrides cast the image info and forward it to the typed overloads, which
        // are empty. The only step that does anything is logging on failure.
        BaseControllerListener listener = new BaseControllerListener() {

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                this.onFinalImageSet(id, imageInfo1, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                this.onIntermediateImageSet(id, imageInfo1);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                AgileLogger.error("ChannelVideoView", throwable);
            }

            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            }

            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }
        };

        float radius = getResources().getDimension(R.dimen.video_round_corner);
        // Only the two top corners are rounded; the bottom stays square.
        RoundingParams params = new RoundingParams().setCornersRadii(radius, radius, 0, 0);
        ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.fresco_loading_color));

        // With a fade duration of 0 the image swaps in at once. The placeholder and the failure
        // image share one loading-color drawable, so a failed load looks like loading.
        GenericDraweeHierarchy
                hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(0)
                .setPlaceholderImage(drawable)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(drawable)
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(params)
                .build();
        // The hierarchy and controller are rebuilt on every call, so the loading color shows again
        // while the new URL loads.
        imageView.setHierarchy(hierarchy);
        imageView.setController(Fresco
                .newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(imageUri))
                .build());
    }

    private String formatPlayCount(int playCount) {
        // Counts below 10000 are shown exactly. Larger counts are floored to whole 万, so 25999
        // gives "2万次观看".
        if (playCount < 10000) {
            return playCount + "次观看";
        }

        int wanCount = playCount / 10000;
        return wanCount + "万次观看";
    }

    /**
     * 将视频的时间由毫秒转换成 "小时：分钟：秒"的形式，小时为0时省略
     *
     * @param duration 时间，单位毫秒
     * @return [H:]mm:ss格式化后的时间
     */
    public String formatDuration(long duration) {
        // A negative duration is treated as 0, which gives "00:00".
        if (duration < 0) {
            duration = 0;
        }

        // For example, 3,725,000 ms gives 1 h 2 min 5 s, formatted "1:02:05", and 65,000 ms gives
        // "01:05". Hours are neither padded nor capped.
        int hourS = (int) (duration / 1000 / 60 / 60);
        int minutes = (int) (duration / 1000 / 60 % 60);
        int seconds = (int) (duration / 1000 % 60);

        StringBuilder builder = new StringBuilder();
        if (hourS > 0) {
            builder.append(hourS).append(":");
        }
        // 每次都显示分钟
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes).append(":");

        // 每次都显示秒
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);

        return builder.toString();
    }
}
