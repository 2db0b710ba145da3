package com.gallarix.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the native screens: sets the layout that getLayoutId names, then runs the steps
 * bindViews, initData, initViews, bindListeners, initListeners, onPrepare, loadData and onLoadData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        initData();
        initViews();
        bindListeners();
        initListeners();
        onPrepare();
        loadData();
        onLoadData();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected int getTitleBarMode() {
        return 0;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected void bindViews() {
    }

    protected void initData() {
    }

    protected void initViews() {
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
        return handler;
    }

    public Context getContext() {
        return this;
    }
}
