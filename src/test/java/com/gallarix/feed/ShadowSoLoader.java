package com.gallarix.feed;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM that Robolectric runs on has no native-library folder for the app (its ApplicationInfo has
 * no nativeLibraryDir), so SoLoader runs in its own test mode, as Fresco asks for on a JVM host.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
