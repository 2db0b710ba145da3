// Stand-in for the Morpheus plug-in installer's install state (not served by any registry): package name and status.
package com.bytedance.morpheus.core;

public class a {
    private final String mPackageName;
    private final int mStatus;

    public a(String packageName, int status) {
        mPackageName = packageName;
        mStatus = status;
    }

    public String a() { return mPackageName; }

    public int b() { return mStatus; }
}
