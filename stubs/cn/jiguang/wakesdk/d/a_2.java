// Stand-in for the wake SDK's its init task (private SDK, not served by any registry): does nothing.
package cn.jiguang.wakesdk.d;

import android.content.Context;

public class a_2 implements Runnable {
    public a_2(Context context) { }

    @Override
    public void run() { }
}
