// Stand-in for the private MVP framework's presenter base (com.bytedance.frameworks.base.mvp): holds the context and
// the attached view, and receives the screen's create and destroy.
package com.bytedance.frameworks.base.mvp;

import android.content.Context;
import android.os.Bundle;

public class MvpPresenter<V> {
    private final Context context;
    private V view;

    public MvpPresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public V getMvpView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void onCreate(Bundle extras, Bundle savedInstanceState) {
    }

    public void onDestroy() {
        view = null;
    }
}
