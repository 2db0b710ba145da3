package com.gallarix.base.oral;

import android.content.Context;
import android.content.SharedPreferences;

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

    private static class RepositoryCreator {
        private static OralResultRepository sInstance = new OralResultRepository();
    }
}
