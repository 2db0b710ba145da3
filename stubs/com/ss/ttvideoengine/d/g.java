// Stand-in for the TTVideoEngine video info (not served by any registry): one playable stream of a video's play info.
package com.ss.ttvideoengine.d;

public class g {
    /** Key of the stream's main URL. */
    public static final int MAIN_URL = 15;
    private final String mainUrl;

    public g(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    /** The value under key: the main URL for 15, else null. */
    public String d(int key) {
        return key == MAIN_URL ? mainUrl : null;
    }
}
