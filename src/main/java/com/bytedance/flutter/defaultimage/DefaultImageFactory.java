package com.bytedance.flutter.defaultimage;

import android.content.Context;

import com.valneren.flutter.registry.ObjectFactory;

/**
 * The default "protocol_image", which ImageProtocolLoader loads by name when the app registers none.
 */
public class DefaultImageFactory implements ObjectFactory {
    private final Context context;

    public DefaultImageFactory(Context context) {
        this.context = context;
    }

    @Override
    public Object create() {
        return new DefaultImage(context);
    }
}
