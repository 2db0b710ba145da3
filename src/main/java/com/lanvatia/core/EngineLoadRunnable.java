/*
 * Starts an engine load on CoreService.miniCore when run. It carries the context, request,
 * listener and log-tag names that EngineLoadCallback reads back through package-private fields
 * once the load finishes.
 */
package com.lanvatia.core;

import android.content.Context;

import com.lanvatia.cube.assignment.RequestAssignment;

class EngineLoadRunnable implements Runnable {

    final Context context;

    final RequestAssignment request;

    final OnCreateProcessListener listener;

    final String appName;

    final String moduleName;

    final String invokedFileName;

    final CoreService coreService;

    EngineLoadRunnable(CoreService service, Context context,
                       RequestAssignment request, OnCreateProcessListener listener,
                       String appName, String moduleName, String invokedFileName) {

        coreService = service;

        this.context = context;
        this.request = request;
        this.listener = listener;
        this.appName = appName;
        this.moduleName = moduleName;
        this.invokedFileName = invokedFileName;
    }

    @Override
    public void run() {

        // miniCore.load gets a new EngineLoadCallback wrapping this runnable, and the outcome
        // reaches listener only through that callback.
        coreService.miniCore.load(context,
                request,
                new EngineLoadCallback(this));
    }

}
