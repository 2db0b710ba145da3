// Stand-in for the video settings SDK (not served by any registry): the receiver of settings updates.
package com.bytedance.ttvideosetting;

public interface b {
}
