package com.lanvatia.cube.util.logger;

import com.lanvatia.core.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK日志
 * <p>
 * Appends to rootPath/log/yyyyMMdd/yyyyMMdd.log (the files the log upload sends) while the remote
 * log config has logging on and the level lies in its range; otherwise writes nothing.
 */
public final class Logger {

    public static void trace(Throwable t, String msg) {
        log(0, "TRACE", t, msg);
    }

    public static void info(Throwable t, String msg) {
        log(1, "INFO", t, msg);
    }

    public static void debug(Throwable t, String msg) {
        log(2, "DEBUG", t, msg);
    }

    public static void warn(Throwable t, String msg) {
        log(3, "WARN", t, msg);
    }

    public static void error(Throwable t, String msg) {
        log(4, "ERROR", t, msg);
    }

    private static synchronized void log(int level, String tag, Throwable t, String msg) {
        if (!LogConfig.logEnabled || LogConfig.rootPath == null
                || level < LogConfig.logLevelFrom || level > LogConfig.logLevelTo) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(now);
        File dir = new File(new File(LogConfig.rootPath, "log"), day);
        dir.mkdirs();
        try {
            PrintWriter out = new PrintWriter(new FileWriter(new File(dir, day + ".log"), true));
            out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINESE).format(now) + " " + tag + " " + msg);
            if (t != null) {
                t.printStackTrace(out);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
