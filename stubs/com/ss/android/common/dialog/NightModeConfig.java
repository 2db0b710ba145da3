// Stand-in for the common dialog night-mode switch (not served by any registry): keeps the provider.
package com.ss.android.common.dialog;

public class NightModeConfig {
    private static NightModeProvider sProvider;

    public static void setNightModeProvider(NightModeProvider provider) { sProvider = provider; }

    public interface NightModeProvider {
        boolean isNightMode();
    }
}
