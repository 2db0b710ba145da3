/*
 * Reads a file chunk by chunk through the recorder's shared buffer and passes each chunk to its
 * callback. The listener is told when the first chunk arrives and when reading ends, file errors
 * become numeric error codes, and the callback's end signal fires after every run.
 */
package com.lanvatia.media;

import android.util.Log;

import com.lanvatia.cube.util.errorcode.ErrorCodes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FileRecordTask implements Runnable {

    final FileRecorder recorder;

    FileRecordTask(FileRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            recorder.recording = true;
            recorder.outputFile = new RandomAccessFile(recorder.file, "r");
            boolean head = true;
            int readLen;
            do {
                // The flag is checked before each read, so clearing it elsewhere stops reading;
                // onStop still fires.
                if (!recorder.recording) {
                    break;
                }
                // readLen counts the valid bytes, and the next read overwrites the buffer.
                readLen = recorder.outputFile.read(recorder.buffer);
                if(-1 != readLen) {
                    // notify the listener once, when the first chunk has been read
                    if (head) {
                        head = false;
                        if (null != recorder.listener) {
                            recorder.listener.onStart();
                        }
                    }
                    if (recorder.getConfig().isDebugEnable()) Log.d("FileRecorder", "FileRecorder working " + readLen);
                    recorder.callback.callback(recorder.buffer, 0, readLen);
                }else {
                    // At end of file an empty file gets onStop but no onStart.
                    break;
                }
            } while (true);

            if (null != recorder.listener) {
                recorder.listener.onStop();
            }
        } catch (Exception e) {
            // FileNotFoundException is an IOException, so it is tested first to keep its own code;
            // other exceptions report nothing to the callback.
            if (e instanceof FileNotFoundException) {
                recorder.callback.onError(924010, ErrorCodes.findError(924010,2));
            }else if (e instanceof IOException) {
                recorder.callback.onError(924011, ErrorCodes.findError(924011,2));
            }
            if (recorder.getConfig().isDebugEnable()) Log.e("FileRecorder", "FileRecorder start failed!", e);
        } finally {
            // Runs on success and failure, though onStop is skipped when an exception occurs.
            if (null != recorder.callback) {
                recorder.callback.onRecordFileEnd();
            }
            recorder.clearInterrupt();
        }
    }
}
