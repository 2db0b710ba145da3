// Stand-in for the impression library's view helper (not served by any registry): the record bound to a view runs while the view is attached, shown and its page resumed, and pauses otherwise.
package com.bytedance.article.common.impression;

import android.view.View;

public class c {
    private final View mView;
    private ImpressionRecord mRecord;
    private boolean mAttached;
    private boolean mTemporarilyDetached;
    private boolean mResumed = true;

    public c(View view) {
        mView = view;
    }

    public void a(int w, int h, int oldW, int oldH) { update(); }

    public void a() { mAttached = true; update(); }

    public void b() { mAttached = false; update(); }

    public void c() { mTemporarilyDetached = true; update(); }

    public void d() { mTemporarilyDetached = false; update(); }

    public void a(int visibility) { update(); }

    public void a(ImpressionRecord record) {
        if (mRecord != null && mRecord != record) {
            mRecord.pause();
        }
        mRecord = record;
        update();
    }

    public void e() { mResumed = true; update(); }

    public void f() { mResumed = false; update(); }

    public void g() { update(); }

    public boolean h() { return mAttached; }

    private void update() {
        if (mRecord == null) {
            return;
        }
        if (mAttached && !mTemporarilyDetached && mResumed && mView.isShown()) {
            mRecord.resume();
        } else {
            mRecord.pause();
        }
    }
}
