package com.lanvatia.lame;

import com.lanvatia.cube.util.AudioUtils;

import javax.sound.sampled.AudioFormat;

/**
 * mp3编码器 (LAME)
 * <p>
 * One encoder for the whole process: init, encode for each block, flush at the end, close. The
 * LAME work is done by the library's Java port (jump3r).
 */
public final class LameNative {

    private static de.sciss.jump3r.lowlevel.LameEncoder encoder;

    /**
     * @param inSampleRate  输入采样率
     * @param channels      声道数
     * @param outSampleRate 输出采样率; the mp3 keeps the input rate (the recorder passes the same)
     * @param outBitrate    比特率(kbps)
     * @param quality       0(最好)-9(最快)
     */
    public static synchronized void init(int inSampleRate, int channels, int outSampleRate, int outBitrate, int quality) {
        close();
        encoder = new de.sciss.jump3r.lowlevel.LameEncoder(new AudioFormat(inSampleRate, 16, channels, true, false),
                outBitrate, channels == 1 ? 3 : 1, quality, false);   // channel mode: 3 mono, 1 joint stereo
    }

    /**
     * Encodes samples of 16-bit PCM into mp3buf (size it 7200 + 1.25 × samples).
     *
     * @return mp3 bytes written
     */
    public static synchronized int encode(short[] pcm, int samples, byte[] mp3buf) {
        byte[] bytes = AudioUtils.toBytes(pcm);
        return encoder.encodeBuffer(bytes, 0, samples * 2, mp3buf);
    }

    /**
     * @return the last mp3 bytes written into mp3buf
     */
    public static synchronized int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static synchronized void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
