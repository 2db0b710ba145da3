package com.gallarix.feed.account.presenter;

import android.content.Context;

import com.bytedance.frameworks.base.mvp.MvpPresenter;

/**
 * Presenter of the login screen; its fragments do the signing in.
 */
public class LoginPresenter extends MvpPresenter {
    public LoginPresenter(Context context) {
        super(context);
    }
}
