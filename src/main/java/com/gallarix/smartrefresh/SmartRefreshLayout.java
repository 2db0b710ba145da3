package com.gallarix.smartrefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallarix.smartrefresh.a.i;
import com.gallarix.smartrefresh.d.b;

/**
 * A list with a footer: when its list has been scrolled to the end (or does not fill the layout), the load-more
 * listener is asked for the next page, once, until the load is finished; after a load that found no more, never again.
 */
public class SmartRefreshLayout extends LinearLayout implements i {
    private b loadMoreListener;
    private boolean loading;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                    if (!list.canScrollVertically(1) && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (loadMoreListener != null && !loading && !noMoreData) {
            loading = true;
            loadMoreListener.a(this);
        }
    }

    /** Pull to refresh on or off (this layout only loads more). */
    public void d(boolean enableRefresh) {
    }

    public void a(b listener) {
        this.loadMoreListener = listener;
    }

    /** The load finished and there is more. */
    public void i() {
        loading = false;
    }

    /** The load finished: when it succeeded, there is no more; when it failed, the next pull tries again. */
    public void g(boolean success) {
        loading = false;
        noMoreData = success;
    }
}
