// Stand-in for the VideoShop SDK's progress event (not served by any registry): type 200, the play position in ms.
package com.ss.android.videoshop.f;

public class h extends e {
    private final long position;

    public h(long position) {
        super(200);
        this.position = position;
    }

    public long a() {
        return position;
    }
}
