package com.alvabex.common.videocore.a;

/**
 * The video core's configuration: one Config per controller, or the default one.
 */
public class CoreConfig {
    public static class Config {
    }
}
