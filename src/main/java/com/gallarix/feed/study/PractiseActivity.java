/*
 * Walks through a homework array one question at a time, each in a new PractiseFragment that
 * reports back through onItemAnswered. initData reads the array and a starting studied count from
 * the intent, and loadData shows the first item. Each answer adds 1 for a correct result and then
 * shows the next item. Once every item has been shown, the answer logs a finish event and opens a
 * FinishDialog instead. Every exit path goes through onBackPressed, which returns the needRefresh
 * flag as the activity result.
 */
package com.gallarix.feed.study;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.router.annotation.RouteUri;
import com.gallarix.base.BaseMvpActivity;
import com.gallarix.base.util.ScreenUtils;
import com.gallarix.base.utils.StatusBarUtils;
import com.gallarix.feed.R;
import com.gallarix.feed.study.data.HomeworkEntity;
import com.gallarix.feed.study.listener.AnswerListener;
import com.gallarix.feed.study.view.FinishDialog;

import org.json.JSONException;
import org.json.JSONObject;

@RouteUri
public class PractiseActivity extends BaseMvpActivity implements AnswerListener, BackPressListener, FinishDialog.FinishListener {
    public static final String TAG = "PractiseActivity";
    /**
     * Number of items shown so far, which is also the index of the next item to show.
     */
    private int currentIndex;
    private View rootLayout;
    private ViewGroup containerLayout;
    private View backIcon;
    private PractiseFragment currentFragment;
    private ProgressBar progressBar;
    private PractisePresenter presenter;
    private boolean needRefresh;
    private int studiedCount;
    private HomeworkEntity[] homework;
    private TextView titleView;

    @NonNull
    protected PractisePresenter initPresenter(Context context) {
        this.presenter = new PractisePresenter(context);
        return this.presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_practise_act_layout;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return initPresenter(context);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        this.rootLayout = findViewById(R.id.root_layout);
        this.containerLayout = ((ViewGroup) findViewById(R.id.container_layout));
        this.backIcon = findViewById(R.id.back_icon_img);
        this.progressBar = ((ProgressBar) findViewById(R.id.practise_progress));
        this.titleView = ((TextView) findViewById(R.id.toolbar_title_tv));
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The array must be present and non-empty before loadData, because showItem reads element
        // 0 right away.
        this.homework = ((HomeworkEntity[]) intent.getSerializableExtra("param_homeWork"));
        this.studiedCount = intent.getIntExtra("param_studied_count", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (StatusBarUtils.isSupported()) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
            this.rootLayout.setPadding(0, statusBarHeight, 0, 0);
            this.rootLayout.post(() -> StatusBarUtils.setLightMode(getWindow(), true));
        }
        this.titleView.getPaint().setFakeBoldText(true);
        this.backIcon.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void loadData() {
        super.loadData();
        showItem(false);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is always RESULT_OK, and the flag stays false unless setNeedRefresh was
        // called.
        intent.putExtra("need_refresh_homework", this.needRefresh);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onItemAnswered(boolean isCorrect) {
        studiedCount += (isCorrect ? 1 : 0);
        // currentIndex has already moved past the answered item; with 3 items, the third answer
        // finds 3 >= 3 and opens the dialog.
        if (this.currentIndex >= this.homework.length) {
            try {
                JSONObject params = new JSONObject();
                params.put("button_type", "learning_finish");
                com.ss.android.common.b.a.a("click_button", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FinishDialog finishDialog = new FinishDialog();
            finishDialog.setListener(this);
            // The count is the intent's starting value plus the correct answers given here.
            finishDialog.setStudiedCount("" + this.studiedCount);
            finishDialog.showDialog(getSupportFragmentManager());
            return;
        }

        this.showItem(true);

    }

    private void showItem(boolean animate) {
        // The post-increment shows the item at the old index and advances it in the same step.
        this.currentFragment = PractiseFragment.newInstance(PractiseFragment.createArguments(this.homework[(this.currentIndex++)]));
        // With 3 items, showing the third raises currentIndex to 3, which marks it as the last.
        this.currentFragment.setLastItem(this.homework.length == this.currentIndex);
        // Progress uses the already incremented index: item 1 of 4 gives 25, item 4 gives 100; the
        // animated overload needs API 24.
        if (Build.VERSION.SDK_INT >= 24)
            this.progressBar.setProgress((int) (100.0F * this.currentIndex / this.homework.length), true);
        else
            this.progressBar.setProgress((int) (100.0F * this.currentIndex / this.homework.length));
        this.currentFragment.setAnswerListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first item appears without animation; each later one slides in from the right.
        if (animate)
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        transaction.replace(R.id.container_layout, this.currentFragment).commit();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void onExit() {
        // Leaving from the dialog goes through onBackPressed so the result is still set.
        onBackPressed();
    }
}
