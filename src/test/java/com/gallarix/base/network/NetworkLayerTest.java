package com.gallarix.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.Store;
import com.gallarix.base.account.LoginManager;
import com.gallarix.base.account.UserEntity;
import com.gallarix.feed.lockscreen.VocabRemote;
import com.gallarix.feed.model.nano.ReqOfStudyAdd;
import com.gallarix.feed.model.nano.RespOfStudyAdd;
import com.gallarix.feed.proto.AddUnknownVocsResponse;
import com.gallarix.feed.proto.GetVocsInScreenResponse;
import com.google.gson.JsonPrimitive;
import com.google.protobuf.nano.MessageNano;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The network layer's jobs against the backend stand-in: a protobuf call, a JSON call, the errNo 10016 path. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /** What a ResponseCallback got, and whether on the main thread. */
    static final class Result<T extends MessageNano> implements ResponseCallback<T> {
        T data;
        boolean success;
        Throwable error;
        boolean onMainThread;
        volatile boolean done;

        @Override
        public void onResult(T result, boolean success, Throwable error) {
            this.data = result;
            this.success = success;
            this.error = error;
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("no result", done);
            return this;
        }
    }

    @Test
    public void protobufCallReachesTheBackendAndComesBackOnTheMainThread() throws Exception {
        Result<GetVocsInScreenResponse> first = new Result<>();
        VocabRemote.INSTANCE.getVocsInScreen(first);
        first.await();
        assertTrue(first.success && first.onMainThread);
        assertEquals(10, first.data.vocList.length);

        // a word put in the word book comes, marked, among the word book's that lead the next request (other tests
        // of this run may have put words there)
        long id = first.data.vocList[9].payload.getId();
        Result<AddUnknownVocsResponse> added = new Result<>();
        VocabRemote.INSTANCE.addUnknownVocs(id, added);
        assertFalse(added.await().data.hasError());
        Result<GetVocsInScreenResponse> second = new Result<>();
        VocabRemote.INSTANCE.getVocsInScreen(second);
        second.await();
        int at = 0;
        while (at < 9 && second.data.vocList[at].payload.getId() != id) {
            at++;
        }
        assertEquals(id, second.data.vocList[at].payload.getId());
        assertTrue(at < backend.store().wordBook().size());
        assertEquals(backend.store().word(id).word, second.data.vocList[at].payload.getWord());
        assertEquals(1, second.data.vocList[at].getCode());
    }

    @Test
    public void jsonCallGetsTheStoredSettings() throws Exception {
        backend.store().putSetting("app_upgrade_dialog_pop_interval", new JsonPrimitive(5));
        String answer = new RetrofitHttpClient().a("https://api.lessonhub.example/service/settings/v3/?app=1", null, null);
        JSONObject json = new JSONObject(answer);
        assertEquals("success", json.getString("message"));
        assertEquals(5, json.getJSONObject("data").getJSONObject("settings").getInt("app_upgrade_dialog_pop_interval"));
    }

    interface StudyApi {
        @POST(a = "/ez/studentapp/study/add")
        b_2<RespOfStudyAdd> add(@Body ReqOfStudyAdd request);
    }

    @Test
    public void errNo10016LogsTheUserOutAndFailsTheCall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StudyApi api = RetrofitServiceFactory.INSTANCE.createService("https://api.service.example", StudyApi.class);

        // a live session studies
        backend.store().addSession("live", 42);
        CookieManager.getInstance().setCookie("https://api.service.example", "sessionid=live; Path=/ez/");
        Result<RespOfStudyAdd> ok = new Result<>();
        ProtoRequester.INSTANCE.enqueue(api.add(new ReqOfStudyAdd().setGroupId("g7").setAccuracyScore(80)), ok);
        assertTrue(ok.await().success);
        Store.Study last = backend.store().studyLog().get(backend.store().studyLog().size() - 1);
        assertEquals("g7", last.groupId);

        // the user is signed in, and the server has expired the session
        // as a sign-in keeps the user: LoginManager is made once per test process, with another test's user maybe
        UserEntity user = new UserEntity();
        user.setUserId("42");
        LoginManager.getInstance().login(user);
        app.getSharedPreferences("account_user_info", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
        assertEquals("42", LoginManager.getInstance().getUid());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        backend.store().expireSession("live");

        Result<RespOfStudyAdd> expired = new Result<>();
        ProtoRequester.INSTANCE.enqueue(api.add(new ReqOfStudyAdd().setGroupId("g8")), expired);
        expired.await();
        assertFalse(expired.success);
        assertEquals(10016, ((ApiError) expired.error).getErrNo());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
