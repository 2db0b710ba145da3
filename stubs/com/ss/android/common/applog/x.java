// Stand-in for the AppLog SDK's built instance (not served by any registry).
package com.ss.android.common.applog;

public class x {
}
