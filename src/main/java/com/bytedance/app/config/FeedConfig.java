/*
 * Holds public, mutable static values for a major version, a build code and a package name.
 */
package com.bytedance.app.config;

public class FeedConfig {

    public static int majorVersion = 1;
    public static int buildCode = 1638;

    public static String feedPackage = "com.gallarix.feed";
}
