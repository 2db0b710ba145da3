/*
 * Runs the capture loop for AIRecorder on its own thread. It starts the owner's AudioRecord and
 * reads PCM into the owner's buffer until the owner's recording flag is cleared. Each block goes
 * to the MP3 encoder or the WAV writer, to the data callback, and as a volume level. It reads and
 * writes AIRecorder's package-private fields directly, so it depends on initRecorder having set
 * audioRecord, pcmBuffer and the encoder or writer that matches EngineConfig.isMp3. On exit it
 * sends message 1 to that writer, and the finally block releases the recorder.
 */
package com.lanvatia.media;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.cube.util.AudioUtils;
import com.lanvatia.cube.util.errorcode.ErrorCodes;
import com.lanvatia.cube.util.logger.Logger;

import java.io.File;

@SuppressWarnings({"SpellCheckingInspection", "ResultOfMethodCallIgnored"})
class RecordTask implements Runnable {
    // The owner's fields are the shared state; className, methodName and fileName are only used in
    // log messages.
    final AIRecorder owner;
    final String className;
    final String methodName;
    final String fileName;
    final File file;
    final RecordCallback callback;
    RecordTask(AIRecorder owner, String className, String methodName, String fileName, final File file, final RecordCallback callback) {
        this.owner = owner;
        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
        this.file = file;
        this.callback = callback;
    }
    @Override
    public void run() {
        int lineNumber = Thread.currentThread().getStackTrace()[owner.stackDepth].getLineNumber();
        Logger.debug(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " record thread works.");
        // stop ran before this thread started, so the recorder is torn down, the record file is
        // deleted, and nothing is captured.
        if (owner.interrupted) {
            if (owner.audioRecord != null) {
                owner.audioRecord.setRecordPositionUpdateListener(null, null);
                if (owner.mp3Encoder != null) {
                    Message.obtain(owner.mp3Encoder.getHandler(), 1).sendToTarget();
                }
                owner.audioRecord.release();
                owner.audioRecord = null;
            }
            if (EngineConfig.getInstance().isDebugEnable()) {
                Log.e("AIRecorder", "recorder run interrupt and delete recordfile");
            }
            lineNumber = Thread.currentThread().getStackTrace()[owner.stackDepth].getLineNumber();
            Logger.warn(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " record thread works, but interruptted, maybe an error arrived!");
            file.delete();
            return;
        }

        // initRecorder left no recorder: report 923010 and end without touching the file.
        if (owner.audioRecord == null) {
            callback.onError(923010, ErrorCodes.findError(923010, 2));
            return;
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            // Set before startRecording; AIRecorder.start waits for this flag and then for the
            // recording state.
            owner.recording = true;
            // Up to three startRecording attempts while the state reads STOPPED, and an
            // IllegalStateException counts as one attempt. If the first call works, the next check
            // sees a state other than STOPPED and the loop breaks.
            int count = 3;
            while (true) {
            	if (owner.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            	    Log.d("sdk2_record", "recorder startRecording-" + count + " before start=" + owner.audioRecord.getRecordingState());
            		try {
                        owner.audioRecord.startRecording();
            		    Log.d("sdk2_record", "recorder startRecording-" + count + " end start=" + owner.audioRecord.getRecordingState());
            		} catch (IllegalStateException ise) {
            		    Log.e("sdk2_record", "recorder startRecording-" + count + " start excpt", ise);
                        lineNumber = Thread.currentThread().getStackTrace()[owner.stackDepth].getLineNumber();
                        Logger.error(ise, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ")" + " recorder starts failed, recorder's state illegal.");
            		}
            		count--;
            		if (count == 0) {
            			break;
            		}
            	} else {
            		break;
            	}
            }
            // Still stopped after the attempts: report 923011 and return; the finally block still
            // releases the recorder.
            if (owner.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                lineNumber = Thread.currentThread().getStackTrace()[owner.stackDepth].getLineNumber();
                Logger.warn(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " recorder's state illegal, record cannot continue.");
                callback.onError(923011, ErrorCodes.findError(923011, 2));
           	    return;
            }
            lineNumber = Thread.currentThread().getStackTrace()[owner.stackDepth].getLineNumber();
            Logger.warn(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " recorder start.");

            Log.d("sdk2_record", "recorder running " + owner.recording);
            int num = 0;
            while (owner.recording) {
                num++;
                Log.d("sdk2_record", "recorder running ===" + num);

                if (num % 500 == 0 && EngineConfig.getInstance().isDebugEnable()) {
                    Log.i("AIRecorder", "recorder reading pcm...");
                }
                // Reads up to pcmBuffer.length samples. Zero or negative results, which
                // AudioRecord uses for errors, are skipped without ending the loop.
                int bufferReadResult = owner.audioRecord.read(owner.pcmBuffer, 0, owner.pcmBuffer.length);
                Log.d("sdk2_record", "recorder read " + bufferReadResult);
                if (bufferReadResult <= 0) {
                    continue;
                }
                if (EngineConfig.getInstance().isMp3()) {
                    // The encoder gets the shared buffer and the sample count directly; WAV output
                    // gets the copied bytes below instead.
                    owner.mp3Encoder.encode(owner.pcmBuffer, bufferReadResult);
                }
                // An exact-length copy, so each block passed on is independent of pcmBuffer's next
                // read.
                final short[] pcm = new short[bufferReadResult];
                System.arraycopy(owner.pcmBuffer, 0, pcm, 0, bufferReadResult);
                final byte[] bytes = AudioUtils.toBytes(pcm);
                if (!EngineConfig.getInstance().isMp3()) {
                    owner.wavWriter.enqueue(bytes, bytes.length);
                }
                // The callback receives every block in both MP3 and WAV mode.
                callback.callback(bytes, 0, bytes.length);

                // Volume is 10 * log10 of the sum of squared byte values (each in -128..127), or 0
                // when the sum is 0; for example, a sum of 10000 gives 40.
                int squareSum = 0;
                for (int i = 0; i < bytes.length; i++) {
                    squareSum += bytes[i] * bytes[i];
                }
                double decibel = squareSum > 0 ? 10 * Math.log10(squareSum) : 0;
                callback.onRealTimeVolume(decibel);
            }
            // Counts down the latch stop may be waiting on; stop created it before clearing the
            // flag.
            if (owner.isWaitOnStop()) {
                if (owner.stopLatch != null) {
                    owner.stopLatch.countDown();
                }
            }
            // stop is called only when the state is not already STOPPED.
            if (owner.audioRecord != null && owner.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                Log.d("AIRecorder", "recorder stopped");
                owner.audioRecord.stop();
                lineNumber = Thread.currentThread().getStackTrace()[owner.stackDepth].getLineNumber();
                Logger.warn(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " recorder stopped.");
            }
            if (owner.audioRecord != null) {
                // Detached before the writer is told to finish, so no further position callbacks
                // reach it.
                owner.audioRecord.setRecordPositionUpdateListener(null, null);
            }
            // Message 1 asks the writer's looper thread to finish; for WavWriterThread that drains
            // the queue, finalises and closes the file, and quits the looper.
            if (EngineConfig.getInstance().isMp3()) {
                Handler lameEncoderHandler = owner.mp3Encoder.getHandler();
                final Message msg = Message.obtain(lameEncoderHandler, 1);
                msg.sendToTarget();
            } else {
                Message msg = Message.obtain(owner.wavWriter.getHandler(), 1);
                msg.sendToTarget();
            }
        } catch (IllegalStateException ise) {
            Log.e("AIRecorder", "error", ise);

            lineNumber = Thread.currentThread().getStackTrace()[owner.stackDepth].getLineNumber();
            Logger.warn(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " recorder stop failed, recorder state illegal.");
            ise.printStackTrace();
        } finally {
            Log.d("AIRecorder", "recorder release");
            lineNumber = Thread.currentThread().getStackTrace()[owner.stackDepth].getLineNumber();
            Logger.warn(null, className + '.' + methodName + '(' + fileName + ':' + lineNumber + ')' + " recorder release.");

            // Releasing and nulling here on every path through the try is what lets the next
            // AIRecorder.start build a fresh recorder.
            if (owner.audioRecord != null) {
                owner.audioRecord.release();
                owner.audioRecord = null;
            }
        }
    }
}
