// Stand-in for the message bus (private SDK, not served by any registry): plain; nothing in the app subscribes, so a post reaches no one.
package com.ss.android.messagebus;

public class a_2 {
    public static void c(Object event) {
    }
}
