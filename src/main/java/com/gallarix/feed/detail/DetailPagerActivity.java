/*
 * Detail screen reached through the "//detail" route. It hosts detail fragments in a container
 * that DetailPagerPresenter manages, under a toolbar offering back, share and tag actions.
 * createPresenter stores the presenter, initViews looks up the views and starts OralEngine, and
 * bindListeners has the presenter set up the fragments and wires the toolbar. onDestroy releases
 * OralEngine and the presenter, and finish hands channel, position and load-more state back as the
 * activity result.
 */
package com.gallarix.feed.detail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.router.annotation.RouteUri;
import com.gallarix.base.BaseMvpActivity;
import com.gallarix.base.share.ShareDialog;
import com.gallarix.base.share.listener.ShareListener;
import com.gallarix.base.share.model.ShareModel;
import com.gallarix.base.share.model.ShareModelFactory;
import com.gallarix.feed.R;
import com.gallarix.feed.data.parcelable.FeedGroupParcelable;
import com.gallarix.feed.detail.oraltraining.OralEngine;
import com.gallarix.feed.detail.tag.util.TagSchemaParser;
import com.gallarix.feed.detail.view.DetailToolBar;
import com.gallarix.feed.model.nano.ItemShare;

import org.json.JSONException;
import org.json.JSONObject;

@RouteUri("//detail")
public class DetailPagerActivity extends BaseMvpActivity {

  public static final String TAG = "DetailPagerActivity";
  private DetailToolBar toolBar;
  private ViewGroup fragmentContainer;
  private ShareDialog shareDialog;
  private DetailPagerPresenter presenter;
  /**
   * Set by setTagInfo and later turned into the share log's tag_id; stays empty until then.
   */
  private String tagName = "";

  @Override
  protected int getLayoutId() {
    return R.layout.detail_activity_layout;
  }

  @NonNull
  @Override
  protected MvpPresenter createPresenter(Context context) {
    return newPresenter(context);
  }

  @NonNull
  protected DetailPagerPresenter newPresenter(Context context) {
    presenter = new DetailPagerPresenter(context);
    return presenter;
  }

  @Override
  protected void initViews() {
    super.initViews();
    fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
    toolBar = (DetailToolBar) findViewById(R.id.detail_toolbar);
    // Paired with OralEngine.INSTANCE.release() in onDestroy.
    OralEngine.INSTANCE.init();
  }

  @Override
  protected void onLoadData() {
    super.onLoadData();
  }

  @Override
  protected void onPrepare() {
    super.onPrepare();
  }

  @Override
  protected void bindListeners() {
    super.bindListeners();
    presenter.initFragments(R.id.fragment_container,
        R.anim.video_slide_in_header,
        R.anim.video_slide_out_header,
        R.anim.video_slide_in_footer,
        R.anim.video_slide_out_footer,
        getSupportFragmentManager());

    toolBar.setBackClickListener(v -> onBackPressed());
    toolBar.setShareClickListener(v -> showShareDialog());
  }

  public void setTagInfo(String tagId, String name) {
    tagName = name;
    // When presenter.showTag is set, the tag id becomes the toolbar text and the name becomes the
    // schema opened on click. Otherwise the tag container is hidden.
    if (presenter.showTag) {
      toolBar.setTag(tagId).setTagClickListener(name);
    } else {
      toolBar.setTag((String) null);
    }
  }

  @Override
  public void finish() {
    // These extras are set as the RESULT_OK result so that a caller using startActivityForResult
    // can restore its channel, position and load-more state.
    Intent intent = new Intent();
    intent.putExtra("channel_id", presenter.getChannelId());
    intent.putExtra("feed_list_detail_current_position", presenter.getCurrentPosition());
    intent.putExtra("feed_detail_load_more", presenter.hasLoadedMore());
    setResult(RESULT_OK, intent);
    super.finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    OralEngine.INSTANCE.release();
    presenter.destroy();
  }

  public void showShareDialog() {
    ItemShare itemShare = presenter.getItemShare();
    // With no share URL, no new dialog is built; an earlier dialog, if one exists, is shown again.
    if (itemShare == null || TextUtils.isEmpty(itemShare.getShareUrl())) {
      if (shareDialog != null)
        shareDialog.show();
      return;
    }
    // Appends "~0x0.jpg" to a non-empty image URL; an empty one becomes null.
    String image_url = !TextUtils.isEmpty(itemShare.getImageUrl()) ? itemShare.getImageUrl() + "~0x0.jpg" : null;
    ShareModel shareModel = ShareModelFactory.create(true, itemShare.getShareUrl(), image_url, itemShare.getTitle(), itemShare.getContent());
    JSONObject shareLog = null;
    // The share log exists only when the current item has logExtra, which is parsed as JSON and
    // extended with three fields. If parsing throws, shareLog stays null and the dialog still
    // opens.
    try {
      if (getCurrentItem() != null && !TextUtils.isEmpty(getCurrentItem().getLogExtra())) {
        shareLog = new JSONObject(getCurrentItem().getLogExtra());
        shareLog.put("content_type", "item_detail");
        shareLog.put("tag_id", TagSchemaParser.getTagId(tagName));
        shareLog.put("group_id", getCurrentItem().getGroupId());
      }
    } catch (JSONException e) {
    }
    // A new dialog replaces any earlier one on each share with a URL.
    shareDialog = new ShareDialog(DetailPagerActivity.this, shareModel, shareLog);
    shareDialog.setOnChannelClickListener(shareChannelType -> {

    });
    // Any share item click runs the base handling and then dismisses the dialog.
    shareDialog.setShareListener(new ShareListener() {
      @Override
      public void onItemClick(int type) {
        super.onItemClick(type);
        shareDialog.dismiss();
      }
    });
    if (shareDialog != null)
      shareDialog.show();
  }

  /**
   * These remaining methods just delegate to the presenter.
   */
  public FeedGroupParcelable getFeedGroup() {
    return presenter.getFeedGroup();
  }

  public void prepareLoadMore() {
    presenter.prepareLoadMore();
  }

  public boolean hasMoreItems() {
    return presenter.hasMoreItems();
  }

  public void loadMore() {
    presenter.loadMore();
  }

  public DetailItem getCurrentItem() {
    return presenter.getCurrentItem();
  }

  public void release() {
    presenter.release();
  }

}
