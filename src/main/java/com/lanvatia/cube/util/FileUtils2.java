package com.lanvatia.cube.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * SDK文件工具
 * <p>
 * Everything the SDK keeps lives under one base folder in the app's files dir: the serial number,
 * the provision, the recordings (record/), the logs (log/) and the log config.
 */
public final class FileUtils2 {

    public static File getBaseDir(Context context) {
        File dir = new File(context.getFilesDir(), "aiengine");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The base folder's path.
     */
    public static String getRootPath(Context context) {
        return getBaseDir(context).getAbsolutePath();
    }

    public static File getLogDir(Context context) {
        return new File(getBaseDir(context), "log");
    }

    public static File getLogConfigFile(Context context, String appKey) {
        return new File(getLogDir(context), appKey + ".config.xml");
    }

    public static String readTextFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void writeString(File file, String text) throws IOException {
        writeBytes(file, text.getBytes("UTF-8"));
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * Unpacks the zip into dir; entries that would land outside dir are skipped.
     */
    public static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(zip, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
