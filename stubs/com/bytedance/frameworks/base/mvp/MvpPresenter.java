// Stand-in for the framework's MVP presenter base (private SDK, not served by any registry): plain, keeps its context.
package com.bytedance.frameworks.base.mvp;

import android.content.Context;

public class MvpPresenter<V> {
    private final Context context;

    public MvpPresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
