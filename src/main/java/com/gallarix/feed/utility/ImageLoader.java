package com.gallarix.feed.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bytedance.ttnet.c.c;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL on a background thread and keeps them in a memory cache.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final LruCache<String, Bitmap> cache = new LruCache<>(16);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The cached image of the URL, or null. */
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    /** Downloads the image (requests go where ttnet.redirect points) and tells the listener, on the loading thread. */
    public void load(final String url, final Listener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(c.redirect(url)).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                if (bitmap != null) {
                    cache.put(url, bitmap);
                    listener.onLoaded(url, bitmap, bitmap);
                }
            }
        });
    }

    public interface Listener {
        void onLoaded(String url, Bitmap bitmap, Bitmap loadedImage);
    }
}
