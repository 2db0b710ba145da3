// Stand-in for the Flutter v1 embedding (not served by any registry): where the Flutter assets sit in the APK's assets.
package io.flutter.view;

public class FlutterMain {

    private static final String FLUTTER_ASSETS_DIR = "flutter_assets";

    /**
     * The path of a Flutter asset inside the APK's assets, e.g. "flutter_assets/videos/a.mp4".
     */
    public static String getLookupKeyForAsset(String asset) {
        return FLUTTER_ASSETS_DIR + "/" + asset;
    }

    /**
     * An asset of another package lives under "packages/<package>/".
     */
    public static String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
    }
}
