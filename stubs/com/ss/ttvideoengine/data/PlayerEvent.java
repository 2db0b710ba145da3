// Stand-in for the TTVideoEngine player event (not served by any registry).
package com.ss.ttvideoengine.data;

public class PlayerEvent {
}
