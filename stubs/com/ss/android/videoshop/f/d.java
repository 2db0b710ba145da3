// Stand-in for the VideoShop SDK's video shown event (not served by any registry): type 300, whether the video shows.
package com.ss.android.videoshop.f;

public class d extends e {
    private final boolean shown;

    public d(boolean shown) {
        super(300);
        this.shown = shown;
    }

    public boolean a() {
        return shown;
    }
}
