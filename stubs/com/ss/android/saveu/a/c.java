// Stand-in for the SaveU hot-patch SDK's patch callback (not served by any registry).
package com.ss.android.saveu.a;

import com.meituan.robust.Patch;

public interface c {
    void a(boolean result, Patch patch);

    void a(int status, String patchMd5);

    void a(String exception);

    void b(String hackError);
}
