package com.gallarix.feed.detail;

import static com.gallarix.feed.home.HomeFeedTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallarix.backend.LocalBackend;
import com.gallarix.feed.R;
import com.gallarix.feed.WavMedia;
import com.gallarix.feed.main.FeedMainActivity;
import com.gallarix.feed.schema.SchemaRouter;
import com.renrazo.middleware.share.ShareChannelTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** A feed card opens the detail pager with the video's detail from the backend; its tag chip, share, next video and result;
 * the video's subtitle follows playback. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagerTest {

    @Test
    public void feedCardOpensTheDetailPager() throws Exception {
        LocalBackend.start();
        FeedMainActivity main = Robolectric.buildActivity(FeedMainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.channel_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.channel_recycler_view)).getAdapter().getItemCount() > 0);
        RecyclerView channel = main.findViewById(R.id.channel_recycler_view);
        channel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        channel.layout(0, 0, 480, 4000);
        channel.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailPagerActivity.class.getName(), intent.getComponent().getClassName());

        DetailPagerActivity detail = Robolectric.buildActivity(DetailPagerActivity.class, intent).setup().get();
        await(() -> "Morning routine".equals(((TextView) detail.findViewById(R.id.detail_title_tv)).getText().toString()));
        assertTrue(((TextView) detail.findViewById(R.id.detail_subtitles_tv)).getText().toString().startsWith("I wake up early every day."));
        TextView tag = detail.findViewById(R.id.toolbar_text_view);
        assertEquals("日常", tag.getText().toString());
        tag.performClick();
        Intent tagPage = shadowOf(detail).getNextStartedActivity();
        assertEquals("olschema1638://tag?tag_name=日常", tagPage.getDataString());
        assertEquals("item_tag", tagPage.getStringExtra("enter_from"));

        detail.findViewById(R.id.toolbar_share_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_link).performClick();
        String url = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(url, url.endsWith("/share/" + detail.getCurrentItem().getGroupId()));

        // the next video of the channel's list
        detail.findViewById(R.id.detail_next_btn).performClick();
        await(() -> "At the station".equals(((TextView) detail.findViewById(R.id.detail_title_tv)).getText().toString()));
        detail.finish();
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(1L, result.getLongExtra("channel_id", 0));
        assertEquals(1, result.getIntExtra("feed_list_detail_current_position", -1));
        assertTrue(result.getBooleanExtra("feed_detail_load_more", false));
    }

    @Test
    public void theShareSheetSharesTheVideoToWeChatAndQQAndItsLinkOpensAPage() throws Exception {
        LocalBackend.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.open(host, "//detail?group_id=g1");
        DetailPagerActivity detail = Robolectric.buildActivity(DetailPagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> "Morning routine".equals(((TextView) detail.findViewById(R.id.detail_title_tv)).getText().toString()));
        install(detail, "com.tencent.mm", new Signature(ShareChannelTest.WECHAT_SIGNATURE));
        install(detail, "com.tencent.mobileqq", null);

        // WeChat friends: the OpenSDK's request to WeChat, a web page
        detail.findViewById(R.id.toolbar_share_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        Intent[] toWeChat = new Intent[1];
        await(() -> {
            Intent started = shadowOf(detail.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null && "com.tencent.mm".equals(started.getComponent().getPackageName())) {
                toWeChat[0] = started;
            }
            return toWeChat[0] != null;
        });
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat[0].getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // QQ: the share opens QQ, whose result is the share's
        detail.findViewById(R.id.toolbar_share_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        ShadowActivity.IntentForResult toQQ = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(10103, toQQ.requestCode);
        assertEquals("Morning routine", toQQ.intent.getStringExtra("title"));
        assertTrue(toQQ.intent.getStringExtra("targetUrl").endsWith("/share/g1"));
        shadowOf(detail).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent());
        assertEquals(detail.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // the link copied opens the video's page
        HttpURLConnection page = (HttpURLConnection) new URL(toQQ.intent.getStringExtra("targetUrl")).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Morning routine"));
        }
    }

    private static void install(Activity activity, String packageName, Signature signature) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.signatures = new Signature[]{signature};
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    @Test
    public void anUnknownVideoShowsTheLoadError() throws Exception {
        LocalBackend.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.open(host, "//detail?group_id=none");
        DetailPagerActivity detail = Robolectric.buildActivity(DetailPagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> detail.getString(R.string.detail_load_error).equals(((TextView) detail.findViewById(R.id.detail_title_tv)).getText().toString()));
    }

    @Test
    public void theVideoShowsTheSubtitleOfItsPosition() throws Exception {
        WavMedia.install();
        LocalBackend.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.open(host, "//detail?group_id=g1");
        DetailPagerActivity detail = Robolectric.buildActivity(DetailPagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(R.id.subtitle_en) != null && ((View) detail.findViewById(R.id.subtitle_en).getParent()).isShown());
        TextView en = detail.findViewById(R.id.subtitle_en);
        View layer = (View) en.getParent();
        // the sentence is said from 1 s to the video's end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, layer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(layer.isShown());
        assertEquals("I wake up early every day.", en.getText().toString());
        assertEquals(View.VISIBLE, en.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.subtitle_cn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, layer.getVisibility());
    }
}
