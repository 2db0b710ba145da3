/*
 * Observer whose argument chooses the action: false starts a settings fetch through
 * SettingsManager, true calls the empty onEnabled.
 */
package com.gallarix.base.settings;

import java.util.Observable;
import java.util.Observer;

public class SettingsObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        try {
            // A null or non-Boolean argument throws here and is swallowed, so nothing happens.
            boolean isEnabled = (Boolean)arg;
            if (isEnabled) {
                onEnabled();
            } else {
                fetchSettings();
            }
        } catch (Throwable ignored) {}
    }

    private void fetchSettings() {
        SettingsManager.getInstance().fetchSettings();
    }

    private void onEnabled() {

    }
}
