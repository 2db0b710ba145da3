/*
 * Shows the user's study history as a paged list, loaded 10 items at a time starting from
 * nextOffset. Requests go through KnowledgePresenter, and the results return through the
 * HistoryView callbacks onHistoryLoaded and onLoadError. Those callbacks append rows, advance
 * nextOffset and switch the ExceptionView between loading, error and empty. Pulling for more sets
 * isRefreshing, so the next callback also ends the refresh layout's loading state. List items can
 * play a video in one shared OralTrainingPlayer. currentPosition links the player's listener and
 * onStop back to the row whose playing flag must be cleared.
 */
package com.gallarix.feed.study;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.router.annotation.RouteUri;
import com.gallarix.base.BaseMvpActivity;
import com.gallarix.base.network.NetworkUtils;
import com.gallarix.base.util.ScreenUtils;
import com.gallarix.base.utils.StatusBarUtils;
import com.gallarix.base.widget.ExceptionView;
import com.gallarix.feed.R;
import com.gallarix.feed.detail.oraltraining.OralTrainingPlayer;
import com.gallarix.feed.model.nano.ItemCell;
import com.gallarix.feed.model.nano.RespOfStudyHistory;
import com.gallarix.feed.study.adapter.StudyAdapter;
import com.gallarix.feed.study.data.StudyItem;
import com.gallarix.smartrefresh.SmartRefreshLayout;
import com.gallarix.smartrefresh.footerheader.ClassicsFooter;

@RouteUri
public class KnowledgePointActivity extends BaseMvpActivity implements HistoryView {
    public static final String TAG = "KnowledgePointActivity";
    /**
     * Adapter index last passed to playItem; the player listener and onStop reset the playing flag
     * of this row.
     */
    private int currentPosition;
    private ClassicsFooter loadingFooter;
    private View rootLayout;
    private View backIcon;
    private StudyAdapter adapter;
    private TextView titleView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ExceptionView exceptionView;
    private KnowledgePresenter presenter;
    private boolean isRefreshing;
    private OralTrainingPlayer videoPlayer;
    private boolean hasMore;
    /**
     * Starts at 0 and advances only when a page returns at least one cell.
     */
    private int nextOffset;
    /**
     * The d callback clears the playing flag on the current row and redraws only that row.
     */
    private com.ss.android.videoshop.a.f.a playerListener = new com.ss.android.videoshop.a.f.a() {
        @Override
        public void d(com.ss.android.videoshop.a.k player, com.ss.android.videoshop.e.b entity)
        {
            super.d(player, entity);
            StudyItem item = adapter.getItem(currentPosition);
            if (item != null)
            {
                item.playing = false;
                adapter.notifyItemChanged(currentPosition);
            }
        }

        @Override
        public void f(com.ss.android.videoshop.a.k player, com.ss.android.videoshop.e.b entity)
        {
            super.f(player, entity);
        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.knowledge_point_layout;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context)
    {
        // Delegating keeps the presenter field and the instance handed to the base class the same
        // object.
        return initPresenter(context);
    }

    @NonNull
    protected KnowledgePresenter initPresenter(Context context)
    {
        this.presenter = new KnowledgePresenter(context);
        return this.presenter;
    }

    @Override
    protected void bindViews()
    {
        super.bindViews();
        this.rootLayout = findViewById(R.id.root_layout);
        this.backIcon = findViewById(R.id.back_icon_img);
        this.recyclerView = ((RecyclerView)findViewById(R.id.recyclerView));
        this.refreshLayout = ((SmartRefreshLayout)findViewById(R.id.refresh_layout));
        this.loadingFooter = ((ClassicsFooter)findViewById(R.id.loading_footer));
        this.exceptionView = ((ExceptionView)findViewById(R.id.loading));
        this.titleView = ((TextView)findViewById(R.id.toolbar_title_tv));
    }

    @Override
    protected void initData()
    {
        super.initData();
        this.videoPlayer = new OralTrainingPlayer();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        if (StatusBarUtils.isSupported())
        {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
            this.rootLayout.setPadding(0, statusBarHeight, 0, 0);
            this.rootLayout.post(() -> StatusBarUtils.setLightMode(getWindow(), true));
        }
        this.titleView.getPaint().setFakeBoldText(true);
        this.refreshLayout.d(false);
        // The a callback marks a load-more in progress and asks for the next page of 10 at the
        // current offset.
        this.refreshLayout.a(new com.gallarix.smartrefresh.d.b()
        {
            @Override
            public void a(@NonNull com.gallarix.smartrefresh.a.i layout)
            {
                isRefreshing = true;
                presenter.loadHistory(nextOffset, 10);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new StudyAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.backIcon.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void loadData()
    {
        super.loadData();
        this.exceptionView.showLoading();
        // First page request; nextOffset is 0 here unless a page has already loaded.
        this.presenter.loadHistory(this.nextOffset, 10);
    }

    private void showLoadError()
    {
        this.exceptionView.hide();
        // With a network the service-error view is shown, otherwise the no-network view; both
        // retry the same offset and return true.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            this.exceptionView.showServiceError(message -> {
                exceptionView.showLoading();
                presenter.loadHistory(nextOffset, 10);
                return true;
            });
        } else {
            this.exceptionView.showNoNet(message -> {
                exceptionView.showLoading();
                presenter.loadHistory(nextOffset, 10);
                return true;
            });
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (this.videoPlayer != null) {
            this.videoPlayer.addListener(this.playerListener);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cleanup, including removing the listener, happens only while the player is not yet
        // released.
        if ((this.videoPlayer != null) && (!this.videoPlayer.isReleased()))
        {
            this.videoPlayer.stop();
            StudyItem item = this.adapter.getItem(this.currentPosition);
            if (item != null)
            {
                item.playing = false;
                this.adapter.notifyItemChanged(this.currentPosition);
            }
            this.videoPlayer.removeListener(this.playerListener);
        }
    }

    @Override
    public void onHistoryLoaded(@NonNull RespOfStudyHistory history)
    {
        this.exceptionView.hide();
        this.hasMore = history.getHasMore() == 0;
        this.loadingFooter.a(this.hasMore);
        // Only load-more requests end the refresh state; the first load and retries leave it
        // untouched.
        if (this.isRefreshing)
        {
            if (this.hasMore) {
                this.refreshLayout.i();
            } else {
                this.refreshLayout.g(true);
            }
            this.isRefreshing = false;
        }
        ItemCell[] historys = history.historys;
        // Each cell becomes a non-playing StudyItem, so a page of 3 cells appends 3 rows and moves
        // nextOffset to the server's value.
        if (historys.length != 0)
        {
            StudyItem[] items = new StudyItem[historys.length];
            int index = 0;
            for (ItemCell cell : historys)
            {
                StudyItem item = new StudyItem();
                item.cell = cell;
                item.playing = false;
                items[index] = item;
                index++;
            }
            this.adapter.addItems(items);
            this.nextOffset = history.getNextOffset();
        }
        else if (this.adapter.getItemCount() == 0)
        {
            // An empty page shows the empty view only when nothing has been loaded; otherwise the
            // list and offset stay as they are.
            this.exceptionView.showEmpty();
        }
    }

    @Override
    public void onLoadError()
    {
        // A failed load-more ends its refresh state; the error view is then shown even over an
        // already filled list.
        if (this.isRefreshing)
        {
            this.refreshLayout.g(false);
            this.isRefreshing = false;
        }
        showLoadError();
    }

    /**
     * Always stops the current playback first, then starts this item's video only if its playing
     * flag is already true, so the flag the caller set decides between play and stop.
     */
    public void playItem(int position)
    {
        this.currentPosition = position;
        StudyItem item = this.adapter.getItem(position);
        if ((item != null) && (this.videoPlayer != null))
        {
            this.videoPlayer.stop();
            if (item.playing)
            {
                com.ss.android.videoshop.e.b entity = new com.ss.android.videoshop.e.b();
                entity.a(new com.ss.android.videoshop.k.a.a_2().c(false).a());
                // The video id comes from the item's focus sentence.
                entity.a(item.cell.itemInfo.itemMeta.focusSentence.getVid());
                this.videoPlayer.setPlayEntity(entity);
                this.videoPlayer.play();
            }
            return;
        }
    }
}
