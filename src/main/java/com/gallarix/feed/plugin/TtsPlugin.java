/*
 * Speaks text for Flutter through Android's TextToSpeech engine, answering each play call only
 * when the speech ends, fails or is cut off. The engine is built lazily on the first play and
 * rebuilt after shutdown or a failed start; until it reports success the text waits for onInit.
 * Progress callbacks come on the engine's thread and answer the held result on the main thread.
 */
package com.gallarix.feed.plugin;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.gallarix.base.app.AppHelper;
import com.gallarix.feed.MainApplication;
import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Locale;

public class TtsPlugin extends BaseMethodCallHandler {
    /**
     * Starts as ERROR so the first play builds the engine; shutdown sets it back so the next play
     * builds a new one.
     */
    private int ttsStatus = TextToSpeech.ERROR;
    TextToSpeech tts;

    /**
     * Only the latest play result is kept. A new play answers the earlier one (true, as stop does)
     * before replacing it.
     */
    MethodChannel.Result pendingResult;

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "text_to_speech");
        channel.setMethodCallHandler(new TtsPlugin());
    }

    @Override
    public void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("play".equals(call.method)) {
            play(call, result);
        } else if ("stop".equals(call.method)) {
            stop(call, result);
        } else if ("shutdown".equals(call.method)) {
            shutdown(call, result);
        } else {
            result.notImplemented();
        }
    }

    private void play(MethodCall call, MethodChannel.Result result) {
        String text = call.argument("text");
        if (pendingResult != null) {
            pendingResult.success(true);
        }
        pendingResult = result;
        speakWhenReady(text);
    }

    private void speakWhenReady(String text) {
        // Any status other than SUCCESS leads to a new engine, so after a failed start each play
        // tries again.
        if (ttsStatus == TextToSpeech.SUCCESS && tts != null) {
            speak(text);
        } else {
            initTts(text);
        }
    }

    private void speak(String text) {
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
        // QUEUE_FLUSH cuts off whatever is still speaking. The utterance id is the text's hash as
        // a string, so repeats of the same text share an id.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, text.hashCode() + "");
    }

    private void initTts(String text) {
        // The constructor returns before the engine is ready; onInit runs later with the result.
        tts = new TextToSpeech(AppHelper.getApplication(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The status is stored before the check so later plays reuse a ready engine. On
                // failure this text is not spoken, and its play is answered false.
                ttsStatus = status;
                if (status == TextToSpeech.SUCCESS) {
                    tts.setSpeechRate(1f);
                    tts.setLanguage(Locale.ENGLISH);
                    speak(text);
                } else if (null != pendingResult) {
                    pendingResult.success(false);
                    pendingResult = null;
                }
            }
        });
        // Set right after construction, before init finishes, so the first utterance is already
        // tracked.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                ALog.b("TtsPlugin", "textToSpeech onStart" + utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                ALog.b("TtsPlugin", "textToSpeech onDone" + utteranceId);
                // The engine calls from its own thread; the play is answered on the main thread.
                MainApplication.INSTANCE.getMainHandler().post(() -> {
                    if (null != pendingResult) {
                        pendingResult.success(true);
                        pendingResult = null;
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                ALog.b("TtsPlugin", "textToSpeech onError" + utteranceId);
                // Errors answer the held play false on the main thread, in the same way onDone
                // answers true.
                MainApplication.INSTANCE.getMainHandler().post(() -> {
                    if (null != pendingResult) {
                        pendingResult.success(false);
                        pendingResult = null;
                    }
                });
            }
        });
    }

    private void stop(MethodCall call, MethodChannel.Result result) {
        if (tts != null) {
            tts.stop();
        }
        // Stopping answers the interrupted play true, then answers the stop call itself.
        if (pendingResult != null) {
            pendingResult.success(true);
            pendingResult = null;
        }
        result.success(true);
    }

    private void shutdown(MethodCall call, MethodChannel.Result result) {
        if (tts != null) {
            tts.stop();
            // The field keeps the shut-down engine; the ERROR status below is what forces the next
            // play to build a new one.
            tts.shutdown();
        }
        ttsStatus = TextToSpeech.ERROR;
        if (pendingResult != null) {
            pendingResult.success(true);
        }
        pendingResult = null;
        result.success(true);
    }
}
