/*
 * Writes captured PCM to a file on a dedicated looper thread: as WAV with a 44-byte header when
 * EngineConfig.isWav is on, and as raw samples otherwise. The recording thread queues copies of
 * each block with enqueue. AudioRecord position notifications delivered to this thread's handler
 * write one queued block each. Message 1 drains what is left, patches the header sizes, closes the
 * file and quits the looper. start must run before getHandler, which blocks until run has created
 * the handler.
 */
package com.lanvatia.media;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvatia.EngineConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class WavWriterThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    /**
     * Counted down once run has created the handler; getHandler waits on it.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);

    private WriterHandler handler;

    private RandomAccessFile wavFile;

    /**
     * Filled by the recording thread and emptied by this thread, hence the synchronized list;
     * chunks are written in arrival order from index 0.
     */
    private List<PcmChunk> pendingChunks = Collections.synchronizedList(new ArrayList<PcmChunk>());

    private class PcmChunk {

        public PcmChunk(byte[] data, int length) {
            // Copied so that later changes to the caller's array cannot alter queued audio.
            this.data = data.clone();
            this.length = length;
        }

        public byte[] getData() {
            return data;
        }

        public int getLength() {
            return length;
        }

        private byte[] data;
        private int length;
    }

    /**
     * A null file leaves wavFile null. A parent folder that cannot be created, or any I/O error
     * while creating the file or writing its header, raises FileNotFoundException.
     */
    public WavWriterThread(File waveFile, int channelCount, int bitsPerSample, int sampleRate) throws FileNotFoundException {
        if (waveFile == null)
            return;
        File folder = waveFile.getParentFile();
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                throw new FileNotFoundException();
            }
        }
        try {
            this.wavFile = createWavFile(waveFile, channelCount, bitsPerSample, sampleRate);
        } catch (IOException ioe) {
            FileNotFoundException fnfe = new FileNotFoundException(ioe.getMessage());
            fnfe.initCause(ioe);
            throw fnfe;
        }
    }

    private RandomAccessFile createWavFile(File waveFile, int channelCount, int bitsPerSample, int sampleRate) throws IOException {
        // Mode "rw" creates the file if needed and does not truncate an existing one.
        RandomAccessFile file = new RandomAccessFile(waveFile, "rw");
        if (EngineConfig.getInstance().isWav()) {
            // RandomAccessFile writes big-endian, so each number is byte-reversed for the
            // little-endian WAV header. For 16000 Hz mono 16-bit, the byte rate is 32000 and the
            // block align is 2.
            file.writeBytes("RIFF");
            // final file length to fill later
            file.writeInt(00000000);
            file.writeBytes("WAVE");
            file.writeBytes("fmt ");

            // chunk format size
            file.writeInt(Integer.reverseBytes(16));
            // format tag (PCM)
            file.writeShort(Short.reverseBytes((short) 1));
            // num channels
            file.writeShort(Short.reverseBytes((short) channelCount));
            // sample rate
            file.writeInt(Integer.reverseBytes(sampleRate));
            // byte rate
            file.writeInt(Integer.reverseBytes(sampleRate * channelCount * bitsPerSample / 8));
            int bitsPerFrame = channelCount * bitsPerSample;
            // block align
            file.writeShort(Short.reverseBytes((short) (bitsPerFrame / 8)));
            // bits per sample
            file.writeShort(Short.reverseBytes((short) bitsPerSample));

            // The header ends at byte 44: 12 bytes of RIFF heading, 24 bytes of fmt chunk and 8
            // bytes of data heading.
            file.writeBytes("data");
            // data size to fill later
            file.writeInt(00000000);
        }
        return file;
    }

    private void finalizeWav(RandomAccessFile file) throws IOException {
        try {
            // final file length
            file.seek(4);
            // The RIFF size excludes the first 8 bytes and the data size excludes the 44-byte
            // header. For example, 32000 audio bytes give a 32044-byte file, a RIFF size of 32036
            // and a data size of 32000.
            file.writeInt(Integer.reverseBytes((int) (file.length() - 8)));
            // data size
            file.seek(40);
            file.writeInt(Integer.reverseBytes((int) (file.length() - 44)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is closed here whether or not the patching failed.
            file.close();
        }
    }

    static class WriterHandler extends Handler {
        SoftReference<WavWriterThread> writerRef;

        public WriterHandler(WavWriterThread writerThread) {
            this.writerRef = new SoftReference<WavWriterThread>(writerThread);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WavWriterThread writerThread = writerRef.get();
                // writeNextChunk returns how many chunks remain, so this loop writes until the
                // queue is empty: with 3 pending it returns 2, then 1, then 0.
                while (writerThread.writeNextChunk() > 0) {
                }
                // Drops queued notifications so that none tries to write after the file is closed.
                removeCallbacksAndMessages(null);
                writerThread.closeFile();
                // Ends Looper.loop, which lets run return and the thread finish.
                getLooper().quit();
            }
            super.handleMessage(msg);
        }
    }

    public Handler getHandler() {
        try {
            // Blocks until run has built the handler; if interrupted, it returns whatever handler
            // is set, possibly null.
            readyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return handler;
    }

    @Override
    public void run() {
        // Periodic notifications registered with this handler run on this thread's looper.
        Looper.prepare();
        handler = new WriterHandler(this);
        readyLatch.countDown();
        Looper.loop();
    }

    public void enqueue(byte[] data, int length) {
        pendingChunks.add(new PcmChunk(data, length));
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // One chunk per 10 ms notification; any chunks still queued are written by the final
        // drain.
        writeNextChunk();
    }

    private int writeNextChunk() {
        // An empty queue returns 0; a write error is printed and that chunk is lost, since it was
        // already removed.
        if (pendingChunks.size() > 0) {
            PcmChunk chunk = pendingChunks.remove(0);
            byte[] data = chunk.getData();
            int length = chunk.getLength();
            try {
                wavFile.write(data, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return pendingChunks.size();
        }
        return 0;
    }

    private void closeFile() {
        // Only WAV mode patches the header; raw mode just closes.
        if (EngineConfig.getInstance().isWav()) {
            try {
                finalizeWav(this.wavFile);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        try {
            this.wavFile.close();
            this.wavFile = null;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Runs only when the close above threw and left wavFile set, and tries once more.
            if (this.wavFile != null) {
                try {
                    this.wavFile.close();
                    this.wavFile = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
}
