package com.lanvatia.lame;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Encodes the recording to an mp3 file on its own Looper thread. The record thread queues PCM
 * blocks through encode; each periodic AudioRecord notification encodes one. Message 1 encodes the
 * rest, flushes, closes the file and quits the looper.
 */
public final class LameEncoder extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    private final FileOutputStream out;
    private final byte[] mp3Buffer;
    private final ConcurrentLinkedQueue<short[]> blocks = new ConcurrentLinkedQueue<>();
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    /**
     * @param file       mp3 文件
     * @param bufferSize 每块最多的采样数
     */
    public LameEncoder(File file, int bufferSize) throws FileNotFoundException {
        out = new FileOutputStream(file);
        mp3Buffer = new byte[(int) (7200 + bufferSize * 1.25)];
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    while (encodeNext()) {
                    }
                    try {
                        out.write(mp3Buffer, 0, LameNative.flush(mp3Buffer));
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LameNative.close();
                    removeCallbacksAndMessages(null);
                    getLooper().quit();
                }
            }
        };
        ready.countDown();
        Looper.loop();
    }

    /**
     * Blocks until run() has made the handler, so start() must come first.
     */
    public Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return handler;
    }

    /**
     * Queues a copy of the first n samples.
     */
    public void encode(short[] pcm, int n) {
        short[] block = new short[n];
        System.arraycopy(pcm, 0, block, 0, n);
        blocks.add(block);
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        encodeNext();
    }

    private boolean encodeNext() {
        short[] block = blocks.poll();
        if (block == null) {
            return false;
        }
        try {
            out.write(mp3Buffer, 0, LameNative.encode(block, block.length, mp3Buffer));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
