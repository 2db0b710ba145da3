// Stand-in for the Morpheus plug-in installer's Mira bridge (not served by any registry): there is no plug-in to install.
package com.bytedance.morpheus.mira;

public class MiraMorpheusHelper {
    public static void a() { }
}
