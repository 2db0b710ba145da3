package com.gallarix.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that the app's processes share.
 */
public class MultiProcessSharedProvider {

    private static final String NAME = "multi_process_shared";

    @SuppressWarnings("deprecation")
    public static SharedPreferences getMultiProcessShared(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }

    public static Editor edit(Context context) {
        return new Editor(getMultiProcessShared(context).edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
