// Stand-in for the SaveU hot-patch SDK's network dependency, which the app implements (not served by any registry).
package com.ss.android.saveu;

import com.bytedance.common.utility.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface SaveuDepend {
    String addCommonParams(String url, boolean paramsForCrash);

    String executePost(int timeout, String postUrl, byte[] content, NetworkUtils.CompressType compressType, String format) throws Exception;

    boolean isApiSuccess(JSONObject json) throws JSONException;
}
