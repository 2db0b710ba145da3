/*
 * Downloads the APK from the UpdateInfo's URL into the config's APK path. It streams the body in
 * 2048-byte chunks and reports each whole-percent step through notifyProgress.
 */
package com.gallarix.base.update.impl;

import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.callback.DownloadAppWorker;
import com.gallarix.base.update.utils.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpDownloadAppWorker extends DownloadAppWorker {
    @Override
    protected File downloadApk(UpdateInfo updateApp) throws RuntimeException {
        String url = updateApp.getDownloadUrl();
        // Needs setUpdater first; any existing file at this path is overwritten.
        String filePath = updater.getApkPath();
        File file = new File(filePath);
        HttpRequest request = null;
        try {
            request = HttpRequest.download(url);
            int lastProgress = 0;
            // When the response isn't OK nothing is written and the File is still returned, so the
            // checker then sees whatever is already at the path.
            if (request.ok()) {
                long total = 0;
                int progress = 0;
                final int length = request.contentLength();
                try (InputStream inputStream = request.getConnection().getInputStream();
                     OutputStream outputStream = new FileOutputStream(file)) {
                    byte[] bytes = new byte[2048];
                    int count;
                    while ((count = inputStream.read(bytes)) != -1) {
                        total += count;
                        // Worked in double. With a length of 1,000,000, one 2048-byte read gives 0
                        // and nothing is sent; after five reads (10,240 bytes) it gives 1 and one
                        // update goes out.
                        progress = (int) ((total * 100d) / length);
                        // A length of -1 means the size is unknown, so no progress is sent;
                        // otherwise each whole percent is reported once.
                        if (length != -1 && progress > lastProgress) {
                            lastProgress = progress;
                            notifyProgress(progress, updateApp);
                        }
                        outputStream.write(bytes, 0, count);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Wrapped so that run's catch reports it as onError.
                    throw new RuntimeException(e);
                }
            }
        } catch (HttpRequest.HttpRequestException e) {
            // A request error is only printed, and the File is returned just as after a non-OK
            // response.
            e.getCause().printStackTrace();
        } finally {
            if (request != null) {
                request.disconnect();
            }
        }
        return file;
    }
}
