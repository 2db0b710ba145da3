/*
 * Hands out a new DefaultNetwork per request, each built from the context given at construction.
 */
package com.valneren.flutter.defaultnetwork;

import android.content.Context;

import com.valneren.flutter.registry.ObjectFactory;
import com.valneren.flutter.networkprotocol.NetworkService;

public class DefaultNetworkFactory implements ObjectFactory {
    private Context context;
    public DefaultNetworkFactory(Context context){
        this.context = context;
    }

    public NetworkService createNetwork() {
        return new DefaultNetwork(context);
    }

    @Override
    public Object create() {
        // The generic create delegates, so each call returns a new instance.
        return createNetwork();
    }
}
