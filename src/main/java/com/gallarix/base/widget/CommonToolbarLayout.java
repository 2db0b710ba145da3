/*
 * Inflates a three-part toolbar (left button, title, right button) into this RelativeLayout and
 * reports clicks on them to a single listener as integer type codes. The same codes select a view
 * in getButton and setButton, so callers use one set of values for both setting content and
 * handling clicks. When the view is attached to a window, it runs applyStatusBarInset if
 * fitStatusBar is set, sizing itself around the status bar.
 */
package com.gallarix.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.gallarix.base.R;
import com.gallarix.base.statusbar.StatusBarCompat;
import com.gallarix.base.statusbar.StatusBarMetrics;
import com.gallarix.base.utility.TextViewHelper;
import com.gallarix.base.utility.ViewUtils;

public class CommonToolbarLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Each of the three view codes is a distinct power of two, but they are matched singly, never
     * combined.
     */
    private static final int VISIBLE_RIGHT = 1;
    private static final int VISIBLE_TITLE = 2;
    private static final int VISIBLE_LEFT = 4;

    private ToolbarClickListener clickListener;

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private TextViewHelper titleStyleHelper;

    /**
     * Read only in onAttachedToWindow, so setFitStatusBar takes effect only if called before
     * attachment.
     */
    private boolean fitStatusBar = true;

    public CommonToolbarLayout(Context context) {
        this(context, null);
    }

    public CommonToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes this layout the parent, so the lookups below work
        // only if the layout defines left_btn, right_btn and title.
        LayoutInflater.from(getContext()).inflate(R.layout.common_toolbar_layout, this, true);
        leftButton = (TextView) findViewById(R.id.left_btn);
        rightButton = (TextView) findViewById(R.id.right_btn);
        titleView = (TextView) findViewById(R.id.title);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        titleStyleHelper = new TextViewHelper(titleView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fitStatusBar) {
            applyStatusBarInset();
        }
    }

    public void setFitStatusBar(boolean fitStatusBar) {
        this.fitStatusBar = fitStatusBar;
    }

    public void setTitle(String title) {
        setButton(VISIBLE_TITLE, title, null);
    }

    /**
     * An unknown code makes getButton return null and the call does nothing; a null drawable
     * clears the left compound drawable, as setTitle does.
     */
    public void setButton(int visibleButton, CharSequence content, Drawable drawable)
    {
        TextView textView = getButton(visibleButton);
        if (textView != null) {
            textView.setText(content);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Any value other than 1, 2 or 4 returns null, including 3, since codes are not treated as
     * flags.
     */
    public TextView getButton(int buttonType) {
        TextView button = null;
        switch (buttonType) {
            case VISIBLE_TITLE:
                button = titleView;
                break;
            case VISIBLE_RIGHT:
                button = rightButton;
                break;
            case VISIBLE_LEFT:
                button = leftButton;
                break;
        }

        return button;
    }

    public void setOnToolbarClickListener(ToolbarClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Matching by id maps each view back to its code; with no listener set, clicks are
        // ignored.
        int id = v.getId();
        if (id == R.id.left_btn) {
            if (clickListener != null) {
                clickListener.onButtonClick(VISIBLE_LEFT);
            }
        } else if (id == R.id.right_btn) {
            if (clickListener != null) {
                clickListener.onButtonClick(VISIBLE_RIGHT);
            }
        } else if (id == R.id.title) {
            if (clickListener != null) {
                clickListener.onButtonClick(VISIBLE_TITLE);
            }
        }
    }

    public void applyStatusBarInset() {
        if (StatusBarCompat.isSupported()) {
            final int statusBarHeight = StatusBarMetrics.getStatusBarHeight(getContext());
            // With status bar support, the value passed is status bar height plus
            // title_bar_height, e.g. 24 + 48 = 72 px; Gravity.BOTTOM then keeps the children at
            // the bottom edge.
            l.a(this, -3,
                    statusBarHeight + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
            setGravity(Gravity.BOTTOM);
            ViewUtils.setMargins(this, -3, 0, -3, -3);

            Activity activity = ViewUtils.getActivity(this);
            StatusBarCompat.setStatusBarStyle(activity.getWindow(), true);
        } else {
            // Without support only title_bar_height is passed and gravity is left unchanged.
            l.a(this, -3,
                    getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        }
    }

    public interface ToolbarClickListener {

        /**
         * btn is one of the VISIBLE_ codes, naming the view that was clicked.
         */
        void onButtonClick(int btn);
    }
}
