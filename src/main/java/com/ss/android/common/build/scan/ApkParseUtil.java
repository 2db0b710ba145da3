package com.ss.android.common.build.scan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An APK file opened as a zip: the package name from its binary manifest, its assets by name.
 */
public class ApkParseUtil {
    private final File apkFile;
    private ZipFile zipFile;
    private String packageName;

    public ApkParseUtil(File apkFile) throws ApkUtilsException {
        this.apkFile = apkFile;
        try {
            zipFile = new ZipFile(apkFile);
            ZipEntry manifest = zipFile.getEntry("AndroidManifest.xml");
            if (manifest == null) {
                throw new FileNotFoundException("AndroidManifest.xml");
            }
            packageName = readPackageName(readAll(zipFile.getInputStream(manifest)));
        } catch (IOException | RuntimeException e) {
            close();
            throw new ApkUtilsException(e);
        }
    }

    public File getApkFile() {
        return apkFile;
    }

    public String getPackageName() {
        return packageName;
    }

    public Assets getAssets() {
        return new Assets();
    }

    public void close() {
        try {
            if (zipFile != null) {
                zipFile.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** The APK's assets/ folder. */
    public class Assets {
        public InputStream open(String name) throws IOException {
            ZipEntry entry = zipFile.getEntry("assets/" + name);
            if (entry == null) {
                throw new FileNotFoundException(name);
            }
            return zipFile.getInputStream(entry);
        }
    }

    public static class ApkUtilsException extends Exception {
        public ApkUtilsException(Throwable cause) {
            super(cause);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The binary XML is a list of chunks: the string pool, then the elements. The first element is
     * &lt;manifest&gt;, whose "package" attribute holds the name as a string-pool index.
     */
    private static String readPackageName(byte[] data) throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        List<String> strings = null;
        int pos = buf.getShort(2) & 0xffff;
        while (pos + 8 <= data.length) {
            int type = buf.getShort(pos) & 0xffff;
            if (type == 0x0001) {
                strings = readStrings(buf, pos);
            } else if (type == 0x0102 && strings != null) {
                int attrStart = pos + 16 + (buf.getShort(pos + 24) & 0xffff);
                int attrSize = buf.getShort(pos + 26) & 0xffff;
                int count = buf.getShort(pos + 28) & 0xffff;
                for (int i = 0; i < count; i++) {
                    int attr = attrStart + i * attrSize;
                    if ("package".equals(strings.get(buf.getInt(attr + 4)))) {
                        return strings.get(buf.getInt(attr + 8));
                    }
                }
                break;
            }
            pos += buf.getInt(pos + 4);
        }
        throw new IOException("no package name in the manifest");
    }

    private static List<String> readStrings(ByteBuffer buf, int pool) {
        int count = buf.getInt(pool + 8);
        boolean utf8 = (buf.getInt(pool + 16) & 0x100) != 0;
        int offsets = pool + (buf.getShort(pool + 2) & 0xffff);
        int start = pool + buf.getInt(pool + 20);
        List<String> strings = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int p = start + buf.getInt(offsets + 4 * i);
            if (utf8) {
                // the length in characters, then in bytes; each one byte, or two with the top bit set
                p += (buf.get(p) & 0x80) != 0 ? 2 : 1;
                int length = buf.get(p) & 0xff;
                if ((length & 0x80) != 0) {
                    length = ((length & 0x7f) << 8) | (buf.get(p + 1) & 0xff);
                    p++;
                }
                strings.add(new String(buf.array(), p + 1, length, StandardCharsets.UTF_8));
            } else {
                int length = buf.getShort(p) & 0xffff;
                if ((length & 0x8000) != 0) {
                    length = ((length & 0x7fff) << 16) | (buf.getShort(p + 2) & 0xffff);
                    p += 2;
                }
                strings.add(new String(buf.array(), p + 2, length * 2, StandardCharsets.UTF_16LE));
            }
        }
        return strings;
    }
}
