// Stand-in for the push SDK's client (private SDK, not served by any registry): keeps its config; sends the device ids to the push host through the app's network client.
package com.bytedance.push;

import android.util.Pair;

import com.bytedance.common.utility.i;
import com.ss.android.pushmanager.PushHostConfig;

import java.util.ArrayList;
import java.util.List;

public class PushClient {
    private static final PushClient sInstance = new PushClient();
    private PushConfig config;

    public static PushClient getInstance() { return sInstance; }

    public void init(PushConfig config) { this.config = config; }

    /** POSTs the ids as a form to /push/update_ids/ on the push host. */
    public void updateDeviceIds(String deviceId, String installId, String clientUdid) {
        String host = PushHostConfig.getHost();
        List<Pair<String, String>> form = new ArrayList<>();
        form.add(new Pair<>("device_id", deviceId == null ? "" : deviceId));
        form.add(new Pair<>("install_id", installId == null ? "" : installId));
        form.add(new Pair<>("client_udid", clientUdid == null ? "" : clientUdid));
        try {
            i.a().a((host.contains("://") ? host : "https://" + host) + "/push/update_ids/", form, null, new i.a(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
