// Stand-in for the wake SDK's config (private SDK, not served by any registry): its debug, init and test-URL settings.
package cn.jiguang.wakesdk;

public class b_2 {
    public static boolean a;
    public static boolean b;
    public static boolean c;
    public static String e;
    public static String f;
    public static String g;
    public static String h;

    /** Whether waking is off: never here. */
    public static boolean i() { return false; }
}
