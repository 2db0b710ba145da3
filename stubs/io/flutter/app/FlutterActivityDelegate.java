// Stand-in for the Flutter v1 embedding (not served by any registry): what a FlutterActivity hands its work to.
package io.flutter.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the FlutterView the activity's content, keeps the plugin registry and passes activity
 * results and the view's destruction on to the plugins' listeners.
 */
public final class FlutterActivityDelegate implements PluginRegistry {

    private final Activity activity;
    private final Set<String> pluginKeys = new HashSet<>();
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<ViewDestroyListener> viewDestroyListeners = new ArrayList<>();
    private FlutterView flutterView;
    /**
     * Lies over the FlutterView until its first frame.
     */
    private View launchView;

    public FlutterActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }

    public void onCreate() {
        ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flutterView = new FlutterView(activity, new FlutterNativeView());
        flutterView.setLayoutParams(matchParent);
        activity.setContentView(flutterView);
        launchView = new View(activity);
        activity.addContentView(launchView, matchParent);
        flutterView.addFirstFrameListener(new FlutterView.FirstFrameListener() {
            @Override
            public void onFirstFrame() {
                if (launchView != null) {
                    ((ViewGroup) launchView.getParent()).removeView(launchView);
                    launchView = null;
                }
            }
        });
    }

    public void onResume() {
        flutterView.onPostResume();
    }

    /**
     * Asks the listeners in turn until one handles the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    public void onDestroy() {
        FlutterNativeView nativeView = flutterView.getFlutterNativeView();
        for (ViewDestroyListener listener : new ArrayList<>(viewDestroyListeners)) {
            listener.onViewDestroy(nativeView);
        }
        nativeView.destroy();
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (pluginKeys.contains(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        pluginKeys.add(pluginKey);
        return new ActivityRegistrar();
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return pluginKeys.contains(pluginKey);
    }

    private final class ActivityRegistrar implements Registrar {

        @Override
        public Activity activity() {
            return activity;
        }

        @Override
        public Context context() {
            return activity.getApplicationContext();
        }

        @Override
        public Context activeContext() {
            return activity;
        }

        @Override
        public BinaryMessenger messenger() {
            return flutterView.getFlutterNativeView();
        }

        @Override
        public TextureRegistry textures() {
            return flutterView;
        }

        @Override
        public String lookupKeyForAsset(String asset) {
            return FlutterMain.getLookupKeyForAsset(asset);
        }

        @Override
        public String lookupKeyForAsset(String asset, String packageName) {
            return FlutterMain.getLookupKeyForAsset(asset, packageName);
        }

        @Override
        public Registrar addActivityResultListener(ActivityResultListener listener) {
            activityResultListeners.add(listener);
            return this;
        }

        @Override
        public Registrar addViewDestroyListener(ViewDestroyListener listener) {
            viewDestroyListeners.add(listener);
            return this;
        }
    }
}
