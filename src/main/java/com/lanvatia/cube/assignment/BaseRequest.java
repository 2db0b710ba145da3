/*
 * Base for requests serialized to JSON: each captures the CoreService singleton and its config at
 * construction and can fetch a serial number from that service on demand.
 */
package com.lanvatia.cube.assignment;

import com.lanvatia.EngineConfig;
import com.lanvatia.core.CoreService;

import org.json.JSONException;

public abstract class BaseRequest {
    protected String serialNumber;
    protected boolean offline;
    protected CoreService service;
    protected EngineConfig config;
    protected String cachedJson;

    public abstract String toJsonString() throws JSONException;

    public String getSerialNumber() {
        // For requests not marked offline it is fetched once and cached; offline requests keep
        // null.
        if (this.serialNumber == null && !isOffline()) {
            this.serialNumber = this.service.getSerialNumber(null);
        }
        return this.serialNumber;
    }

    public boolean isOffline() {
        return this.offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public BaseRequest() {
        this.service = CoreService.getInstance();
        this.config = this.service.getConfig();
    }
}
