// Stand-in for the Morpheus plug-in download SDK's Mira glue (not served by any registry): there is no plug-in to fetch.
package com.bytedance.morpheus.mira;

public class MiraMorpheusHelper {
    public static void a() {
    }
}
