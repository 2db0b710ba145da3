// Stand-in for the TTVideoEngine preload task's options (not served by any registry): the defaults.
package com.ss.ttvideoengine.e;

public class i {
}
