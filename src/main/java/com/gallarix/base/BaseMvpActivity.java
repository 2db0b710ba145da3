package com.gallarix.base;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.frameworks.base.mvp.MvpView;

/**
 * A BaseActivity driven by a presenter: the presenter is made before the layout is set, attached
 * when the screen is its view, and told of the create once the views are bound.
 */
public abstract class BaseMvpActivity<P extends MvpPresenter> extends BaseActivity {

    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter(this);
        if (this instanceof MvpView) {
            presenter.attachView((MvpView) this);
        }
        super.onCreate(savedInstanceState);
        presenter.onCreate(getIntent().getExtras(), savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    protected abstract P createPresenter(Context context);

    public P getPresenter() {
        return presenter;
    }
}
