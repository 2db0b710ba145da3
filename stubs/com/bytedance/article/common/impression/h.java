// Stand-in for the impression SDK (com.bytedance.article.common.impression, not served by any registry): plain, it records no impression.
package com.bytedance.article.common.impression;

/** Told of an impression. */
public interface h {
}
