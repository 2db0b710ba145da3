// Stand-in for the native speech engine behind AIEngine (its library can't be had): a plain engine that creates no engine and activates nothing (the licence stays in force: no provision file, key or serial is accepted, no serial number or provision is made); for an engine handle put into it from outside the app (a test), it returns token ids, a result JSON scored plainly from the reference text and the length of audio fed, and silent WAV audio for synthesis.
package com.lanvatia;

import android.content.Context;
import android.provider.Settings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NativeEngineStandIn extends AIEngine {
    private static final int BYTES_PER_SECOND = 32000;      // 16 kHz, 16-bit, mono
    private static final double SECONDS_PER_WORD = 0.6;     // as recordStart reckons
    private static final Pattern WORD = Pattern.compile("\\p{IsHan}|[\\p{L}\\p{N}'&&[^\\p{IsHan}]]+");

    private final Set<Long> engines = ConcurrentHashMap.newKeySet();
    private final Map<Long, Session> running = new ConcurrentHashMap<>();
    private final Map<String, Session> finished = new ConcurrentHashMap<>();

    private static final class Session {
        final String tokenId;
        final JSONObject request;
        final aiengine_callback callback;
        volatile long bytes;

        Session(String tokenId, JSONObject request, aiengine_callback callback) {
            this.tokenId = tokenId;
            this.request = request;
            this.callback = callback;
        }
    }

    @Override
    public long aiengine_new(String cfg, Context context) {
        return 0;
    }

    @Override
    public int aiengine_delete(long engine) {
        running.remove(engine);
        return engines.remove(engine) ? 0 : -1;
    }

    @Override
    public int aiengine_start(long engine, String param, byte[] id, aiengine_callback callback, Object userData) {
        if (!engines.contains(engine)) {
            return -1;
        }
        JSONObject request;
        try {
            JSONObject json = new JSONObject(param);
            if ("native".equals(json.optString("coreProvideType"))) {   // needs a serial number: none is accepted
                return -1;
            }
            request = json.getJSONObject("request");
        } catch (JSONException e) {
            return -1;
        }
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), request, callback);
        Arrays.fill(id, (byte) 0);
        System.arraycopy(session.tokenId.getBytes(), 0, id, 0, session.tokenId.length());
        if (request.optString("coreType").endsWith(".syn")) {
            deliverSynthesis(session, id.clone());
        } else {
            running.put(engine, session);
        }
        return 0;
    }

    @Override
    public int aiengine_feed(long engine, byte[] data, int size) {
        Session session = running.get(engine);
        if (session == null) {
            return -1;
        }
        session.bytes += size;
        return 0;
    }

    @Override
    public int aiengine_stop(long engine) {
        Session session = running.remove(engine);
        if (session != null) {
            finished.put(session.tokenId, session);
            deliver(session.tokenId.getBytes(), score(session), session.callback);
        }
        return 0;
    }

    @Override
    public int aiengine_redo(long engine, byte[] id, aiengine_callback callback, Object userData) {
        Session session = finished.get(new String(id).trim());
        if (!engines.contains(engine) || session == null) {
            return -1;
        }
        deliver(session.tokenId.getBytes(), score(session), callback);
        return 0;
    }

    @Override
    public int aiengine_opt(long engine, int opt, byte[] data, int size) {
        String out;
        if (opt == 1) {
            out = "{\"version\":\"stand-in\"}";
        } else if (opt == 6) {
            out = "{\"error\":\"activation needs the real engine\"}";
        } else {
            return -1;
        }
        byte[] bytes = out.getBytes();
        Arrays.fill(data, (byte) 0);
        System.arraycopy(bytes, 0, data, 0, bytes.length);
        return bytes.length;
    }

    @Override
    public int aiengine_get_device_id(byte[] deviceId, Object userData) {
        if (!(userData instanceof Context)) {
            return -1;
        }
        String id = Settings.Secure.getString(((Context) userData).getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            return -1;
        }
        byte[] bytes = id.getBytes();
        System.arraycopy(bytes, 0, deviceId, 0, Math.min(bytes.length, deviceId.length));
        return 0;
    }

    private static String refText(JSONObject request) {
        JSONObject ref = request.optJSONObject("refText");
        return ref != null ? ref.optString("lm") : request.optString("refText");
    }

    /**
     * Audio as long as the text takes to read scores full marks; shorter audio scores its share.
     */
    private static String score(Session session) {
        try {
            String text = refText(session.request);
            JSONArray details = new JSONArray();
            Matcher words = WORD.matcher(text);
            while (words.find()) {
                details.put(new JSONObject().put("char", words.group()));
            }
            double seconds = (double) session.bytes / BYTES_PER_SECOND;
            double share = Math.min(1.0, seconds / (Math.max(1, details.length()) * SECONDS_PER_WORD));
            int rank = session.request.optInt("rank", 100);
            int overall = (int) Math.round(share * rank);
            for (int i = 0; i < details.length(); i++) {
                details.getJSONObject(i).put("score", overall);
            }
            JSONObject result = new JSONObject()
                    .put("overall", overall).put("rank", rank)
                    .put("accuracy", overall).put("integrity", overall).put("fluency", overall)
                    .put("rhythm", overall).put("pron", overall)
                    .put("duration", (long) (seconds * 1000))
                    .put("details", details);
            return new JSONObject().put("tokenId", session.tokenId).put("refText", text)
                    .put("eof", 1).put("result", result).toString();
        } catch (JSONException e) {
            return "{\"tokenId\":\"" + session.tokenId + "\",\"error\":\"" + e.getMessage() + "\"}";
        }
    }

    /**
     * Silence as long as the text takes to read, as one WAV, then the end mark and the final json.
     */
    private static void deliverSynthesis(final Session session, final byte[] id) {
        String text = refText(session.request);
        Matcher words = WORD.matcher(text);
        int count = 0;
        while (words.find()) {
            count++;
        }
        final int dataLen = (int) (Math.max(1, count) * SECONDS_PER_WORD * BYTES_PER_SECOND) & ~1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] wav = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN)
                        .put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVEfmt ".getBytes())
                        .putInt(16).putShort((short) 1).putShort((short) 1)
                        .putInt(BYTES_PER_SECOND / 2).putInt(BYTES_PER_SECOND).putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes()).putInt(dataLen).array();
                session.callback.run(id, 2, wav, wav.length);
                session.callback.run(id, 2, new byte[0], 0);
                byte[] json = ("{\"tokenId\":\"" + session.tokenId + "\",\"eof\":1,\"result\":{\"duration\":"
                        + dataLen * 1000L / BYTES_PER_SECOND + "}}").getBytes();
                session.callback.run(id, 1, json, json.length);
            }
        }).start();
    }

    private static void deliver(final byte[] id, final String json, final aiengine_callback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = json.getBytes();
                callback.run(id, 1, data, data.length);
            }
        }).start();
    }
}
