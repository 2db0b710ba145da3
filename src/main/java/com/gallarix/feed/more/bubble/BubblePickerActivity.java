/*
 * Shows a floating-bubble screen where the user picks interest items and saves them, with a
 * BubblePickerPresenter that loads the items and performs the save. The enter_from extra sets the
 * mode: when it equals "//main", the screen shows a skip button and the right-hand save area,
 * plays a save animation, reports events, and opens the main screen on any finish. Otherwise it
 * shows alternate texts and the other toolbar button. Loading starts in initListeners, results
 * arrive in showBubbles, and a successful save reaches onSaveSuccess, which posts SaveSuccessEvent
 * and closes after a delay. The bubble view's drawing follows resume, pause and destroy.
 */
package com.gallarix.feed.more.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.router.annotation.RouteUri;
import com.gallarix.base.BaseMvpActivity;
import com.gallarix.base.network.NetworkUtils;
import com.gallarix.base.toast.ToastUtils;
import com.gallarix.base.widget.CommonToolbarLayout;
import com.gallarix.base.widget.bubblerpicker.BubbleAdapter;
import com.gallarix.base.widget.bubblerpicker.BubbleItem;
import com.gallarix.base.widget.bubblerpicker.FloatBubbleView;
import com.gallarix.feed.OpenVideoActivityAgent;
import com.gallarix.feed.R;
import com.gallarix.feed.more.BubbleConfig;
import com.gallarix.feed.more.SaveSuccessEvent;
import com.ss.android.common.event.EventReporter;
import com.ss.android.messagebus.BusProvider;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@RouteUri("//bubble_picker")
public class BubblePickerActivity extends BaseMvpActivity implements View.OnClickListener, BubblePickerView {

  private CommonToolbarLayout titleBar;
  private TextView titleText;
  private TextView tipText;
  private FloatBubbleView bubbleView;
  private BubbleAdapter bubbleAdapter;
  private View saveButton;
  private View saveButtonRight;
  private ImageView dotDance;
  private boolean enterFromMain;

  @Override
  @NonNull
  protected MvpPresenter createPresenter(Context context) {
    return newBubblePresenter(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate so the mode is already known to any view setup that super call
    // reaches.
    enterFromMain = "//main"
        .equals(getIntent().getExtras().getString("enter_from"));
    super.onCreate(savedInstanceState);

  }

  @NonNull
  protected BubblePickerPresenter newBubblePresenter(Context context) {
    return new BubblePickerPresenter(context);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Returning here leaves bubbleView and the other views null, which is why the lifecycle
    // methods below check for null.
    if(isFinishingOrDestroyed()) {
      return;
    }

    bubbleView = (FloatBubbleView) findViewById(R.id.float_bubble_view);
    titleText = (TextView) findViewById(R.id.bubble_title);
    tipText = (TextView) findViewById(R.id.bubble_tip);
    saveButton = findViewById(R.id.bubble_save);
    saveButtonRight = findViewById(R.id.bubble_save_right);
    dotDance = (ImageView) findViewById(R.id.dot_dance);

    titleBar = (CommonToolbarLayout) findViewById(R.id.title_bar);

    titleBar.setOnToolbarClickListener(new CommonToolbarLayout.ToolbarClickListener() {
      @Override
      public void onButtonClick(int id) {
        // Button 4 just closes, while button 1 is the skip button and logs a skip event first;
        // both go through finish, so in the main flow they still open the main screen.
        if (id == 4) {
          finish();
        } else if (id == 1) {
          reportSkip();
          finish();
        }
      }
    });
    TextView skipText = titleBar.getButton(1);

    skipText.setText("跳过");
    skipText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.skip_right_arr,0);
    // Outside the main flow the screen gets the alternate title, tip and save texts, with skip
    // hidden and button 4 shown; in the main flow, BubbleConfig records the bubble as shown and
    // skip is shown instead.
    if(!enterFromMain) {
      titleText.setText(R.string.bubble_title_2);
      tipText.setText(R.string.bubble_tip_2);
      ((TextView) findViewById(R.id.bubble_save_btn)).setText(R.string.bubble_save);
      titleBar.getButton(1).setVisibility(View.GONE);
      titleBar.getButton(4).setVisibility(View.VISIBLE);
      saveButtonRight.setVisibility(View.GONE);
    } else {
      BubbleConfig.getInstance().onBubbleShown();
      titleBar.getButton(1).setVisibility(View.VISIBLE);
      titleBar.getButton(4).setVisibility(View.GONE);
      saveButtonRight.setVisibility(View.VISIBLE);
    }

    // The adapter is attached empty here and filled later by showBubbles.
    bubbleAdapter = new BubbleAdapter(getContext());
    bubbleView.setScene(bubbleAdapter);

  }


  @Override
  protected void initListeners() {
    super.initListeners();
    // saveButton is assigned in initViews, so that method must run first; loadBubbles then starts
    // the fetch whose result arrives in showBubbles.
    saveButton.setOnClickListener(this);
    ((BubblePickerPresenter)getPresenter()).loadBubbles();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if(bubbleView != null) {
      bubbleView.onDrawResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if(bubbleView != null) {
      // Scheduled drawing stops while paused and restarts through onDrawResume.
      bubbleView.cancelScheduledDraw();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(bubbleView != null) {
      bubbleView.release();
    }

  }

  private void jumpToMainIfNeeded() {
    // The isFinishingOrDestroyed check keeps a second finish call from opening the main screen
    // again once the activity is already finishing.
    if(enterFromMain && !isFinishingOrDestroyed()) {
      OpenVideoActivityAgent.jumpToMain(this);
    }

  }

  @Override
  public void finish() {
    jumpToMainIfNeeded();
    super.finish();
  }

  @Override
  public void showBubbles(ArrayList<BubbleItem> userProfiles) {
    bubbleAdapter.setItems(userProfiles);
  }

  @Override
  public void onSaveSuccess() {
    bubbleView.pauseDrawing();
    BusProvider.post(new SaveSuccessEvent());
    // Only the non-main flow marks the bubble as saved in BubbleConfig; the main flow recorded it
    // as shown in initViews.
    if(!enterFromMain) {
      BubbleConfig.getInstance().onBubbleSaved();
    }
    // The 600 ms delay gives the save animation time to run before finish, which in the main flow
    // also opens the main screen.
    getHandler().postDelayed(() -> finish(), 600);

  }

  @Override
  public void onClick(View view) {
    if(view == saveButton) {
      submitSelection();
    }
  }

  private void submitSelection() {
    // Order: a network check, then a check for a non-empty selection, each showing a toast and
    // returning without saving; only after both does the animation run and the presenter save.
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      ToastUtils.show(getContext(), R.string.network_unavailable_text);
      return;
    }
    int[] selections = bubbleAdapter.getSelectedIds();
    if(selections == null || selections.length == 0) {
      ToastUtils.show(getContext(), "请选择兴趣标签");
      return;
    }

    playSaveAnimation();
    ((BubblePickerPresenter)getPresenter()).saveSelections(bubbleAdapter.getSelectedIds());
  }

  private void playSaveAnimation() {
    // The animation and the selection event apply only in the main flow; elsewhere the save runs
    // with no visual change here.
    if(enterFromMain) {
      dotDance.setVisibility(View.VISIBLE);
      AnimationDrawable drawable = (AnimationDrawable) dotDance.getDrawable();
      drawable.start();
      titleText.setVisibility(View.GONE);
      tipText.setText(R.string.bubble_save_title);
      tipText.setTextColor(getResources().getColor(R.color.mine_item_color));

      titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      titleText.setTextColor(getResources().getColor(R.color.text_light_gray));
      tipText.setTextColor(getResources().getColor(R.color.text_light_gray));
      AnimatorSet set = new AnimatorSet();

      // Both texts fade together from transparent to opaque over 200 ms.
      ObjectAnimator a1 = ObjectAnimator.ofFloat(titleText, "alpha", 0.f, 1.f).setDuration(200);
      ObjectAnimator a2 = ObjectAnimator.ofFloat(tipText, "alpha", 0.f, 1.f).setDuration(200);

      set.playTogether(a1, a2);
      set.start();
      // Reports the selection count as a string, so three picked bubbles send selection_num "3".
      reportSelection(bubbleAdapter.getSelectedIds().length);
    }
  }

  private void reportSkip() {
    JSONObject extras = new JSONObject();
    try {
      extras.put("position", "personal_design");
      extras.put("button_type", "skip");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    EventReporter.onEvent("click_button", extras);

  }
  private void reportSelection(int number) {
    JSONObject extras = new JSONObject();
    try {
      extras.put("position", "personal_design");
      extras.put("button_type", "homepage_entrance");
      extras.put("selection_num", String.valueOf(number));

    } catch (Exception e) {
      e.printStackTrace();
    }
    EventReporter.onEvent("click_button", extras);
  }

  @Override
  public int getLayoutId() {
    return R.layout.bubble_picker;
  }
}
