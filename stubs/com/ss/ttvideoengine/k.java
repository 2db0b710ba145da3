// Stand-in for the TTVideoEngine preload result (not served by any registry): the task's state (2 done, 3 failed) and its video infos.
package com.ss.ttvideoengine;

import java.util.List;

public class k {
    public final List<com.ss.ttvideoengine.d.g> a;
    private final int state;

    k(int state, List<com.ss.ttvideoengine.d.g> infos) {
        this.state = state;
        this.a = infos;
    }

    public int a() {
        return state;
    }
}
