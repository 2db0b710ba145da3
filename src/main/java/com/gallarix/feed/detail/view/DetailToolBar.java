/*
 * Toolbar that inflates tool_bar_layout below the status bar and shows an optional title read from
 * XML. It exposes setters for back and share click handlers. setTag shows tag text in the title
 * view, and setTagClickListener makes that text open a schema through SchemaRouter, passing the
 * tag name along.
 */
package com.gallarix.feed.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallarix.base.util.ScreenUtils;
import com.gallarix.feed.R;
import com.gallarix.feed.schema.SchemaRouter;

public class DetailToolBar extends RelativeLayout {

  public static final String TAG = "DetailToolBar";

  private ImageView backArrow;

  private View tagContainer;

  private TextView titleView;

  private ImageView shareImage;

  private String title;

  /**
   * Last non-empty tag passed to setTag. It is read at click time, so a later setTag changes the
   * tag_name that is sent.
   */
  private String tagText = "";

  public DetailToolBar(Context context) {
    this(context, null);
  }

  public DetailToolBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DetailToolBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Index 0 of the styleable is read as the title. This has to run before initView, which puts
    // the title into titleView.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DetailToolBar);
    if (attributes != null) {
      title = attributes.getString(0);
      attributes.recycle();
    }
    initView(context);
  }

  private void initView(Context context) {
    int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
    // Top padding equal to the status bar height keeps the inflated content below it.
    setPadding(0, statusBarHeight, 0, 0);
    inflate(context, R.layout.tool_bar_layout, this);
    backArrow = findViewById(R.id.back_arrow_img);
    tagContainer = findViewById(R.id.item_tag_container);
    titleView = findViewById(R.id.toolbar_text_view);
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    shareImage = findViewById(R.id.toolbar_share_img);
  }

  public void setShareClickListener(OnClickListener listener) {
    shareImage.setOnClickListener(listener);
  }

  public DetailToolBar setBackClickListener(@NonNull OnClickListener listener) {
    backArrow.setOnClickListener(listener);
    return this;
  }

  public DetailToolBar setTag(String tag) {
    // A null or empty tag hides only the container; tagText and the title text keep their previous
    // values.
    if (!TextUtils.isEmpty(tag)) {
      tagText = tag;
      tagContainer.setVisibility(VISIBLE);
      titleView.setText(tag);
      titleView.setVisibility(VISIBLE);
    } else {
      tagContainer.setVisibility(GONE);
    }
    return this;
  }

  public DetailToolBar setTagClickListener(String schema) {
    // An empty schema sets no listener, so any earlier click listener stays in place.
    if (!TextUtils.isEmpty(schema)) {
      titleView.setOnClickListener((view) -> {
        Bundle bundle = new Bundle();
        bundle.putString("tag_name", tagText);
        bundle.putString("enter_from", "item_tag");
        SchemaRouter.open(getContext(), schema, bundle);
      });
    }
    return this;
  }

  public @interface Visibility {
  }
}
