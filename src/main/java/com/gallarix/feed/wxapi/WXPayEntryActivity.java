/*
 * Adds no code; all behavior comes from BaseWXPayEntryActivity, placed under this package and
 * class name.
 */
package com.gallarix.feed.wxapi;

import com.android.ttcjpaysdk.cjpay.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
