// Stand-in for the TTVideoEngine event-queue listener (not served by any registry): told when events (a()) or monitor events of a log type (a(String)) are queued.
package com.ss.ttvideoengine.log;

public interface f {
    void a();

    void a(String logType);
}
