package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.gallarix.feed.FlutterMainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** text_to_speech speaks the text; play and stop are each answered once, whichever ends the utterance. */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechChannelTest {

    private final FlutterMainActivity host = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
    private final List<Object> replies = new ArrayList<>();

    @Test
    public void playThenStopAnswerOnceEach() {
        call("play", Collections.singletonMap("text", "good morning"));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("good morning", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(List.of(true), replies);   // the utterance is done

        call("stop", null);
        call("play", Collections.singletonMap("text", "see you"));
        call("stop", null);                      // answers the play and itself
        shadowOf(Looper.getMainLooper()).idle();  // the stopped utterance ends: nothing is answered again
        assertEquals(List.of(true, true, true, true), replies);
    }

    @Test
    public void everyPlayIsAnsweredOnTheMainThread() throws InterruptedException {
        call("play", Collections.singletonMap("text", "hello"));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(List.of(false), replies);   // no engine: the play is answered at once

        call("play", Collections.singletonMap("text", "one"));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        call("play", Collections.singletonMap("text", "two"));   // "one" is cut off and answered
        assertEquals(List.of(false, true), replies);

        // the engine tells of the end on a thread of its own: the answer waits for the main thread
        Thread engine = new Thread(() -> shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener().onDone("two"));
        engine.start();
        engine.join();
        assertEquals(List.of(false, true), replies);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true, true), replies);
    }

    private void call(String method, Object arguments) {
        host.getFlutterView().dispatchFromFlutter("text_to_speech", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> replies.add(StandardMethodCodec.INSTANCE.decodeEnvelope(reply)));
    }
}
