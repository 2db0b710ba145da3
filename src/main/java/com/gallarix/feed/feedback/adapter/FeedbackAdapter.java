/*
 * Binds FeedbackInfo rows into a chat-style list: type 0 messages sit on the right with the user's
 * avatar, and type 1 replies sit on the left with the app logo. Each bind also formats the publish
 * time. When the image URL carries a "~WxH." size suffix, it sizes the attached image to a fixed
 * maximum width with the URL's aspect ratio, then loads it with Fresco.
 */
package com.gallarix.feed.feedback.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallarix.base.account.LoginManager;
import com.gallarix.base.utility.TimeFormatter;
import com.gallarix.feed.entities.FeedbackInfo;
import com.gallarix.feed.feedback.R;

public class FeedbackAdapter extends BaseQuickAdapter<FeedbackInfo, BaseViewHolder> {

    /**
     * The width every attached image is scaled to: the screen width minus 140 dp, computed once
     * when the adapter is created.
     */
    private int imageMaxWidth = (int)(UIUtils.getScreenWidth(PluginApplication.getAppContext()) - UIUtils.dip2Px(PluginApplication.getAppContext(), 140));

    public FeedbackAdapter(int resId) {
        super(resId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackInfo item) {
        bindFeedback(helper, item);
    }

    protected void bindFeedback(BaseViewHolder view, FeedbackInfo item) {
        ImageView leftAvatar = view.getView(R.id.avatar_left);
        SimpleDraweeView rightAvatar = view.getView(R.id.avatar_right);
        LinearLayout feedbackArea = view.getView(R.id.feedback_item_area);
        TextView timeView = view.getView(R.id.feedback_item_time);
        // Only types 0 and 1 set the avatars, background, alignment and text colour; any other
        // type leaves these as the reused view last had them.
        if (item.type == 0) {
            UIUtils.setViewVisibility(leftAvatar, View.INVISIBLE);
            UIUtils.setViewVisibility(rightAvatar, View.VISIBLE);

            String avatarUrl = item.avatar_url;
            // The avatar is loaded only when its URL contains this fragment. Otherwise an empty
            // URI is set, so Fresco shows the default avatar configured below.
            if (!TextUtils.isEmpty(avatarUrl) && item.avatar_url.contains("examplemedia")) {
                avatarUrl = item.avatar_url;
            } else {
                avatarUrl = "";
                if (!TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = avatarUrl + "~0x0.png";
                }
            }
            int defaultAvatarId = R.drawable.gender_male;
            // Gender 2 switches the default to the female drawable; with no logged-in user info,
            // the male one is kept.
            if(LoginManager.getInstance().getUserInfo() != null && LoginManager.getInstance().getUserInfo().getGender() == 2) {
                defaultAvatarId = R.drawable.gender_female;
            }
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setFadeDuration(0)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setPlaceholderImage(defaultAvatarId)
                    .setFailureImage(defaultAvatarId)
                    .build();
            rightAvatar.setHierarchy(hierarchy);
            rightAvatar.setController(Fresco.newDraweeControllerBuilder().setUri(avatarUrl).build());
            feedbackArea.setBackgroundResource(R.drawable.feedback_send_bg);
            feedbackArea.setGravity(Gravity.RIGHT);
            ((LinearLayout.LayoutParams)feedbackArea.getLayoutParams()).gravity = Gravity.RIGHT;
            ((LinearLayout.LayoutParams)timeView.getLayoutParams()).gravity = Gravity.RIGHT;
            view.setTextColor(R.id.feedback_item_text, ContextCompat.getColor(mContext, R.color.k8));
        } else if (item.type == 1) {
            UIUtils.setViewVisibility(leftAvatar, View.VISIBLE);
            UIUtils.setViewVisibility(rightAvatar, View.INVISIBLE);

            leftAvatar.setImageResource(R.drawable.icon_logo_avatar);
            feedbackArea.setBackgroundResource(R.drawable.feedback_reply_bg);
            feedbackArea.setGravity(Gravity.LEFT);
            ((LinearLayout.LayoutParams)feedbackArea.getLayoutParams()).gravity = Gravity.LEFT;
            ((LinearLayout.LayoutParams)timeView.getLayoutParams()).gravity = Gravity.LEFT;
            view.setTextColor(R.id.feedback_item_text, ContextCompat.getColor(mContext, R.color.k1));
        }

        view.setText(R.id.feedback_item_text, item.content);
        try {
            // pub_date holds seconds as text and is scaled to milliseconds, so "1500000000"
            // becomes 1500000000000. A null or non-numeric value throws, and the time label is
            // hidden.
            timeView.setText(TimeFormatter.getInstance(mContext).format(Long.valueOf(item.pub_date) * 1000L));
            UIUtils.setViewVisibility(timeView, View.VISIBLE);
        } catch (Exception e) {
            UIUtils.setViewVisibility(timeView, View.GONE);
        }

        SimpleDraweeView imageView = view.getView(R.id.feedback_image);
        if(TextUtils.isEmpty(item.image_url)) {
            UIUtils.setViewVisibility(imageView, View.GONE);
        } else {
            Pair<Integer, Integer> imagePair = parseImageSize(item.image_url);
            // A missing or unparseable size suffix hides the image, as does a zero width, which
            // would divide by zero below.
            if(imagePair == null || imagePair.first == 0) {
                UIUtils.setViewVisibility(imageView, View.GONE);
                return;
            }
            // Height keeps the source aspect ratio in integer math: with imageMaxWidth 940 and a
            // ~400x300 suffix, 940 × 300 / 400 = 705.
            int realHeight = imageMaxWidth * imagePair.second/ imagePair.first;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = realHeight;
            params.width = imageMaxWidth;
            imageView.setLayoutParams(params);
            int httpsIndex = item.image_url.lastIndexOf("https://");
            if (httpsIndex >= 0) {
                item.image_url = item.image_url.substring(httpsIndex);
            }
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setFadeDuration(0)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            imageView.setHierarchy(hierarchy);
            imageView.setController(Fresco.newDraweeControllerBuilder().setUri(item.image_url).build());
            UIUtils.setViewVisibility(imageView, View.VISIBLE);
        }
    }

    // Reads the "~<width>x<height>." size suffix from an image url
    private Pair<Integer, Integer> parseImageSize(String imageUrl){
        // Uses the last '~', 'x' and '.' in the URL, each required to come after the one before:
        // "…/a~400x300.jpeg" gives (400, 300). A missing marker returns null, and so do
        // non-numeric parts, which make Integer.valueOf throw.
        if(TextUtils.isEmpty(imageUrl)){
            return null;
        }
        int sizeStartIndex = imageUrl.lastIndexOf("~");
        if(sizeStartIndex < 0){
            return null;
        }
        int xIndex = imageUrl.lastIndexOf("x");
        if(xIndex < 0 || xIndex <= sizeStartIndex){
            return null;
        }
        int sizeEndIndex = imageUrl.lastIndexOf(".");
        if(sizeEndIndex < 0 || sizeEndIndex <= xIndex){
            return null;
        }
        String widthStr = imageUrl.substring(sizeStartIndex + 1, xIndex);
        String heightStr = imageUrl.substring(xIndex + 1, sizeEndIndex);
        try{
            int width = Integer.valueOf(widthStr);
            int height = Integer.valueOf(heightStr);
            return new Pair<>(width, height);
        }catch (Exception ignored){

        }
        return null;
    }
}
