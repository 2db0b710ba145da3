package com.lanvatia.core;

import com.lanvatia.cube.android.NetworkReceiver;

/**
 * Keeps the service's network state in step with connectivity broadcasts.
 */
class NetworkStateListener implements NetworkReceiver.NetworkChangeListener {

    final CoreService coreService;

    NetworkStateListener(CoreService service) {
        coreService = service;
    }

    @Override
    public void onNetworkChanged(NetworkReceiver.NetworkType type) {
        coreService.setNetState(type);
    }
}
