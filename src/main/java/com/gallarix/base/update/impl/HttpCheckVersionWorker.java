/*
 * Sends the check request with HttpRequest and returns the body as text, or an empty string when
 * the method is unknown or the request fails.
 */
package com.gallarix.base.update.impl;

import com.gallarix.base.update.model.RequestInfo;
import com.gallarix.base.update.callback.CheckVersionWorker;
import com.gallarix.base.update.utils.HttpRequest;

public class HttpCheckVersionWorker extends CheckVersionWorker {
    @Override
    protected String sendRequest(RequestInfo params) {
        HttpRequest request = null;
        String response = "";
        try {
            // The match is case-sensitive: only "GET" and "POST" build a request. A null method
            // throws NullPointerException, which run reports through onError.
            switch ((params.getMethod())) {
                case "GET":
                    request = HttpRequest.get(params.getUrl(), params.getParams(), true);
                    break;
                case "POST":
                    request = HttpRequest.post(params.getUrl(), params.getParams(), true);
                default:
                    break;
            }
            if (request != null) {
                response = request.body();
            }
        } catch (HttpRequest.HttpRequestException e) {
            // The error is printed and the empty response is kept, which parseResponse treats as
            // no response.
            e.getCause().printStackTrace();
        } finally {
            if (request != null) {
                // Disconnects whether or not reading the body succeeded.
                request.disconnect();
            }
        }

        return response;
    }
}
