/*
 * Static front for one shared FileLogger: every method forwards to it, so init must run before any
 * other call or a NullPointerException follows.
 */
package app.util;

public class AppLog {
    private static FileLogger fileLogger;

    private AppLog() {
    }

    public static void ignoreTag(String tag) {
        fileLogger.ignoreTag(tag);
    }

    public static void debug(String tag, String msg) {
        fileLogger.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        fileLogger.error(tag, msg);
    }

    public static void errorThrowable(String tag, String msg,
                                      Throwable throwable) {
        fileLogger.errorThrowable(tag, msg, throwable);
    }

    public static void info(String tag, String msg) {
        fileLogger.info(tag, msg);
    }

    public static void init(String appId, String appVersion,
                            boolean release) {
        // Calling init again swaps in a new FileLogger, dropping ignored tags and turning file
        // logging off.
        fileLogger = new FileLogger(appId, appVersion, release);
    }

    public static boolean isLogToFile() {
        return fileLogger.isFileLogging();
    }

    /**
     * Turning it on from off deletes the previous log file first.
     */
    public static void setLogToFile(boolean enabled) {
        fileLogger.setLogToFile(enabled);
    }

    public static void warn(String tag, String msg) {
        fileLogger.warn(tag, msg);
    }

    public static void warnThrowable(String tag, String msg,
                                     Throwable throwable) {
        fileLogger.warnThrowable(tag, msg, throwable);
    }
}
