// Stand-in for the VideoShop SDK's play settings builder (not served by any registry): c sets looping; a builds.
package com.ss.android.videoshop.k.a;

public class a_2 {
    private boolean looping;

    public a_2 c(boolean looping) {
        this.looping = looping;
        return this;
    }

    public a_2 a() {
        return this;
    }

    public boolean b() {
        return looping;
    }
}
