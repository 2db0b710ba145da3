/*
 * Builds a v from the context with 0, passes Resolution.SuperHigh to its a and returns it;
 * mediaCacheDir is unused.
 */
package com.bytedance.flutter.plugin.videoplayer;

import android.content.Context;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.v;

public class DefaultPlayerFactory implements PlayerFactory {

    @Override
    public v createPlayer(Context context, String mediaCacheDir) {
        v engine = new v(context, 0);
        engine.a(Resolution.SuperHigh);
        return engine;
    }

}
