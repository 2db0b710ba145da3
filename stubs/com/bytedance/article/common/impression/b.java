// Stand-in for the impression SDK (com.bytedance.article.common.impression, not served by any registry): plain, it records no impression.
package com.bytedance.article.common.impression;

import org.json.JSONObject;

/** An impression group: list type, key name, extra. */
public interface b {
    int a();

    String b();

    JSONObject c();
}
