// Stand-in for the Flutter v1 embedding (not served by any registry): the registry through which plugins reach their host.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

public interface PluginRegistry {

    /**
     * Claims pluginKey; a key can be claimed once.
     */
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        /**
         * The activity, or the application context when there is none.
         */
        Context activeContext();

        BinaryMessenger messenger();

        TextureRegistry textures();

        String lookupKeyForAsset(String asset);

        String lookupKeyForAsset(String asset, String packageName);

        Registrar addActivityResultListener(ActivityResultListener listener);

        Registrar addViewDestroyListener(ViewDestroyListener listener);
    }

    interface ActivityResultListener {
        /**
         * Returns true when it handled the result; later listeners are then not asked.
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface ViewDestroyListener {
        boolean onViewDestroy(FlutterNativeView view);
    }
}
