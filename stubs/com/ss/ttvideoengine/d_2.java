// Stand-in for the TTVideoEngine media loader (not served by any registry): its progress record.
package com.ss.ttvideoengine;

public class d_2 {
    /** Progress of one key: b the key, d the bytes wanted, e the bytes loaded. */
    public static class c {
        public String b;
        public long d;
        public long e;
    }
}
