// Stand-in for the crash reporter SDK's entry under its other obfuscated name (not served by any registry): the same as f_2.
package com.bytedance.crash;

public class k_2 {
    public static void a(ICrashCallback callback, CrashType type) { f_2.a(callback, type); }
}
