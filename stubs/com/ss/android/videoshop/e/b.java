// Stand-in for the VideoShop SDK's play entity (not served by any registry): the video id to play and its play settings.
package com.ss.android.videoshop.e;

import com.ss.android.videoshop.k.a.a_2;

public class b {
    private String videoId;
    private a_2 settings;

    public void a(String videoId) {
        this.videoId = videoId;
    }

    public void a(a_2 settings) {
        this.settings = settings;
    }

    public String a() {
        return videoId;
    }

    public a_2 b() {
        return settings;
    }
}
