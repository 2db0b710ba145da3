/*
 * Serves the Flutter "common" method channel. handleMethodCall matches the method name and passes
 * the call and its Result to one helper, which answers either at once or later from a background
 * task or callback. Work done off the main thread, such as clearing caches or downloading an
 * image, posts its answer back through the application's main handler. Photo saving and image-path
 * lookup first request storage write permission from the top activity and answer from the
 * permission callback. Image preloading races the pipeline's prefetch against a 1200 ms timer, and
 * a one-shot flag lets only the first of them answer.
 */
package com.gallarix.feed.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.core.thread.BackgroundTask;
import com.bytedance.frameworks.core.thread.TaskExecutor;
import com.bytedance.news.common.settings.SettingsManager;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gallarix.base.account.LoginManager;
import com.gallarix.framework.app.AppInfo;
import com.gallarix.base.app.AppHelper;
import com.gallarix.base.event.EnableFlag;
import com.gallarix.base.saveu.MiraPluginHelper;
import com.gallarix.base.settings.sdk.config.LocalSetting;
import com.gallarix.base.settings.sdk.config.Setting;
import com.gallarix.framework.utils.ActivityStackHelper;
import com.gallarix.feed.MainApplication;
import com.ss.android.agilelogger.ALog;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonPlugin extends BaseMethodCallHandler {

    /**
     * Creates a new handler for each registration and binds it to the channel named "common", the
     * name the Dart side must use.
     */
    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "common");
        CommonPlugin commonPlugin = new CommonPlugin();
        channel.setMethodCallHandler(commonPlugin);
    }

    @Override
    public void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Dispatch is by exact method name. Any name not listed gets notImplemented, so a new Dart
        // method needs its own branch here.
        if ("getFeedbackParams".equals(methodCall.method)) {
            getFeedbackParams(methodCall, result);
        } else if ("clearCache".equals(methodCall.method)) {
            clearCache(methodCall, result);
        } else if ("getNetworkCommonParams".equals(methodCall.method)) {
            getNetworkCommonParams(methodCall, result);
        } else if ("getAppInfo".equals(methodCall.method)) {
            getAppInfo(methodCall, result);
        } else if ("save_photo_gallery".equals(methodCall.method)) {
            savePhotoToGallery(methodCall, result);
        } else if ("getAppSettingItemByKey".equals(methodCall.method)) {
            getAppSettingItem(methodCall, result);
        } else if ("getAppLocalSettingItemByKey".equals(methodCall.method)) {
            getAppLocalSettingItem(methodCall, result);
        } else if ("notify_gallery".equals(methodCall.method)) {
            notifyGallery(methodCall, result);
        } else if ("get_image_path".equals(methodCall.method)) {
            getImagePath(methodCall, result);
        } else if ("is_wechat_installed".equals(methodCall.method)) {
            isWechatInstalledResult(methodCall, result);
        } else if ("is_qq_installed".equals(methodCall.method)) {
            isQqInstalledResult(methodCall, result);
        } else if ("pre_load_image".equals(methodCall.method)) {
            preLoadImage(methodCall, result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Answers a string map of the shared request parameters that NetUtil fills, plus an
     * ezf_version entry of "2" and the app name under appkey. Because these puts come after
     * NetUtil's, they replace any entry NetUtil wrote under the same key.
     */
    void getNetworkCommonParams(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, String> params = new HashMap<>();
        NetUtil.putCommonParams(params, false);
        params.put("ezf_version", "" + 2);
        params.put("appkey", AppInfo.getInstance().getAppName());
        result.success(params);
    }

    /**
     * Builds the same map as getNetworkCommonParams plus sid, the session id read from cookies,
     * which is an empty string when none is found.
     */
    void getAppInfo(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, String> params = new HashMap<>();
        NetUtil.putCommonParams(params, false);
        params.put("ezf_version", "" + 2);
        params.put("appkey", AppInfo.getInstance().getAppName());
        params.put("sid", getSessionId());
        result.success(params);
    }

    // read app setting
    void getAppSettingItem(MethodCall methodCall, MethodChannel.Result result) {
        // Only five keys map to accessors of the Setting object. Any other key, including null,
        // leaves object null, so the channel answers null rather than an error.
        String settingStr = methodCall.argument("key");

        Setting settings = SettingsManager.obtain(Setting.class);
        Object object = null;
        if("ol_app_time_interval_config".equals(settingStr)) {

            object = settings.ol_app_time_interval_config();

        } else if("app_config".equals(settingStr)) {

            object = settings.app_config();

        } else if("gold_coin".equals(settingStr)) {

            object = settings.gold_coin();

        } else if("ab_new_user_orientation_disabled".equals(settingStr)) {

            object = settings.ab_new_user_orientation_disabled();

        } else if("ab_old_user_orientation_disabled".equals(settingStr)) {

            object = settings.ab_old_user_orientation_disabled();

        }

        if(object != null) {
            ALog.d("CommonPlugin", object.toString());
        } else {
            ALog.d("CommonPlugin", "value is null");
        }

        result.success(object);
    }

    // read app local setting
    void getAppLocalSettingItem(MethodCall methodCall, MethodChannel.Result result) {

        // The call's arguments are not read. Every call answers the single Integer that
        // LocalSetting.getResult gives, which may be null.
        LocalSetting settings = SettingsManager.obtain(LocalSetting.class);
        Integer value = settings.getResult();
        if(value != null) {
            ALog.d("CommonPlugin", "LocalSetting value = " + value.toString());
        } else {
            ALog.d("CommonPlugin", "LocalSetting value is null");
        }

        result.success(value);
    }

    void clearCache(MethodCall methodCall, MethodChannel.Result result) {
        // Deleting files and clearing the image caches run in a background task, and the Result is
        // answered only after all of those steps.
        TaskExecutor.getInstance().execute(new BackgroundTask() {
            @Override
            public void run() {

                // delete cache in application cache directory.
                deleteRecursively(AppHelper.getApplication().getApplicationContext().getCacheDir());

                // delete cache in application external cache directory.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // The external cache is deleted only while external storage is mounted.
                    // deleteRecursively's return value is ignored here, so a failed delete does
                    // not stop the later steps.
                    deleteRecursively(AppHelper.getApplication().getApplicationContext().getExternalCacheDir());
                }

                // Clears the image pipeline's memory and disk caches on the same background
                // thread, after the file deletes.
                ImagePipelineFactory.getInstance().getImagePipeline().clearCaches();
                // The answer is posted so that Result is called on the main thread rather than on
                // the background task's thread.
                MainApplication.INSTANCE.getMainHandler().post(() -> result.success(null));
            }
        });
    }

    /**
     * Deletes depth first, children before the directory, because File.delete removes only an
     * empty directory. It stops at the first child that cannot be deleted and answers false,
     * leaving later siblings and the directory in place. A null argument also answers false.
     */
    private boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    if (!deleteRecursively(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
            return fileOrDirectory.delete();
        }
        return false;
    }

    /**
     * network_type and user_id are added only when known, so Dart must treat each key of the
     * answer as optional.
     */
    void getFeedbackParams(MethodCall methodCall, MethodChannel.Result result) {
        HashMap<String, Object> feedbackParams = new HashMap<>();
        String network = NetworkUtils.getNetworkAccessType(AppHelper.getApplication());
        if (!TextUtils.isEmpty(network)) {
            feedbackParams.put("network_type", network);
        }
        if (LoginManager.getInstance().isLoggedIn()) {
            feedbackParams.put("user_id", LoginManager.getInstance().getUid());
        }
        // The three remaining fields share one try block. An exception from any of them skips the
        // fields after it, and the map built so far is still sent.
        try {
            String sigHash = AppLog.getSigHash(AppHelper.getApplication());
            feedbackParams.put("sig_hash", sigHash);

            String romInfo = AppLog.getRomInfo();
            // ROM info is sent only when it is shorter than 30 characters. A longer or null value
            // is dropped, not shortened.
            if (romInfo != null && romInfo.length() < 30) {
                feedbackParams.put("rom", romInfo);
            }

            feedbackParams.put("plugin", MiraPluginHelper.INSTANCE.getInstalledPluginsJson());
        } catch (Exception e) {
            // extra fields are optional
        }
        result.success(feedbackParams);
    }

    /**
     * Reads the session id from the WebView cookie store, setting up the sync manager before
     * CookieManager is used. A main host is tried first, then a fallback host when the first has
     * no cookies; isBoeEnabled decides which pair of hosts is used.
     */
    public String getSessionId() {
        CookieSyncManager.createInstance(MainApplication.INSTANCE.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = "";
        if (MainApplication.INSTANCE.getContext().isBoeEnabled()) {
            cookie = cookieManager.getCookie("http://boeapi.sample.example");
            if(TextUtils.isEmpty(cookie)) {
                cookie = cookieManager.getCookie("http://boef.sample.example");
            }
        } else {
            cookie = cookieManager.getCookie("https://api.sample.example");
            if(TextUtils.isEmpty(cookie)) {
                cookie = cookieManager.getCookie("https://f.sample.example");
            }
        }

        if (TextUtils.isEmpty(cookie)) {
            return "";
        }

        // Splits the cookie text on ';' and each pair on '='. For example, "a=1; sessionid=abc"
        // gives the parts " sessionid" and "abc"; trimming matches the name, so "abc" is returned.
        // Only the text between the first and second '=' is returned, and an empty string means no
        // session.
        String[] cookies = cookie.split(";");
        for (String c : cookies) {
            String[] cookieItem = c.split("=");
            if (cookieItem.length > 1 && "sessionid".equals(cookieItem[0].trim())) {
                return cookieItem[1];
            }
        }
        return "";
    }

    private void savePhotoToGallery(MethodCall methodCall, MethodChannel.Result result) {
        String imageUrl = methodCall.argument("image_url");
        // The permission request is tied to whichever activity is on top at call time. The
        // download starts only from onGranted, and a denial answers false.
        Activity activity = ActivityStackHelper.getInstance().getTopActivity();

        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionCallback granted = new PermissionCallback() {
            @Override
            public void onGranted() {
                // download picture to storage
                downloadImageToGallery(imageUrl, result);
            }

            @Override
            public void onDenied(String perm) {
                result.success(false);
            }
        };

        PermissionsManager.getInstance().requestPermissions(activity, permission, granted);
    }

    /**
     * Fetches the URL in a background task and copies the body into a new file under the
     * dubaifeedback folder of external storage, then asks the media scanner to index it. Each path
     * posts one boolean to the main handler: true after the scan is requested, or false on a
     * non-200 status or any exception.
     */
    private void downloadImageToGallery(final String imageUrl, final MethodChannel.Result result) {
        TaskExecutor.getInstance().execute(new BackgroundTask() {
            @Override
            public void run() {
                FileOutputStream outStream = null;
                InputStream inStream = null;
                try {
                    // load image to stream
                    URL url = new URL(imageUrl);
                    // The connect and read timeouts are set. Any status other than 200 answers false
                    // before a file is created.
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() != 200) {
                        MainApplication.INSTANCE.getMainHandler().post(() -> result.success(false));
                        return;
                    }
                    inStream = conn.getInputStream();

                    // save controllable stream
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File saveDir = new File(Environment.getExternalStorageDirectory(), "dubaifeedback");
                    File file = null;
                    // mkdirs answers false when the folder already exists, so isDirectory is
                    // checked as well.
                    if (saveDir.mkdirs() || saveDir.isDirectory()) {
                        file = new File(saveDir, fileName);
                    }
                    outStream = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read answers -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    outStream.flush();

                    // noti media-scan
                    scanMediaFile(file);
                    MainApplication.INSTANCE.getMainHandler().post(() -> result.success(true));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MainApplication.INSTANCE.getMainHandler().post(() -> result.success(false));
                } finally {
                    // Both streams are closed here on every path, including the early non-200
                    // return, where inStream is still null.
                    try {
                        if (inStream != null) {
                            inStream.close();
                        }
                        if (outStream != null) {
                            outStream.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Answers false only if starting the scan throws. The scan itself runs asynchronously, so true
     * means the scan was requested, not that the file was indexed.
     */
    private void notifyGallery(MethodCall methodCall, MethodChannel.Result result) {
        String imagePath = methodCall.argument("image_path");
        File file = new File(imagePath);
        try {
            // noti media-scan
            scanMediaFile(file);
            result.success(true);
        } catch (Exception e) {
            result.success(false);
        }
    }

    /**
     * Creates only the cutScreen folder and answers the absolute path of the given name plus
     * ".jpg" inside it, for example ".../cutScreen/shot1.jpg" for "shot1"; no file is written. A
     * denied permission or an exception answers an empty string.
     */
    private void getImagePath(MethodCall methodCall, MethodChannel.Result result) {
        String imageName = methodCall.argument("image_name");
        Activity activity = ActivityStackHelper.getInstance().getTopActivity();
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionCallback granted = new PermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    // save controllable stream
                    String fileName = imageName + ".jpg";
                    File saveDir = new File(Environment.getExternalStorageDirectory(), "cutScreen");
                    File file = null;
                    if (saveDir.mkdirs() || saveDir.isDirectory()) {
                        file = new File(saveDir, fileName);
                    }
                    result.success(file.getAbsolutePath());
                } catch (Exception ex) {
                    result.success("");
                }
            }

            @Override
            public void onDenied(String s) {
                result.success("");
            }
        };
        PermissionsManager.getInstance().requestPermissions(activity, permission, granted);
    }


    /**
     * From KitKat on, the file is passed to MediaScannerConnection, and once it is scanned the
     * resulting uri is also broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE. Before KitKat, a
     * media-mounted broadcast for the parent folder is sent instead. Both paths use the current
     * top activity as the context.
     */
    private void scanMediaFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(ActivityStackHelper.getInstance().getTopActivity(), new String[] { file.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    ActivityStackHelper.getInstance().getTopActivity().sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            ActivityStackHelper.getInstance().getTopActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
        }
    }

    /**
     * Both install checks use the top activity's package manager and answer a Boolean.
     */
    private void isWechatInstalledResult(MethodCall methodCall, MethodChannel.Result result) {
        result.success(isWechatInstalled(ActivityStackHelper.getInstance().getTopActivity()));
    }

    private void isQqInstalledResult(MethodCall methodCall, MethodChannel.Result result) {
        result.success(isQqInstalled(ActivityStackHelper.getInstance().getTopActivity()));
    }

    /**
     * Walks the whole installed-package list looking for one exact package name. A null list
     * answers false.
     */
    private boolean isWechatInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                if(pinfo.get(i).packageName.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isWechatInstalled, with a different package name.
     */
    private boolean isQqInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                if(pinfo.get(i).packageName.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Performs a test-and-clear under the flag's monitor. The first caller that finds enabled true
     * clears it and gets true, and every later caller gets false, so preLoadImage answers its
     * Result at most once.
     */
    private static boolean takeFlag(EnableFlag flag) {
        synchronized (flag) {
            if (!flag.enabled) {
                return false;
            }
            flag.enabled = false;
            return true;
        }
    }

    private void preLoadImage(MethodCall methodCall, MethodChannel.Result result) {
        // One flag per call, shared by the success, failure and timeout paths below.
        final EnableFlag flag = new EnableFlag();

        String imageUrl = methodCall.argument("image_url");
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .build();
        DataSource<Void> dataSource = ImagePipelineFactory.getInstance().getImagePipeline().prefetchToDiskCache(request, ActivityStackHelper.getInstance().getTopActivity());
        // CallerThreadExecutor runs these callbacks on whatever thread delivers them, so each
        // answer is posted to the main handler.
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                if (takeFlag(flag)) {
                    MainApplication.INSTANCE.getMainHandler().post(() -> {
                        result.success(true);
                    });
                }
            }

            @Override
            public void onProgressUpdate(DataSource<Void> dataSource) {
                // Only forwards to the base class; progress is not reported to Dart.
                super.onProgressUpdate(dataSource);
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                if (takeFlag(flag)) {
                    MainApplication.INSTANCE.getMainHandler().post(() -> {
                        result.success(false);
                    });
                }
            }
        }, CallerThreadExecutor.getInstance());


        // If neither callback has answered after 1200 ms, Dart gets false, and a prefetch that
        // finishes later is ignored by takeFlag. For example, a fetch completing at 800 ms answers
        // true and the timer then finds the flag cleared, while one completing at 2000 ms finds
        // the flag already cleared by the timer.
        MainApplication.INSTANCE.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (takeFlag(flag)) {
                    result.success(false);
                }
            }
        }, 1200L);

    }

}
