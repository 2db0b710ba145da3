// Stand-in for the Flutter v1 embedding (not served by any registry): the activity that hosts the Flutter UI.
package io.flutter.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

/**
 * Its FlutterView becomes the content view in onCreate. Plugins register through registrarFor.
 */
public class FlutterActivity extends Activity implements PluginRegistry {

    private final FlutterActivityDelegate delegate = new FlutterActivityDelegate(this);

    public FlutterView getFlutterView() {
        return delegate.getFlutterView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!delegate.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return delegate.registrarFor(pluginKey);
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return delegate.hasPlugin(pluginKey);
    }
}
