package com.bytedance.flutter.plugin.videoplayer;

import android.content.Context;

import com.ss.ttvideoengine.v;

/**
 * Only called from PlayerController.ensurePlayer, once per controller, while it has no player yet.
 */
public interface PlayerFactory {

    /**
     * 生成一个新的v播放器
     *
     * @param context 上下文
     * @param playerId 播放器id
     */
    v createPlayer(Context context, String playerId);

}
