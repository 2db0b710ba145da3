package com.lanvatia.cube.util;

/**
 * 音频数据转换
 */
public final class AudioUtils {

    /**
     * 16-bit PCM samples to bytes, little-endian as the engine and WAV files take them.
     */
    public static byte[] toBytes(short[] pcm) {
        byte[] bytes = new byte[pcm.length * 2];
        for (int i = 0; i < pcm.length; i++) {
            bytes[i * 2] = (byte) pcm[i];
            bytes[i * 2 + 1] = (byte) (pcm[i] >> 8);
        }
        return bytes;
    }
}
