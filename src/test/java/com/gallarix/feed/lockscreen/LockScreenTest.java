package com.gallarix.feed.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gallarix.backend.LocalBackend;
import com.gallarix.base.util.PreferenceHelper;
import com.gallarix.feed.R;
import com.gallarix.feed.WavMedia;
import com.gallarix.feed.lockscreen.search.LockScreenSearchFragment;
import com.gallarix.feed.lockscreen.search.MainFragment;
import com.gallarix.feed.plugin.PluginsRegistrant;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The app_setting channel, the lock-screen service and the lock screen's words and search. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Test
    public void appSettingStoresValuesAndStartsTheService() {
        FlutterActivity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        PluginsRegistrant.registerAll(activity);
        assertTrue(activity.hasPlugin("com.gallarix.feed.plugin.AppSettingPlugin"));
        assertNull(call(activity, "sava_sp", "isOpenNotification", "true"));
        assertTrue(shadowOf(activity.getApplication()).getAllStartedServices().stream()
                .anyMatch(started -> OpenLockScreenService.class.getName().equals(started.getComponent().getClassName())));
        call(activity, "sava_sp", "newWordCount", "-5");
        assertEquals(0L, call(activity, "get_sp_value", "newWordCount", null));
        call(activity, "sava_sp", "newWordCount", "7");
        assertEquals(7L, call(activity, "get_sp_value", "newWordCount", null));
        assertEquals("true", call(activity, "get_sp_value", "isOpenNotification", null));
    }

    @Test
    public void serviceShowsItsNotificationAndTheLockScreenOnScreenOff() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance(app).putString("isOpenLockScreen", "true");
        ShadowSettings.setCanDrawOverlays(true);
        OpenLockScreenService service = Robolectric.buildService(OpenLockScreenService.class, new Intent())
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockScreenPagesTheServersWordsAndSearches() throws Exception {
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        MainFragment main = fragment(activity, MainFragment.class);
        ViewPager pager = main.getView().findViewById(R.id.viewpager);
        await(() -> pager.getAdapter().getCount() == 10);
        assertTrue(((TextView) main.getView().findViewById(R.id.tv_time)).getText().length() > 0);
        String first = backend.store().screenWords(10).get(0).word;
        await(() -> pager.getChildCount() > 0);
        assertEquals(first, ((TextView) pager.findViewById(R.id.tv_word_name)).getText().toString());

        // "too easy" logs the word as known (progress width 4) and takes it off the pager
        int logged = backend.store().studyLog().size();
        main.getView().findViewById(R.id.tv_to_simple).performClick();
        assertEquals(9, pager.getAdapter().getCount());
        await(() -> backend.store().studyLog().size() > logged);
        assertEquals(4, backend.store().studyLog().get(logged).width);

        // the search tab looks a word up and puts it in the word book
        activity.selectTab(1);
        LockScreenSearchFragment search = fragment(activity, LockScreenSearchFragment.class);
        search.search("brave");
        View root = search.getView();
        await(() -> root.findViewById(R.id.layout_search_result).getVisibility() == View.VISIBLE);
        assertEquals("brave", ((TextView) root.findViewById(R.id.tv_vocabulary)).getText().toString());
        assertEquals("adj. 勇敢的", ((TextView) root.findViewById(R.id.tv_word_explain)).getText().toString());
        assertEquals("美 /breɪv/", ((TextView) root.findViewById(R.id.tv_us_pronounce)).getText().toString());
        // with the word's related video from the backend
        await(() -> root.findViewById(R.id.layout_related_video).getVisibility() == View.VISIBLE);
        assertEquals("Brave: a short story", ((TextView) root.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("1.23k次观看", ((TextView) root.findViewById(R.id.tv_sub_title)).getText().toString());
        long id = backend.store().find("brave").id;
        root.findViewById(R.id.iv_add_word).performClick();
        await(() -> backend.store().inWordBook(id));
    }

    @Test
    public void pronunciationPlaysTheServersSound() throws Exception {
        WavMedia.install();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ViewPager pager = fragment(activity, MainFragment.class).getView().findViewById(R.id.viewpager);
        await(() -> pager.getChildCount() > 0);
        View trumpet = pager.findViewById(R.id.iv_trumpet_icon);
        pager.findViewById(R.id.lin_word_sound_group).performClick();
        assertTrue(trumpet.getBackground() instanceof AnimationDrawable);

        // the sound the backend makes for the word (150 ms a letter) plays; its start stops the animation
        await(() -> !players.isEmpty() && players.get(0).isPlaying());
        int length = ((TextView) pager.findViewById(R.id.tv_word_name)).getText().length() * 150;
        assertEquals(length, players.get(0).getDuration());
        assertFalse(trumpet.getBackground() instanceof AnimationDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(length));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(players.get(0)).getState());
    }

    private static <T extends Fragment> T fragment(LockScreenActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Object call(FlutterActivity activity, String method, String key, String value) {
        Map<String, Object> args = new HashMap<>();
        args.put("sp_key", key);
        args.put("sp_value", value);
        Object[] answer = {"no reply"};
        activity.getFlutterView().dispatchFromFlutter("app_setting",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)),
                reply -> answer[0] = StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer[0];
    }
}
