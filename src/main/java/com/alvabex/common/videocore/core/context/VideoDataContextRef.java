/*
 * A process-wide registry of video controllers, held by the single enum constant REF. Controllers
 * are stored by id in a concurrent map, while a separate field tracks the most recently registered
 * or set one, which the id-less lookups use. Core config and data-context lookups go through that
 * current controller, and the default config applies only when none is current.
 */
package com.alvabex.common.videocore.core.context;

import android.text.TextUtils;

import com.alvabex.common.videocore.a.CoreConfig;
import com.alvabex.common.videocore.core.videocontroller.base.VideoController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum VideoDataContextRef {
    REF;

    /**
     * Kept apart from the map: every register call with a controller replaces it, and every
     * unregister clears it, whichever id is removed.
     */
    private VideoController currentController;
    private CoreConfig.Config videoCoreConfig;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why registerController checks both
     * before putting.
     */
    private Map<String, VideoController> controllerMap = new ConcurrentHashMap<>();
    // Key under which the controller set via setCurrentController is registered
    private static String TAG = VideoDataContextRef.class.getSimpleName();

    public void setCurrentController(VideoController controller) {
        if (controller == null) {
            unregisterController(TAG);
            currentController = null;
        } else {
            currentController = controller;
            registerController(TAG, controller);
        }
    }

    public void registerController(String controllerId, VideoController controller) {
        if (controllerId != null && controller != null) {
            controllerMap.put(controllerId, controller);
        }
        // A controller passed with a null id still becomes current, though it is not stored in the
        // map.
        if (controller != null) {
            currentController = controller;
        }
    }

    public void unregisterController(String controllerId) {
        if (controllerId != null) {
            controllerMap.remove(controllerId);
            currentController = null;
        }
    }

    public VideoController getCurrentController() {
        return currentController;
    }

    public VideoController getCurrentController(String controllerId) {
        // A null or empty id falls back to the current controller instead of a map lookup.
        if (TextUtils.isEmpty(controllerId)) {
            return getCurrentController();
        }
        return controllerMap.get(controllerId);
    }

    public CoreConfig.Config getCurrentCoreConfig() {
        VideoController videoController = getCurrentController();
        // The default config is returned only when no controller is current; a current controller
        // whose config is null yields null.
        if (videoController != null) {
            return videoController.getCoreConfig();
        }
        return videoCoreConfig;
    }

    public void setDefaultCoreConfig(CoreConfig.Config videoCoreConfig) {
        this.videoCoreConfig = videoCoreConfig;
    }

    public <T extends VideoDataContext> T getCurrentVideoDataContext(Class<T> clz) {
        VideoController videoController = getCurrentController();
        if (videoController != null) {
            VideoDataContext dataContext = videoController.getVideoDataContext();
            // This is an exact class comparison, so a subclass instance requested by its parent
            // class returns null.
            if (dataContext != null && dataContext.getClass().equals(clz)) {
                return (T) dataContext;
            }
        }
        return null;
    }

    public <T extends VideoDataContext> T getCurrentVideoDataContext(String controllerId, Class<T> clz) {
        // A null or empty id takes the current-controller path.
        if (TextUtils.isEmpty(controllerId)) {
            return getCurrentVideoDataContext(clz);
        }

        VideoController videoController = getCurrentController(controllerId);
        if (videoController != null) {
            VideoDataContext dataContext = videoController.getVideoDataContext();
            if (dataContext != null && dataContext.getClass().equals(clz)) {
                return (T) dataContext;
            }
        }
        return null;
    }
}
