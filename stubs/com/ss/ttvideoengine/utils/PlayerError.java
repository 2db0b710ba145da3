// Stand-in for the TTVideoEngine error record (not served by any registry): domain, code, internal code and description.
package com.ss.ttvideoengine.utils;

public class PlayerError {
    public final String domain;
    public final int code;
    public final int internalCode;
    public final String description;

    public PlayerError(String domain, int code, String description) {
        this(domain, code, 0, description);
    }

    public PlayerError(String domain, int code, int internalCode, String description) {
        this.domain = domain;
        this.code = code;
        this.internalCode = internalCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return code + "/" + internalCode + ": " + description;
    }
}
