/*
 * Shows a long Toast with the app-key tag and the message for records whose needsToast() is true,
 * and ignores all other records. The Toast is always shown on the main thread: at once when the
 * call is already there, otherwise posted through a Handler bound to the main looper.
 */
package com.bytedance.ug.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

class ToastListener implements ActionListener {


    private final Handler handler ;
    private final Context context;

    private final String tag ;

    ToastListener(Context context,String appKey){
        this.context = context ;
        this.tag = "[UGCloud " + appKey +"]";
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResult(final ActionRecord record) {

        if (record.needsToast()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, tag + " " + record.message, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    private void runOnMainThread(final Runnable task) {
        // Comparing loopers finds the main thread; a thread without a looper gets null from
        // myLooper and so takes the post path.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            //主线程调用, 立刻执行
            task.run();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
    }

}
