package com.gallarix.feed;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; its only override turns off the reading of Glide modules from the
 * manifest.
 */
@GlideModule
public final class CustomAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
