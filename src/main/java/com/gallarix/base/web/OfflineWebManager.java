package com.gallarix.base.web;

/**
 * Offline web packages; asked to check for updates once the device config is known.
 */
public class OfflineWebManager {

    public static OfflineWebManager getInstance() {
        return ManagerCreator.sInstance;
    }

    public void checkUpdate() {
    }

    private static class ManagerCreator {
        private static OfflineWebManager sInstance = new OfflineWebManager();
    }
}
