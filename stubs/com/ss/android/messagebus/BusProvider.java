// Stand-in for the message bus SDK's entry (not served by any registry): a post goes through the bus a_2.
package com.ss.android.messagebus;

public class BusProvider {
    public static void post(Object event) {
        a_2.c(event);
    }
}
