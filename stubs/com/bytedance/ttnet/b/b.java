// Stand-in for the TTNet request-info record (not served by any registry): the fields the app reads.
package com.bytedance.ttnet.b;

public class b {
    public String a;
    public long e;
    public long f;
    public long g;
    public long h;
    public int i;
    public long j;
    public long k;
    public long l;
    public long m;
    public long o;
    public boolean p;
    public long q;
    public long r;
    public long s;
    public long t;
    public long x;
}
