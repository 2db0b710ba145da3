// Stand-in for the app's API backend (its hosts are not reachable from here): the video engine's routes, made from the Store's words and feed videos — a pronunciation's or video's play info and its sound.
package com.gallarix.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * - /video/play/{video id}: the play info (JSON: data.video_id, data.main_url, data.duration in ms) of a
 *   pronunciation of the Store's words or of a feed video ("vid-" and its group id); 404 for an unknown id;
 * - /video/audio/{video id}.wav: its sound, a tone of 150 ms a letter of the word, lower for UK than for US; for a
 *   feed video, a lower tone as long as the video.
 */
public final class VideoRoutes {
    private static final int SAMPLE_RATE = 8000;

    static void serve(HttpExchange exchange, Store store, String baseUrl, String path) throws IOException {
        boolean playInfo = path.startsWith("/video/play/");
        String videoId = playInfo ? path.substring(12) : path.replaceFirst("^/video/audio/(.*)\\.wav$", "$1");
        FeedData.Item item = videoId.startsWith("vid-") ? store.feed().item(videoId.substring(4)) : null;
        if (item != null) {
            answer(exchange, baseUrl, videoId, playInfo, item.videoMillis(), 262);
            return;
        }
        for (Store.Word word : store.screenWords(Integer.MAX_VALUE)) {
            for (String[] pronounce : word.pronounces) {
                if (pronounce[2].equals(videoId)) {
                    answer(exchange, baseUrl, videoId, playInfo, word.word.length() * 150, pronounce[0].equals("UK") ? 330 : 440);
                    return;
                }
            }
        }
        LocalBackend.reply(exchange, 404, "application/json",
                "{\"code\":404,\"message\":\"no such video\"}".getBytes(StandardCharsets.UTF_8));
    }

    /** The video's play info, or its sound: a tone of that length and pitch. */
    private static void answer(HttpExchange exchange, String baseUrl, String videoId, boolean playInfo, int millis, int hertz)
            throws IOException {
        if (!playInfo) {
            LocalBackend.reply(exchange, 200, "audio/wav", wav(millis, hertz));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("video_id", videoId);
        data.addProperty("main_url", baseUrl + "/video/audio/" + videoId + ".wav");
        data.addProperty("duration", millis);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        LocalBackend.reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A WAV file (8 kHz, 16-bit mono) of a sine tone. */
    public static byte[] wav(int millis, int hertz) {
        int samples = SAMPLE_RATE * millis / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hertz * i / SAMPLE_RATE)));
        }
        return wav.array();
    }
}
