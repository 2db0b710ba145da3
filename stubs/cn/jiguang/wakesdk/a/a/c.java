// Stand-in for the wake SDK's its package-change task (private SDK, not served by any registry): does nothing.
package cn.jiguang.wakesdk.a.a;

import android.content.Context;

public class c implements Runnable {
    public c(Context context) { }

    @Override
    public void run() { }
}
