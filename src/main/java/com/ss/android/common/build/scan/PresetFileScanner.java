/*
 * Reads the channel from preset properties files on the device. Candidate paths are every existing
 * combination of configured parent directory and file name, plus file paths stored in configured
 * system properties. Each readable file is loaded, and the first non-empty value under channelKey
 * is returned. Candidates live in a HashSet, so when several files hold a value, which one wins is
 * not fixed.
 */
package com.ss.android.common.build.scan;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.yuzhuang.ExceptionLogger;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PresetFileScanner implements ChannelScanStrategy {

    @Override
    public String findChannel(Context context, ScanConfig config) {
        if (context == null || config == null) {
            return null;
        }

        try {
            Set<String> files = collectCandidateFiles(context, config);
            for (String path : files) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                // Errors for one file are swallowed so the next candidate is still tried.
                try {
                    File file = new File(path);
                    if (!file.exists() || !file.canRead() || !file.isFile()) {
                        continue;
                    }

                    Properties properties = new Properties();
                    FileInputStream in = new FileInputStream(file);
                    try {
                        properties.load(in);
                    } finally {
                        in.close();
                    }
                    String key = config.channelKey;
                    String result = properties.getProperty(key);

                    // A file lacking the key, or mapping it to an empty value, moves on to the
                    // next candidate.
                    if (TextUtils.isEmpty(result)) {
                        continue;
                    }
                    return result;
                } catch (Throwable e) {

                }
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    private Set<String> collectCandidateFiles(@NotNull Context context,
                                              @NotNull ScanConfig config) {
        Set<String> result = new HashSet<>();

        Set<String> parentPaths = config.presetChannelFileParentPaths;
        Set<String> fileNames = config.presetChannelFileNames;

        // Both sets must be non-empty; for example, parents /a and /b with name c.prop yield
        // /a/c.prop and /b/c.prop, each kept only if it exists.
        if (parentPaths != null
                && fileNames != null
                && parentPaths.size() > 0
                && fileNames.size() > 0) {
            for (String parentPath : parentPaths) {
                File parentFile = new File(parentPath);
                if (!parentFile.exists()) {
                    continue;
                }
                for (String fileName : fileNames) {
                    File childFile = new File(parentFile, fileName);
                    if (childFile.exists()) {
                        result.add(childFile.getAbsolutePath());
                    }
                }
            }
        }

        Set<String> systemPropertysKeys = config.systemPropertyChannelFilePathKeys;
        if (systemPropertysKeys == null || systemPropertysKeys.size() <= 0) {
            return result;
        }
        try {
            // SystemProperties is a hidden platform class, so its static get(String) is reached
            // through reflection; the receiver passed to invoke is ignored for a static method.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            final Method get = classType.getDeclaredMethod("get", String.class);

            for (String keyItem : systemPropertysKeys) {
                if (TextUtils.isEmpty(keyItem)) {
                    continue;
                }

                String filePath = (String) get.invoke(classType, keyItem);
                // An unset property comes back empty and is skipped; the path itself is only
                // checked later in findChannel.
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                result.add(filePath);
            }
        } catch (Throwable e) {
            // A reflection failure is logged, and the paths gathered so far are still returned.
            ExceptionLogger.log(e.getMessage(), e);
        }

        return result;
    }
}
