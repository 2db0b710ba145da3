// Stand-in for the settings SDK's request result (not served by any registry): success, the settings, vid_info and ctx_infos.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class c {
    public boolean a;
    public e b;
    public JSONObject c;
    public String d;
}
