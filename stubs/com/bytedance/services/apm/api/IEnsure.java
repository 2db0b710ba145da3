// Stand-in for the APM SDK's ensure service (not served by any registry).
package com.bytedance.services.apm.api;

public interface IEnsure {
    void ensureNotReachHere(Throwable throwable, String message);
}
