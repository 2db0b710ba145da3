// Stand-in for the TTVideoEngine player error (not served by any registry): what went wrong.
package com.ss.ttvideoengine.utils;

public class b {
    public final String d;

    public b(String description) {
        this.d = description;
    }

    @Override
    public String toString() {
        return d;
    }
}
