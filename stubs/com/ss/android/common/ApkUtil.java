// Stand-in for the common APK meta reader (not served by any registry): reads no id/value pairs.
package com.ss.android.common;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkUtil {
    public static Map<Integer, String> getIdValueMap(String apkPath) { return new HashMap<>(); }

    public static String getStringById(File apkFile, int id) { return getIdValueMap(apkFile.getPath()).get(id); }
}
