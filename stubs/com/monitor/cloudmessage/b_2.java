// Stand-in for the cloud message SDK's command listener that the APM config takes (not served by any registry).
package com.monitor.cloudmessage;

public class b_2 {
}
