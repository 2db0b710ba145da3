package com.gallarix.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

/**
 * Robolectric's default (legacy) BitmapFactory decodes into a new bitmap whatever options.inBitmap says, while Fresco
 * hands in a bitmap of its pool and takes only that one back: as on a device, the decoded image goes into it.
 */
@Implements(BitmapFactory.class)
public class ShadowReusingBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeStream(InputStream stream, Rect padding, BitmapFactory.Options options) {
        Bitmap decoded = ShadowBitmapFactory.decodeStream(stream, padding, options);
        if (decoded == null || options == null || options.inBitmap == null || options.inJustDecodeBounds) {
            return decoded;
        }
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        int[] pixels = new int[width * height];
        decoded.getPixels(pixels, 0, width, 0, 0, width, height);
        options.inBitmap.reconfigure(width, height, decoded.getConfig());
        options.inBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return options.inBitmap;
    }
}
