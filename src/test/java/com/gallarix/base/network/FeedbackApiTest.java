package com.gallarix.base.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.retrofit2.c.e;
import com.bytedance.retrofit2.c.h;
import com.bytedance.ttnet.c.c;
import com.gallarix.backend.LocalBackend;
import com.gallarix.feed.R;
import com.gallarix.feed.db.dao.FeedBackDataBase;
import com.gallarix.feed.db.dao.FeedbackDao;
import com.gallarix.feed.entities.FeedbackInfo;
import com.gallarix.feed.feedback.adapter.FeedbackAdapter;
import com.gallarix.feed.feedback.api.IFeedbackApi;
import com.gallarix.feed.feedback.model.FeedbackListResp;
import com.gallarix.feed.feedback.model.RespOfUploadImage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Feedback against the backend stand-in: multipart upload of an image, a message naming it, the list kept in Room and shown. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackApiTest {

    @Test
    public void postedMessageWithUploadedImageIsInTheList() throws Exception {
        LocalBackend.start();
        IFeedbackApi api = RetrofitServiceFactory.INSTANCE.createService("https://api.service.example", IFeedbackApi.class);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);

        RespOfUploadImage uploaded = api.uploadImage(Collections.<String, h>singletonMap("image",
                new e("image/png", png.toByteArray()))).execute().e();
        assertEquals(0, uploaded.getErrNo());
        assertTrue(uploaded.getUrl(), uploaded.getUrl().endsWith(uploaded.getUri()) && uploaded.getUri().endsWith("~6x4.png"));
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(c.redirect(uploaded.getUrl())).build()).execute().body().bytes();
        assertArrayEquals(png.toByteArray(), served);

        Map<String, h> message = new HashMap<>();
        message.put("content", new e("text/plain; charset=utf-8", "图片打不开".getBytes(StandardCharsets.UTF_8)));
        message.put("image_url", new e("text/plain; charset=utf-8", uploaded.getUrl().getBytes(StandardCharsets.UTF_8)));
        assertTrue(api.postMessage(message).execute().e().contains("success"));

        FeedbackListResp list = api.feedbackList(Collections.singletonMap("count", "20")).execute().e();
        FeedbackInfo last = list.data.get(list.data.size() - 1);
        assertEquals("图片打不开", last.content);
        assertEquals(uploaded.getUrl(), last.image_url);
        assertEquals(0, last.type);

        FeedbackDao dao = FeedBackDataBase.getInstance().feedbackDao();
        List<FeedbackInfo> kept = Executors.newSingleThreadExecutor().submit(() -> {
            assertTrue(dao.getAll().isEmpty());
            dao.insertAll(list.data);
            return dao.getAll();
        }).get();
        assertEquals(list.data.size(), kept.size());
        FeedbackAdapter adapter = new FeedbackAdapter(R.layout.feedback_item);
        adapter.setNewData(kept);
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, kept.size() - 1);
        assertEquals("图片打不开", ((TextView) row.getView(R.id.feedback_item_text)).getText().toString());
        assertEquals(View.VISIBLE, row.getView(R.id.avatar_right).getVisibility());
        View image = row.getView(R.id.feedback_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(image.getLayoutParams().width * 4 / 6, image.getLayoutParams().height);

        // an http address with its size binds as it is
        kept.get(kept.size() - 1).image_url = "http://img.example/a~6x4.png";
        adapter.onBindViewHolder(row, kept.size() - 1);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals("http://img.example/a~6x4.png", kept.get(kept.size() - 1).image_url);
    }
}
