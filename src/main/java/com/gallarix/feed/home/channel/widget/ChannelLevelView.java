/*
 * Shows a card with three answer buttons that asks how hard the channel's content feels. Tapping a
 * button shrinks the card to its height minus the icon area, fades the buttons out, swaps the
 * title and tip for the chosen level and plays a matching Lottie animation. It then reports the
 * click and, for the hard or simple answer with a network, may store a new level. A later detach
 * from the window, counted against expectedDetachCount, triggers refreshChannelData, which
 * refreshes the channel and removes level-card items from the adapter.
 */
package com.gallarix.feed.home.channel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.JsonReader;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gallarix.base.network.NetworkUtils;
import com.gallarix.base.toast.ToastUtils;
import com.gallarix.feed.R;
import com.gallarix.feed.data.source.ChannelDataReporter;
import com.gallarix.feed.data.wrapper.ItemWrapper;
import com.gallarix.feed.detail.GroupWatchManager;
import com.gallarix.feed.home.channel.ChannelAdapter;
import com.gallarix.feed.more.BubbleConfig;
import com.ss.android.agilelogger.a_2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class ChannelLevelView extends FrameLayout implements View.OnClickListener {

    private TextView hardButton;
    private TextView simpleButton;
    private TextView okButton;
    private LottieAnimationView lottieView;
    private TextView difficultyTitle;
    private TextView difficultyTip;
    private View iconContainer;
    /**
     * Height the card folds to: the full height minus the icon container, measured after the first
     * layout.
     */
    private int targetHeight;
    private ChannelAdapter adapter;
    /**
     * Detaches counted since inflation or since the last refresh; the refresh fires when this
     * equals expectedDetachCount.
     */
    private int detachCount = 0;
    /**
     * This is 2 by default. onClick raises it to 3 when the level actually changes, so the refresh
     * waits for one more detach.
     */
    private int expectedDetachCount = 2;

    public ChannelLevelView(Context context) {
        super(context);
    }

    public ChannelLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        difficultyTitle = findViewById(R.id.channel_difficulty_title);
        difficultyTip = findViewById(R.id.channel_difficulty_tip);
        iconContainer = findViewById(R.id.channel_icon_container);
        hardButton = findViewById(R.id.channel_difficulty_hard);
        okButton = findViewById(R.id.channel_difficulty_ok);
        simpleButton = findViewById(R.id.channel_difficulty_simple);
        lottieView = findViewById(R.id.channel_difficulty_lottie_view);
        // Heights are 0 before layout, so the target is read on the first global layout, and the
        // listener removes itself so it measures only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                targetHeight = getHeight() - iconContainer.getHeight();
            }
        });

        reportNoticeShown();
        setClickListeners();
    }

    private void setClickListeners() {
        hardButton.setOnClickListener(this);
        simpleButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setAdapter(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    private void playLevelAnimation(View v) {
        AnimatorSet fold = createLevelAnimator(v);
        fold.start();
    }

    private AnimatorSet createLevelAnimator(View v) {
        AnimatorSet animatorSet = new AnimatorSet();

        // 1.view size change
        ValueAnimator viewSizeAnimator = ValueAnimator.ofInt(getHeight(), targetHeight);
        // Writes each animated height into the layout params and requests layout, because changing
        // the params alone does not resize the view. For example, the height goes from 300 to a
        // target of 120 over 200 ms.
        viewSizeAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = value;
            requestLayout();
        });
        viewSizeAnimator.setDuration(200);

        // 2.fade out three level button
        ObjectAnimator fadeOutHard = ObjectAnimator.ofFloat(hardButton, "alpha", 1, 0);
        fadeOutHard.setDuration(100);

        ObjectAnimator fadeOutOk = ObjectAnimator.ofFloat(okButton, "alpha", 1, 0);
        fadeOutOk.setDuration(100);

        ObjectAnimator fadeOutSimple = ObjectAnimator.ofFloat(simpleButton, "alpha", 1, 0);
        fadeOutSimple.setDuration(100);

        //3.change texts of title and tip
        setLevelTexts(v);

        //4.fade in hard button and play lottie
        ObjectAnimator fadeInHard = ObjectAnimator.ofFloat(hardButton, "alpha", 0, 1);
        fadeInHard.setDuration(100);

        ObjectAnimator fadeInHard2 = ObjectAnimator.ofFloat(hardButton, "alpha", 0, 1);
        fadeInHard2.setDuration(100);

        // The Lottie view is shown and loaded now, before the set starts, so the progress animator
        // below has an animation to drive.
        lottieView.setVisibility(VISIBLE);
        loadLottieAnimation(v);
        ObjectAnimator fadeOutHardLottie = ObjectAnimator.ofFloat(hardButton, "alpha", 0, 1)
                .setDuration(100);
        PathInterpolator interpolator = new PathInterpolator(0.39f, 0.575f, 0.565f, 1);
        // Drives Lottie progress from 0 to 1 over 670 ms, the longest child, so the whole set
        // lasts 670 ms.
        ValueAnimator lottieProgressAnimator = ValueAnimator.ofFloat(0, 1).setDuration(670);
        lottieProgressAnimator.setInterpolator(interpolator);
        lottieProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lottieView.setProgress(value);
            }
        });
        animatorSet.playTogether(viewSizeAnimator, fadeOutHard, fadeOutOk, fadeOutSimple, fadeInHard, fadeInHard2, lottieProgressAnimator);
        // Setting the set's interpolator applies it to every child, which replaces the default
        // interpolator on the size and fade animators.
        animatorSet.setInterpolator(interpolator);
        // When the simple button's 100 ms fade-out ends, all three buttons are set to GONE.
        fadeOutSimple.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                simpleButton.setVisibility(GONE);
                okButton.setVisibility(GONE);
                hardButton.setVisibility(GONE);
            }
        });
        return animatorSet;
    }

    private void loadLottieAnimation(View v) {
        String fileName = "";
        // The asset name follows the clicked button's id. An IOException from opening or reading
        // the asset is printed, and the Lottie view keeps whatever animation it had.
        if (v.getId() == R.id.channel_difficulty_hard) {
            fileName = "channel_level_cell_hard.json";
        } else if (v.getId() == R.id.channel_difficulty_ok) {
            fileName = "channel_level_cell_ok.json";
        } else if (v.getId() == R.id.channel_difficulty_simple) {
            fileName = "channel_level_cell_simple.json";
        }
        try {
            InputStreamReader inputStream = new InputStreamReader(getResources().getAssets().open(fileName));
            JsonReader reader = new JsonReader(inputStream);
            lottieView.setAnimation(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the title and tip string resources for the clicked button by id and shows them at
     * once, before the animation runs.
     */
    private void setLevelTexts(View v) {
        String title = "";
        String desc = "";
        if (v.getId() == R.id.channel_difficulty_hard) {
            title = getResources().getString(R.string.channel_difficulty_title_h);
            desc = getResources().getString(R.string.channel_difficulty_tip_h);
        } else if (v.getId() == R.id.channel_difficulty_ok) {
            title = getResources().getString(R.string.channel_difficulty_title_o);
            desc = getResources().getString(R.string.channel_difficulty_tip_o);
        } else if (v.getId() == R.id.channel_difficulty_simple) {
            title = getResources().getString(R.string.channel_difficulty_title_s);
            desc = getResources().getString(R.string.channel_difficulty_tip_s);
        }
        difficultyTitle.setText(title);
        difficultyTip.setText(desc);
    }


    @Override
    public void onClick(View v) {
        // The animation and the click report happen for every button, before the network check;
        // the ok answer ends here and never changes the level.
        playLevelAnimation(v);
        reportClick(v);
        if(v.getId() == R.id.channel_difficulty_ok){
            return;
        }else if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), R.string.no_network_available);
            return;
        }
        // The new level comes from GroupWatchManager, given whether hard was chosen. Only when it
        // differs from the stored BubbleConfig level is it saved and reported, and the refresh
        // moved to the third detach.
        int bubbleType = GroupWatchManager.getInstance().getLevel(v.getId() == R.id.channel_difficulty_hard);
        if (bubbleType == BubbleConfig.getInstance().getLevel()) {
            // equal, do nothing
        } else {
            expectedDetachCount = 3;
            BubbleConfig.getInstance().setLevel(bubbleType);
            ChannelDataReporter.INSTANCE.onLevelChanged(BubbleConfig.getInstance().getLevel());
        }
    }

    private void refreshChannelData() {
        try {
            // If setAdapter was never called, this line throws a NullPointerException, which the
            // catch prints, and no refresh happens.
            ChannelDataReporter.INSTANCE.refreshChannel(adapter.getHost().getChannelKey());
            // The list edit is posted to the view's message queue, so it runs after the current
            // detach callback returns.
            post(() -> {
                List<ItemWrapper> data = adapter.getData();
                // drop the level card items
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (100 == data.get(i).getItemType()) {
                        data.remove(i);
                    }
                }
                adapter.setNewData(data);
                adapter.getHost().setNeedRefresh(true);
                // Reset only after the edit, so the next round of detaches counts from zero.
                detachCount = 0;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        a_2.e("ChannelLevelView", "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the default of 2, the second detach calls refreshChannelData; after a level change,
        // the third detach does. The test is equality, so counts beyond the target do nothing
        // until the posted reset.
        detachCount += 1;
        a_2.e("ChannelLevelView", "onDetachedFromWindow-detachCount:" + detachCount);
        if (detachCount == expectedDetachCount) {
            refreshChannelData();
        }
    }

    /**
     * Maps the clicked view by identity to hard, fine or easy and sends it under the name
     * click_button, along with a fixed position, a button type and the watched-group list. A JSON
     * error is printed, and the event is still sent with whatever was put.
     */
    private void reportClick(View v) {
        String userChoice = "";
        if (v == hardButton) {
            userChoice = "hard";

        } else if (v == okButton) {
            userChoice = "fine";

        } else if (v == simpleButton) {
            userChoice = "easy";
        }
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("position", "channel");
            extraObj.put("button_type", "difficulty_investigate_reply");
            extraObj.put("user_choice", userChoice);
            extraObj.put("group_watched_list", GroupWatchManager.getInstance().getWatchedList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.ss.android.common.b.a.a("click_button", extraObj);
    }

    /**
     * Runs once per inflation from onFinishInflate and sends the notice_card_show event with the
     * content name and the watched-group list.
     */
    private void reportNoticeShown() {
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("content", "difficulty_investigate");
            extraObj.put("group_watched_list", GroupWatchManager.getInstance().getWatchedList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.ss.android.common.b.a.a("notice_card_show", extraObj);
    }
}
