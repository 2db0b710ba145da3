package com.gallarix.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.gallarix.base.share.ShareDialog;

/**
 * Base of the app's native screens: onCreate makes the presenter, reads the intent, sets the
 * layout that getLayoutId names, then runs bindViews, initData, initViews, showInitialPage,
 * bindListeners, initListeners, onPrepare, loadData and onLoadData in that order. The remaining hooks tell the screen's kind (title
 * bar, immersive, slide and swipe-back gestures, transition and activity mode); subclasses
 * override them.
 */
public abstract class BaseActivity extends FragmentActivity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MvpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getPresenter() == null) {   // a BaseMvpActivity has made its own already
            presenter = createPresenter(this);
        }
        parseIntent();
        setContentView(getLayoutId());
        bindViews();
        initData();
        initViews();
        showInitialPage();
        bindListeners();
        initListeners();
        onPrepare();
        loadData();
        onLoadData();
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** QQ answers a share of the screen's share sheet with this screen's activity result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareDialog.onActivityResult(requestCode, resultCode, data);
    }

    protected MvpPresenter createPresenter(Context context) {
        return null;
    }

    public MvpPresenter getPresenter() {
        return presenter;
    }

    protected abstract int getLayoutId();

    protected void parseIntent() {
    }

    protected void bindViews() {
    }

    protected void initData() {
    }

    protected boolean shouldSkipInitViews() {
        return false;
    }

    protected void initViews() {
    }

    protected void showInitialPage() {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void onPrepare() {
    }

    protected void loadData() {
    }

    protected void onLoadData() {
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Context getContext() {
        return this;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected int getTitleBarMode() {
        return 0;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isImmersiveEnabled() {
        return true;
    }

    protected boolean isFullScreenSlideEnabled() {
        return false;
    }

    protected int getTransitionMode() {
        return 0;
    }

    protected boolean isCustomTitleEnabled() {
        return true;
    }

    protected boolean shouldShowTitleBar() {
        return false;
    }

    protected int getActivityMode() {
        return 0;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
