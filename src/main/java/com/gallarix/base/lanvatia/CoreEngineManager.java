package com.gallarix.base.lanvatia;

import android.content.Context;

import com.lanvatia.core.CoreService;
import com.lanvatia.core.OnCreateProcessListener;
import com.lanvatia.cube.assignment.RequestAssignment;

/**
 * Creates the app's speech engine: a cloud setup (the app's requests are cloud ones) built from the
 * settings in EngineConfig. The engine's licence (appKey, secretKey and provision file) belongs to
 * the licensee and is not part of the app's sources; while EngineConfig lacks it, no engine is
 * created and the listener hears 960010.
 */
public class CoreEngineManager {

    private static final CoreEngineManager INSTANCE = new CoreEngineManager();

    public static CoreEngineManager getInstance() {
        return INSTANCE;
    }

    public void initCore(Context context, OnCreateProcessListener listener) {
        CoreService.getInstance().initCore(context, new RequestAssignment(), listener);
    }
}
