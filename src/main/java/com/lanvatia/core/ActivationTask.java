package com.lanvatia.core;

import android.content.Context;

/**
 * Runs the activation request off the caller's thread; the callback hears the result.
 */
class ActivationTask implements Runnable {

    final CoreService coreService;
    final Context context;
    final ActivationCallback callback;

    ActivationTask(CoreService service, Context context, ActivationCallback callback) {
        coreService = service;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        coreService.coreDelegate.accessActivation(context, callback);
    }
}
