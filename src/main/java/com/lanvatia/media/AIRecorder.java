/*
 * Records 16 kHz mono 16-bit PCM from the default audio source through AudioRecord and hands each
 * block to a callback while also saving it as MP3 or WAV. start builds the AudioRecord and the
 * file writer through initRecorder, retried up to three times. It then launches a RecordTask
 * thread that owns the read loop, and yields until that thread reports it is recording. The
 * package-private fields are the state shared with RecordTask: the recording flag ends its loop,
 * audioRecord and pcmBuffer are read there, and stopLatch lets stop wait for the loop to finish.
 * stop sets interrupted, which makes any later start return -1 until clearInterrupt is called.
 */
package com.lanvatia.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.cube.util.errorcode.ErrorCodes;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.lame.LameEncoder;
import com.lanvatia.lame.LameNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"ResultOfMethodCallIgnored", "SpellCheckingInspection"})
public final class AIRecorder implements Recorder {

    private static final String TAG = "AIRecorder";
    // Set true by RecordTask when it begins capturing and cleared by stop; volatile because both
    // threads read and write it.
    volatile boolean recording;
    AudioRecord audioRecord;
    // Index of the stack frame whose class, method, file and line go into the log messages built
    // here and in RecordTask.
    int stackDepth = 2;
    // Set by every stop call and cleared only by clearInterrupt. While it is set, start tears down
    // any recorder and returns -1, and a RecordTask that has not begun exits at once and deletes
    // the file.
    boolean interrupted;
    private RecordListener listener;
    private Thread recordThread;
    // Target length of one read in milliseconds; used in the size calculation in initRecorder.
    private int bufferMillis = 50;
    // When true, stop also waits up to one second on stopLatch after joining the record thread.
    private boolean waitOnStop;
    // Created by stop when waitOnStop is set, before the recording flag is cleared, so the record
    // thread finds it and counts it down after its loop ends.
    CountDownLatch stopLatch;
    // Read buffer reused by every AudioRecord.read call in RecordTask; its length is the fixedSize
    // computed in initRecorder.
    short[] pcmBuffer;
    private final int reserved = 0;
    private final int sampleRate = 16000;
    private final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    // ENCODING_PCM_16BIT，每个采样点2个字节
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int lameQuality = 5;
    private final int channelCount = 1;
    private final int lameBitrate = 32;
    // Each initRecorder call creates either mp3Encoder or wavWriter, chosen by EngineConfig.isMp3.
    LameEncoder mp3Encoder;
    WavWriterThread wavWriter;

    public AIRecorder() {
    }

    public boolean isWaitOnStop() {
        return waitOnStop;
    }

    @Override
    public void setWaitOnStop(boolean waitOnStop) {
        this.waitOnStop = waitOnStop;
    }

    @Override
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    private void initRecorder(File recordFile) {
        Log.i(TAG, "initRecorder");
        // Each of these log blocks reads the frame at stackDepth to put caller details into the
        // message.
        final int lineNumber = Thread.currentThread().getStackTrace()[stackDepth].getLineNumber();
        final String className = Thread.currentThread().getStackTrace()[stackDepth].getClassName();
        final String fileName = Thread.currentThread().getStackTrace()[stackDepth].getFileName();
        final String methodName = Thread.currentThread().getStackTrace()[stackDepth].getMethodName();
        Logger.info(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " " + methodName + " invokes.");
        try {
            // Reset so that start's wait loop waits for the new RecordTask to set the flag again.
            recording = false;
            // Bytes in bufferMillis of audio: 50 * 16000 * 16 * 1 / 1000 / 8 = 1600.
            int fixedSize = bufferMillis * sampleRate * 16 * channelCount / 1000 / 8;
            final int minBufferSize = android.media.AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // The AudioRecord's internal buffer is thirty times the platform minimum, much larger
            // than one read.
            final int bufferSize = minBufferSize * 30;
            fixedSize = Math.max(minBufferSize, fixedSize);
            Log.d("sdk2_record", "minBufferSize=" + minBufferSize);
            // Rounds the sample count up to a multiple of 160 and doubles it back. For example,
            // 1700 gives 850 samples, rounded to 960, so fixedSize becomes 1920; the default 1600
            // gives 800 samples and stays as it is.
            int temp = fixedSize / 2;
            if (temp % 160 != 0) {
                temp = temp + 160 - (temp % 160);
                fixedSize = temp * 2;
            }
            // 如果修改采样率、数据大小尝试AudioSource.DEFAULT 或 AudioSource.MIC
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig, audioFormat, bufferSize);
            pcmBuffer = new short[fixedSize];
            Log.d("sdk2_record", "recorder=" + audioRecord + " bufferSize=" + fixedSize);

            if (EngineConfig.getInstance().isMp3()) {
                mp3Encoder = new LameEncoder(recordFile, fixedSize);
                mp3Encoder.start();
                // The encoder receives AudioRecord position callbacks on its own handler thread,
                // which start has just launched.
                audioRecord.setRecordPositionUpdateListener(mp3Encoder, mp3Encoder.getHandler());
                // The period is in frames: 160 frames at 16000 Hz is one callback every 10 ms.
                audioRecord.setPositionNotificationPeriod(160);
                // A native library that fails to link only prints the error, so recording still
                // proceeds.
                try {
                    LameNative.init(sampleRate, channelCount, sampleRate, lameBitrate, lameQuality);
                } catch (UnsatisfiedLinkError ule) {
                    ule.printStackTrace();
                }
            } else {
                wavWriter = new WavWriterThread(recordFile, channelCount, 16, sampleRate);
                wavWriter.start();
                // Same wiring for WAV: each 10 ms notification makes the writer write one queued
                // chunk to the file.
                audioRecord.setRecordPositionUpdateListener(wavWriter, wavWriter.getHandler());
                audioRecord.setPositionNotificationPeriod(160);
            }
        } catch (FileNotFoundException fnfe) {
            // The exception comes from creating the encoder or writer. Releasing the recorder
            // leaves audioRecord null, so start's loop retries initialisation or reports the
            // error.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            fnfe.printStackTrace();
            final int line = Thread.currentThread().getStackTrace()[stackDepth].getLineNumber();
            Logger.error(fnfe, className + '.' + methodName + '(' + fileName + ':' + line + ") " + methodName + " record file not exist,please check!");
        }
    }

    @Override
    public void clearInterrupt() {
        int lineNumber = Thread.currentThread().getStackTrace()[stackDepth].getLineNumber();
        final String className = Thread.currentThread().getStackTrace()[stackDepth].getClassName();
        final String fileName = Thread.currentThread().getStackTrace()[stackDepth].getFileName();
        final String methodName = Thread.currentThread().getStackTrace()[stackDepth].getMethodName();
        Logger.info(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " " + methodName + " invokes.");
        interrupted = false;
    }

    @Override
    public int start(File recordFile, RecordCallback callback) {
        Log.d(TAG, "recorder start");
        int lineNumber = Thread.currentThread().getStackTrace()[stackDepth].getLineNumber();
        final String className = Thread.currentThread().getStackTrace()[stackDepth].getClassName();
        final String fileName = Thread.currentThread().getStackTrace()[stackDepth].getFileName();
        final String methodName = Thread.currentThread().getStackTrace()[stackDepth].getMethodName();
        Logger.info(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " " + methodName + " invokes.");
        // This teardown, like the one in the retry loop below, detaches the listener and sends
        // message 1, the same message RecordTask sends after its loop, to the MP3 encoder before
        // releasing the recorder.
        if (interrupted) {
            // stop() was called before this start; tear down any pending recorder
            if (audioRecord != null) {
                audioRecord.setRecordPositionUpdateListener(null, null);
                if (mp3Encoder != null) {
                    Message.obtain(mp3Encoder.getHandler(), 1).sendToTarget();
                }
                audioRecord.release();
                audioRecord = null;
            }
            Log.d(TAG, "recorder start isInterrupted " + interrupted);
            lineNumber = Thread.currentThread().getStackTrace()[stackDepth].getLineNumber();
            Logger.warn(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " record start, but interripted, maybe an error arrived!");
            return -1;
        }

        // A second start while the thread is capturing does nothing and reports success.
        if (recording) {
            return 0;
        }

        int ret = -1;
        if (listener != null) {
            listener.onStart();
        }

        // Up to three attempts. The loop ends as soon as audioRecord is initialised, or after the
        // third initRecorder call when count reaches 0, even if that call also failed.
        int count = 3;
        while (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            if (audioRecord != null) {
                audioRecord.setRecordPositionUpdateListener(null, null);
                if (mp3Encoder != null) {
                    Message.obtain(mp3Encoder.getHandler(), 1).sendToTarget();
                }
                audioRecord.release();
                audioRecord = null;
            }
            initRecorder(recordFile);
            count--;
            if (count == 0) {
                break;
            }
        }
        Log.d("sdk2_record", "recorder inited " + audioRecord);
        // Only an initialised recorder gets a record thread; otherwise the callback receives error
        // 923010 and start returns -1.
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            recordThread = new Thread(new RecordTask(this, className, methodName, fileName, recordFile, callback));
            recordThread.start();
            // Yield budget for the wait below. The wait ends when the thread is recording, when
            // stop sets interrupted, or after 32767 yields.
            int yields = 32767;
            // wait until the record thread has actually started recording
            while (!recording || audioRecord != null && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.d("sdk2_record", "recorder thread yield!!! yield-" + yields);
                if (interrupted || yields == 0) {
                    break;
                }
                Thread.yield();
                yields--;
            }
            // ret stays -1 unless the recorder is in the recording state; if audioRecord was
            // released to null, -1 is returned without logging.
            if (audioRecord != null) {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    ret = 0;
                }
                Log.d(TAG, "recorder start return " + ret);
            }
        } else {
            lineNumber = Thread.currentThread().getStackTrace()[stackDepth].getLineNumber();
            Logger.warn(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " recorder state not initialized, record cannot continue.");
            callback.onError(923010, ErrorCodes.findError(923010, 2));
        }
        return ret;
    }

    @Override
    public int stop() {
        final int lineNumber = Thread.currentThread().getStackTrace()[stackDepth].getLineNumber();
        final String className = Thread.currentThread().getStackTrace()[stackDepth].getClassName();
        final String fileName = Thread.currentThread().getStackTrace()[stackDepth].getFileName();
        final String methodName = Thread.currentThread().getStackTrace()[stackDepth].getMethodName();
        Logger.info(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " " + methodName + " invokes.");
        if (listener != null) {
            listener.onStop();
        }
        int ret = 0;
        // Set even when nothing is recording, so any later start fails with -1 until
        // clearInterrupt is called.
        interrupted = true;
        if (isRecording()) {
            try {
                if (isWaitOnStop()) {
                    stopLatch = new CountDownLatch(1);
                }
                // Clearing the flag ends RecordTask's read loop; join then waits for that thread
                // to stop and release the recorder and to signal the writer.
                recording = false;
                recordThread.join();
                // RecordTask counts the latch down after its loop, before the thread ends, so
                // after join this wait returns at once unless an exception skipped that step. An
                // InterruptedException from join or await makes stop return -1.
                if (waitOnStop)
                	stopLatch.await(1000, TimeUnit.MILLISECONDS);
            } catch (Exception ex) {
                ret = -1;
            }
        }
        return ret;
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
