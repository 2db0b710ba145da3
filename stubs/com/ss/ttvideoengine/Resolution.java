// Stand-in for the TTVideoEngine resolutions (not served by any registry).
package com.ss.ttvideoengine;

public enum Resolution {
    SuperHigh
}
