// Stand-in for the frameworks thread task (not served by any registry).
package com.bytedance.frameworks.core.thread;

public abstract class c implements Runnable {
}
