// Stand-in for the message bus SDK (not served by any registry), plain: a posted event reaches no subscriber.
package com.ss.android.messagebus;

public class BusProvider {
    public static void post(Object event) { }
}
