/*
 * Declares the reporting contract a playback logger implements. It has setters that record
 * playback attributes such as codecs, sizes, counts, tags and times, and lifecycle hooks such as
 * onStart, onPause, onBufferStart, onSeekEnd and onRelease. It also has error, warning and info
 * reports built around PlayerError, plus two getters for identifiers. Only method shapes are
 * declared here; how values are stored, combined or sent is left to each implementation.
 */
package com.ss.ttvideoengine.log;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.data.PlayerEvent;
import com.ss.ttvideoengine.utils.PlayerError;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every member is abstract with no default body, so an implementation must supply all of them,
 * including the many tag, count or level, and time setter groups such as setRetryTag,
 * setRetryCount and setRetryTime.
 */
public interface EventLogger {
    void setVideoCodec(int videoCodec);
    void setAudioCodec(int audioCodec);
    void setResolution(int res);
    void setFrameRate(int fps);
    void setBitrate(int bitrate);
    void setDecodeType(int decodeType);
    void setRenderType(int renderType);
    void setBufferCount(int bufferCounts);
    void setSeekCount(int seekCount);
    void setStallCount(int stallCount);
    void setErrorCount(int errorCount);
    void onStart();
    void setVolume(float volume);
    void setLoopCount(int count);
    void setKeyValue(String key, String value);
    void setSeekState(int begin, int end, boolean explicit);
    void setDurationValue(int videoWidth, long duration);
    void setErrorMessage(int code, String msg);
    void reportRequest(int count, String netType, String googleId, String signal);
    void setRange(int beginTime, int endTime);
    void setPosition(long position, int duration);
    void setTimestamp(long timeStamp);
    /**
     * Unlike the other error reports, this one also carries the PlayerEvent during which the error
     * occurred.
     */
    void onPlayError(PlayerEvent event, PlayerError error);
    /**
     * These four error reports share a PlayerError first argument and differ only in the extra
     * detail: none, a message, one code, or an error code with a detail code.
     */
    void onError(PlayerError error);
    void onErrorMessage(PlayerError error,String msg);
    void onErrorCode(PlayerError error,int code);
    void onErrorDetail(PlayerError error,int errorCode, int detailCode);
    void setPlaybackParams(PlaybackParams params);
    void setUrl(String url);
    void reportEvent(String event, long timestamp, String content);
    /**
     * The parameter is a raw ArrayList, so its element type is not checked at compile time; the
     * raw Maps in setParams and setExtras have the same property.
     */
    void setList(ArrayList quality);
    void setParams(Map params);
    void setEnabled(boolean isEnabled);
    void onStop();
    void setExtras(Map extras);
    void setCdnHost(String host);
    /**
     * Warning reports follow the error pattern: bare, with a code, or with a message.
     */
    void onWarning(PlayerError warning);
    void onWarningCode(PlayerError warning, int code);
    void onWarningMessage(PlayerError warning, String msg);
    void setExtraKeyValue(String key, String value);
    void setRate(float rate);
    void setWidth(int width);
    void setStatName(int statType, String name);
    void setSize(int width, int height);
    void setStatValue(int statType, long value);
    void setTime(long time);
    void onPause();
    void setSource(String source);
    void onInfo(PlayerError info);
    void setHeight(int height);
    void setPair(int beginTime, int endTime);
    void setCount(long count);
    void onResume();
    void setTag(String tag);
    void setCodec(int codecType);
    void setDelay(long delay);
    void onBufferStart();
    void setBufferState(String state);
    void setBufferLevel(int level);
    void setBufferTime(long time);
    void onBufferEnd();
    void setFormat(String format);
    void setFps(int fps);
    void setTotalTime(long time);
    void onSeekStart();
    void setSeekTag(String tag);
    void setSeekTo(int seekTo);
    void setSeekTime(long time);
    void onSeekEnd();
    void setPlayedTag(String tag);
    void setProgress(int progress);
    void setPlayedTime(long time);
    void onFinish();
    void setWaitTag(String tag);
    void setVolumeLevel(int level);
    void setWaitTime(long time);
    /**
     * getSessionId and getPlayerId are the only members that return a value; every other member
     * feeds data into the logger.
     */
    String getSessionId();
    void setRetryTag(String tag);
    void setRetryCount(int count);
    void setRetryTime(long time);
    String getPlayerId();
    void setNetTag(String tag);
    void setNetCode(int code);
    void setNetTime(long time);
    void onRelease();
    void setDropTag(String tag);
    void setDropCount(int count);
    void setDropTime(long time);
    void setMinTag(String tag);
    void setMaxBitrate(int bitrate);
    void setMinTime(long time);
    void setCacheTag(String tag);
    void setCacheSize(int size);
    void setCacheTime(long time);
    void setDecodeTag(String tag);
    void setDecodeCount(int count);
    void setDecodeTime(long time);
    void setLatencyTag(String tag);
    void setSurface(int surface);
    void setLatency(long latency);
    void setFrameTag(String tag);
    void setDroppedFrames(int dropped);
    void setFrameTime(long time);
    void setQualityTag(String tag);
    void setQuality(int quality);
    void setQualityTime(long time);
    void setAudioTag(String tag);
    void setAudioLevel(int level);
    void setVideoTag(String tag);
    void setVideoLevel(int level);
    void setNetworkTag(String tag);
    void setNetworkType(int type);
    void setDnsTag(String tag);
    /**
     * The DNS, TCP and SSL timing setters, setFirstFrame and setLoadTime take int, while
     * setBufferTime, setSeekTime and the other time setters take long.
     */
    void setDnsTime(int time);
    void setTcpTime(int time);
    void setSslTime(int time);
    void setFirstFrame(int time);
    void setLoadTime(int time);

}
