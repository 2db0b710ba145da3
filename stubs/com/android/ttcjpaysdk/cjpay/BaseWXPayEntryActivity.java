// Stand-in for the pay SDK's WeChat pay entry activity (plain; not served by any registry): no payment is made, so it closes as soon as WeChat opens it.
package com.android.ttcjpaysdk.cjpay;

import android.app.Activity;
import android.os.Bundle;

public class BaseWXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
