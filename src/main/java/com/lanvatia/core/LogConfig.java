package com.lanvatia.core;

/**
 * SDK log switches, set from the remote log config; Logger writes under rootPath.
 * Levels: 0 trace, 1 info, 2 debug, 3 warn, 4 error, 5 fatal.
 */
public final class LogConfig {
    public static String rootPath;
    public static boolean logEnabled;
    public static int logLevelFrom;
    public static int logLevelTo;
}
