// Stand-in for the passport (account) SDK's third-party account entry (private SDK, not served by any registry): platform screen name (b, or e first), avatar (f) and the platform's user id (g).
package com.ss.android.a.b;

public class a {
    public String b;
    public String e;
    public String f;
    public String g;
}
