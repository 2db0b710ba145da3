package com.gallarix.feed;

import com.bumptech.glide.c.a;

/**
 * Final subclass whose only override makes c() always return false.
 */
public final class CustomAppGlideModule extends a {
    @Override
    public boolean c() {
        return false;
    }
}
