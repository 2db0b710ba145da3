// Stand-in for the frameworks background task (not served by any registry).
package com.bytedance.frameworks.core.thread;

public abstract class BackgroundTask implements Runnable {
}
