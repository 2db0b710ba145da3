// Stand-in for the TTVideoEngine resolutions (not served by any registry), lowest first.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh, ExtremelyHigh, FourK
}
