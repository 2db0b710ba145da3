package com.lanvatia.core;

/**
 * Background part of SDK init: listens for network changes and, for a native setup, fetches the
 * serial number that its requests carry (recordStart waits for it on native engines).
 */
class SdkInitTask implements Runnable {

    final CoreService coreService;

    /**
     * True for a native setup; initCore passes false for a cloud one.
     */
    final boolean enabledCloud;

    SdkInitTask(CoreService service, boolean enabledCloud) {
        coreService = service;
        this.enabledCloud = enabledCloud;
    }

    @Override
    public void run() {
        coreService.registerReceiver(null);
        if (enabledCloud) {
            coreService.getSerialNumber(null);
        }
    }
}
