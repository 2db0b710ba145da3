// Stand-in for the impression library's impression callback (not served by any registry): a record keeps it; nothing is called on it here.
package com.bytedance.article.common.impression;

public interface ImpressionCallback {
}
