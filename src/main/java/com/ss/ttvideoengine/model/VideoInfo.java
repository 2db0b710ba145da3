/*
 * Plain mutable holder for a video's URL, id, token, key, size and error code.
 */
package com.ss.ttvideoengine.model;

public class VideoInfo {
    public String url;
    public String videoId;
    public String token;
    public String authKey;
    public long size;
    public int errorCode;
}
