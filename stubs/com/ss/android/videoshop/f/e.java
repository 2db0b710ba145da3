// Stand-in for the VideoShop SDK's video event (not served by any registry): its type (102: the play ended).
package com.ss.android.videoshop.f;

public class e {
    private final int type;

    public e(int type) {
        this.type = type;
    }

    public int c() {
        return type;
    }
}
