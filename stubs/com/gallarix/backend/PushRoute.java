// Part of the backend stand-in (LocalBackend): the push client's device-id update.
package com.gallarix.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class PushRoute {
    private PushRoute() {
    }

    /** Keeps device_id, install_id and client_udid of the form; answers them back as JSON. */
    static byte[] updateIds(Store store, Map<String, String> form) {
        Map<String, String> ids = new HashMap<>();
        JsonObject data = new JsonObject();
        for (String name : new String[]{"device_id", "install_id", "client_udid"}) {
            ids.put(name, form.getOrDefault(name, ""));
            data.addProperty(name, ids.get(name));
        }
        store.putPushIds(ids);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
