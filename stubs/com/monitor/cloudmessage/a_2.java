// Stand-in for the cloud message SDK (not served by any registry): keeps the ALog consumer.
package com.monitor.cloudmessage;

public class a_2 {
    private static com.monitor.cloudmessage.a.b sAlogConsumer;

    public static void a(com.monitor.cloudmessage.a.b consumer) { sAlogConsumer = consumer; }
}
