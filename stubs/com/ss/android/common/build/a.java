// Stand-in for the common build-info service (not served by any registry).
package com.ss.android.common.build;

public interface a {
    String a();
}
