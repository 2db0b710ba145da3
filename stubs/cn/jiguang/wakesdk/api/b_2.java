// Stand-in for the wake SDK's task that stops its crash listener (private SDK, not served by any registry): does nothing.
package cn.jiguang.wakesdk.api;

import android.content.Context;

public class b_2 implements Runnable {
    public b_2(Context context) { }

    @Override
    public void run() { }
}
