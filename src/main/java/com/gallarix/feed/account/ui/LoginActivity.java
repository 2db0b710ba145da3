/*
 * A full-screen login activity whose content sits inside a SuperSlidingDrawer and holds a stack of
 * account fragments. parseIntent reads the path of the intent's data URI. showInitialPage opens
 * the drawer and puts LoginFragment ("/login") or ModifyPwdFragment ("/modifypwd") into
 * R.id.content, then turns on slide-to-close 100 ms later. switchFragment pushes fragments onto
 * the back stack and shows the back button. handleBack and popToFragment pop that stack, or close
 * the drawer when nothing pops, and the drawer's OnOpenListener finishes the activity.
 * fragmentManager is assigned only in showInitialFragment and must be set before any switch or
 * pop.
 */
package com.gallarix.feed.account.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.router.annotation.RouteUri;
import com.gallarix.base.BaseActivity;
import com.gallarix.base.event.ActivityDestroyedEvent;
import com.gallarix.ed.webview.ed_webview.StatusBarUtils;
import com.gallarix.base.utility.KeyboardUtils;
import com.gallarix.base.utility.ViewAnimUtils;
import com.gallarix.feed.R;
import com.gallarix.feed.account.presenter.LoginPresenter;
import com.gallarix.feed.account.widget.SuperSlidingDrawer;
import com.ss.android.messagebus.a_2;

@RouteUri
public class LoginActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private SuperSlidingDrawer drawer;

    private ImageView backButton;
    private ImageView closeButton;
    private View contentView;

    /**
     * Set by the close button so onScrollStarted skips its keyboard hide; the close handler hides
     * the keyboard itself 300 ms later.
     */
    private boolean closeRequested;

    /**
     * Null when the intent has no data URI. showInitialFragment then creates no fragment.
     */
    private String path;

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return createLoginPresenter(context);
    }

    @NonNull
    protected LoginPresenter createLoginPresenter(Context context) {
        return new LoginPresenter(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // When shouldSkipInitViews is true, the window size and all view fields are left unset,
        // and showInitialPage and bindListeners use these fields.
        if (!shouldSkipInitViews()) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;

            drawer = findViewById(R.id.drawer);
            backButton = findViewById(R.id.img_back);
            closeButton = findViewById(R.id.img_close);
            contentView = findViewById(R.id.content);
        }
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null && getIntent().getData() != null) {
            path = getIntent().getData().getPath();
        }
    }

    @Override
    protected boolean isFullScreenSlideEnabled() {
        return true;
    }

    @Override
    protected int getTransitionMode() {
        return 1;
    }

    @Override
    protected void showInitialPage() {
        drawer.setOpened(true);
        showInitialFragment();

        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.k8), true);
    }

    @Override
    protected void bindListeners() {
        // onOpened ends the activity, using finishAfterTransition from API 21, where it exists, so
        // an exit transition can run, and plain finish below that.
        drawer.setOnOpenListener(new SuperSlidingDrawer.OnOpenListener() {
            @Override
            public void onOpened() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    LoginActivity.this.finish();
                }
            }
        });

        drawer.setDrawerListener(new SuperSlidingDrawer.DrawerListener() {
            @Override
            public void onScrollStarted() {
                if (!closeRequested) {
                    KeyboardUtils.hideSoftInput(LoginActivity.this);
                }
            }

            @Override
            public void onScrolled(int position, float offset) {

            }

            @Override
            public void onScrollEnded() {

            }
        });

        // Shared by the back and close buttons. On DOWN the parent is asked not to intercept, so
        // taps reach the button. A downward move beyond touchSlop hands the gesture back to the
        // parent. For example, with touchSlop 24 px, a DOWN at y=100 and a move to y=130 gives 30
        // > 24. Upward moves never release it. Returning false lets the click listeners still
        // fire.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            private float downY;
            private int touchSlop = ViewConfiguration.get(LoginActivity.this).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() - downY > touchSlop) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        };
        backButton.setOnTouchListener(touchListener);
        closeButton.setOnTouchListener(touchListener);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before close() so the drawer's onScrollStarted does not hide the
                // keyboard a second time.
                closeRequested = true;
                drawer.close();
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideSoftInput(LoginActivity.this);
                    }
                }, 300);
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any press that reaches the content view's listener hides the keyboard, and
                // returning false leaves the event to normal handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideSoftInput(LoginActivity.this);
                }
                return false;
            }
        });
    }

    private void showInitialFragment() {
        // The only place fragmentManager is assigned; switchFragment, handleBack and popToFragment
        // dereference it.
        fragmentManager = getSupportFragmentManager();
        // A fragment already in the container is kept without new arguments and is committed again
        // through replace below.
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment == null) {
            Bundle args = getIntent().getExtras();
            // Any other path, null included, leaves fragment null and returns early, before the
            // transaction and before slide-to-close is turned on.
            if (TextUtils.equals(path, "/login")) {
                fragment = new LoginFragment();
            } else if (TextUtils.equals(path, "/modifypwd")) {
                fragment = new ModifyPwdFragment();
                // For "/modifypwd" the extras may be null, so a Bundle is created to carry the
                // send-code flag. LoginFragment gets the extras as they are, possibly null.
                if (args == null) {
                    args = new Bundle();
                }
                args.putBoolean("extra_need_send_code", true);
            }
            if (fragment == null) {
                return;
            }
            fragment.setArguments(args);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tagged with the class's simple name, like the fragments added by switchFragment.
        transaction.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
        transaction.commit();

        //延迟开启划屏退出
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.enableSlideToClose();
            }
        }, 100);
    }

    /**
     * A null fragment is ignored. The current fragment is hidden rather than replaced, so it stays
     * in the manager, and the back stack entry is named after the new fragment's simple class
     * name.
     */
    public void switchFragment(Fragment newFragment) {
        if (newFragment == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);

        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment != null) {
            transaction.hide(fragment);
        }

        String tag = newFragment.getClass().getSimpleName();
        transaction.add(R.id.content, newFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();

        // showBackButton runs unless m.a(backButton) returns true.
        if (!com.bytedance.common.utility.m.a(backButton)) {
            showBackButton();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * popBackStackImmediate pops synchronously, so the count read next is already updated. After
     * two switchFragment calls, the first back leaves 1 entry, the second leaves 0 and hides the
     * button, and the third pops nothing and closes the drawer.
     */
    public void handleBack() {
        if (fragmentManager.popBackStackImmediate()) {
            // When popBackStackImmediate() returns false, back closes the drawer. The back button
            // hides once getBackStackEntryCount() reports 0 while it is visible.
            if (fragmentManager.getBackStackEntryCount() == 0 && backButton.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
        } else {
            drawer.close();
        }
    }
    
    public void popToFragment(String tag) {
        // Flag 0 pops the entries above the one named tag and leaves it on top. The tag is a
        // simple class name as used in switchFragment, and an unknown tag returns false and closes
        // the drawer.
        if (fragmentManager.popBackStackImmediate(tag, 0)) {
            if (fragmentManager.getBackStackEntryCount() == 0 && backButton.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
        } else {
            drawer.close();
        }
    }

    private void showBackButton() {
        Animator anim = ViewAnimUtils.createShowAnimator(backButton, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the animation starts so the animation can be seen;
                // hideBackButton instead sets GONE only when its animation ends.
                backButton.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    private void hideBackButton() {
        Animator anim = ViewAnimUtils.createHideAnimator(backButton, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                backButton.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    @Override
    protected boolean isCustomTitleEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An ActivityDestroyedEvent is passed to a_2.c after the base class's teardown.
        a_2.c(new ActivityDestroyedEvent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_login_activity;
    }
}
