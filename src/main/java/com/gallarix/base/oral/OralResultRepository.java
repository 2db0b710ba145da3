package com.gallarix.base.oral;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store of the user's speaking-practice results, opened once at boot.
 */
public class OralResultRepository {
    private static final String STORE_NAME = "oral_result";

    private SharedPreferences mStore;

    public static OralResultRepository getInstance() {
        return RepositoryCreator.sInstance;
    }

    public void init(Context context) {
        if (mStore == null) {
            mStore = context.getApplicationContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        }
    }

    /** Keeps the scores (p1..p4), the word details and the recording's path of one sentence. */
    public void save(Context context, String id, String p1, String p2, String p3, String p4, JSONArray content,
            String voiceUrl) throws JSONException {
        init(context);
        JSONObject result = new JSONObject();
        result.put("p1", p1).put("p2", p2).put("p3", p3).put("p4", p4).put("content", content);
        result.put("voice_url", voiceUrl == null ? "" : voiceUrl);
        mStore.edit().putString(id, result.toString()).apply();
    }

    /** The saved result of a sentence, or null when there is none. */
    public JSONObject query(Context context, String id) throws JSONException {
        init(context);
        String saved = id == null ? null : mStore.getString(id, null);
        return saved == null ? null : new JSONObject(saved);
    }

    private static class RepositoryCreator {
        private static OralResultRepository sInstance = new OralResultRepository();
    }
}
