/*
 * Installs a downloaded APK through ApkInstaller. On API 26 and later it first checks whether the
 * app may request package installs, and installs at once if so. If not and the context is an
 * Activity, it passes the REQUEST_INSTALL_PACKAGES permission name and a callback to f.a().a. Any
 * Throwable is logged and not rethrown.
 */
package com.gallarix.base.update.callback;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.gallarix.base.update.utils.ApkInstaller;
import com.ss.android.common.app.permission.f;
import com.ss.android.common.app.permission.g;
import com.ss.android.common.util.ToastUtils;

import java.io.File;

/**
 * 默认的App安装
 */
public class InstallStrategy  {


    public void install(Context context, String filePath) {
        try {
            File apkFile = new File(filePath);

            // Below API 26 the install goes ahead without the install-permission check.
            if (android.os.Build.VERSION.SDK_INT >= 26) {

                boolean canRequestInstall =
                        context.getPackageManager().canRequestPackageInstalls();

                if (canRequestInstall) {
                    ApkInstaller.install(context, apkFile);
                } else {

                    // A non-Activity context ends here with no install and no message, since the
                    // path below needs an Activity.
                    if (!(context instanceof Activity)) {
                        return;
                    }

                    // The anonymous callback captures context and apkFile: onGranted installs the
                    // file, and onDenied shows a toast and then opens the settings screen.
                    f.a().a((Activity)context,
                            new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                            new g() {
                                @Override
                                public void onGranted() {
                                    ApkInstaller.install(context,apkFile);
                                    return;
                                }

                                @Override
                                public void onDenied(String permission) {
                                    ToastUtils.showTextToast(context,"请授权应用安装所需权限，否则无法进行应用更新！");
                                    openUnknownSourcesSettings((Activity)context, filePath);
                                }
                            });

                }
            } else {
                ApkInstaller.install(context,apkFile);
            }
        } catch (Throwable t) {
            // Failures are only logged with the path; the caller gets no signal that nothing was
            // installed.
            Log.e("InstallStrategy", "install failed: " + filePath, t);

        }
    }


    /**
     * 打开未知应用来源的授权界面
     */
    @TargetApi(26)
    private void openUnknownSourcesSettings(Activity activity, String filePath) {

        // The package: URI opens the unknown-sources screen for this app only.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(packageUri);
        activity.startActivityForResult(intent, 1123);

    }
}
