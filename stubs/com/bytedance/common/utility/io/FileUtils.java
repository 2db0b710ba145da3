// Stand-in for the common utility FileUtils (not served by any registry): save a stream as a file, and whether a file is there.
package com.bytedance.common.utility.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /** Writes the stream to dir/name, making dir; false when it cannot. */
    public static boolean a(InputStream in, String dir, String name) {
        try (InputStream stream = in) {
            File folder = new File(dir);
            folder.mkdirs();
            Files.copy(stream, new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean a(String path) {
        return path != null && new File(path).isFile();
    }
}
