package com.gallarix.framework.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upgrade helper tells a first install from an update, by the versions the last launch stored. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeHelperTest {

    @Test
    public void firstInstallThenUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        AppUpgradeHelper firstLaunch = new AppUpgradeHelper();
        firstLaunch.init(app, true);
        assertEquals(AppUpgradeHelper.UpgradeEnum.NEW, firstLaunch.getUpdateVersionUpgrade());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("old_update_version", "0").commit();
        AppUpgradeHelper afterUpdate = new AppUpgradeHelper();
        afterUpdate.init(app, true);
        assertEquals(AppUpgradeHelper.UpgradeEnum.UPGRADE, afterUpdate.getUpdateVersionUpgrade());
    }
}
