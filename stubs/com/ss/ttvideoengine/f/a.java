// Stand-in for the TTVideoEngine preloaded video info (not served by any registry): the id of what was preloaded.
package com.ss.ttvideoengine.f;

public class a {
    public String a;
}
