/*
 * Resolves app storage folders as string paths: a two-level folder on shared external storage that
 * is created when missing, the app-specific external cache, and the internal files and cache
 * folders. Failures in the external lookups are logged or swallowed and come back as null rather
 * than thrown.
 */
package com.gallarix.base.cache.util;

import android.content.Context;
import android.os.Environment;

import com.ss.android.agilelogger.AgileLogger;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static String getExternalStoragePath(Context context, String name) {
        String state = Environment.getExternalStorageState();
        // Storage is used only when the state is mounted; read-only or absent storage returns null
        // without touching the filesystem.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + context.getPackageName();
            File file = new File(path);
            if (!file.exists()) {
                boolean res = file.mkdir();
                if (!res) {
                    AgileLogger.e(TAG, "fail to creat " + name + " dir:" + path);
                    return null;
                }
            }
            // Also catches a plain file already sitting at the path, since exists() is true for
            // files too.
            if (!file.isDirectory()) {
                AgileLogger.e(TAG, name + " dir exist,but not directory:" + path);
                return null;
            }
            // For example, package com.x and name img give <external root>/com.x/img.
            path = path + File.separatorChar + name;
            File file2 = new File(path);
            if (!file2.exists()) {
                boolean res = file2.mkdir();
                if (!res) {
                    AgileLogger.e(TAG, "fail to creat " + name + " dir:" + path);
                    return null;
                }
            }
            if (!file2.isDirectory()) {
                AgileLogger.e(TAG, name + " dir exist,but not directory:" + path);
                return null;
            }
            return path;
        } else {
            return null;
        }
    }

    public static String getExternalCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        // Any exception from the lookup is swallowed, so callers see only a path or null.
        try {
            File cacheDir = context.getExternalCacheDir();

            if (cacheDir != null) {
                return cacheDir.getAbsolutePath();
            }

        } catch (Exception e) {
            // Ignored; no external cache directory is reported.
        }
        return null;
    }

    /**
     * Unlike the external lookups, a null context here throws instead of returning null.
     */
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

}
