package com.gallarix.feed;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Lets Robolectric's MediaPlayer play WAV files: a file's duration is read from its header. */
public final class WavMedia {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                return new ShadowMediaPlayer.MediaInfo(durationMs((String) path.get(source)), 0);
            } catch (ReflectiveOperationException | IOException e) {
                return null;
            }
        });
    }

    /** The chunks after "RIFF....WAVE": the byte rate from "fmt ", the length from "data". */
    private static int durationMs(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = 0;
            for (int at = 12; at + 8 <= bytes.length; at += 8 + wav.getInt(at + 4)) {
                String id = new String(bytes, at, 4, "US-ASCII");
                if (id.equals("fmt ")) {
                    byteRate = wav.getInt(at + 16);
                } else if (id.equals("data")) {
                    return (int) (wav.getInt(at + 4) * 1000L / byteRate);
                }
            }
            throw new IOException("no WAV data in " + path);
        }
    }
}
