// Stand-in for the TTVideoEngine player (not served by any registry): takes its source and options and plays nothing, so no event reaches its listener.
package com.ss.ttvideoengine;

import android.content.Context;

import java.io.FileDescriptor;

public class v {

    public v(Context context, int type) {
    }

    public void a(Resolution resolution) { }

    public void a(ab listener) { }

    public void a(FileDescriptor fd, long offset, long length) { }

    public void b(String localPath) { }

    public void b(int option, int value) { }

    public void a(String videoId) { }

    public void a(f_2 dataSource) { }

    /** Pause. */
    public void h() { }

    /** Release. */
    public void k() { }

    /** Duration in ms: nothing is loaded. */
    public int m() { return 0; }
}
