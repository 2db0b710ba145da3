// Stand-in for the TTVideoEngine player error (not served by any registry).
package com.ss.ttvideoengine.utils;

public class b {
}
