// Stand-in for the Robust hot-patch library's patch (not served by any registry).
package com.meituan.robust;

public class Patch {
}
