package app.util;

/**
 * Static front for FileLogger; init must run first or every call throws a NullPointerException.
 */
public class AppLog {
    private static FileLogger fileLogger;

    private AppLog() {
    }

    public static void ignoreTag(String tag) {
        fileLogger.ignoreTag(tag);
    }

    public static void debug(String msg1, String msg2) {
        fileLogger.debug(msg1, msg2);
    }

    public static void error(String msg1, String msg2) {
        fileLogger.error(msg1, msg2);
    }

    public static void errorThrowable(String msg1, String msg2,
                                      Throwable throwable) {
        fileLogger.errorThrowable(msg1, msg2, throwable);
    }

    public static void info(String msg1, String msg2) {
        fileLogger.info(msg1, msg2);
    }

    public static void init(String appId, String appVersion,
                            boolean debuggable) {
        fileLogger = new FileLogger(appId, appVersion, debuggable);
    }

    public static boolean isLogToFile() {
        return fileLogger.isFileLogging();
    }

    public static void setLogToFile(boolean enabled) {
        fileLogger.setLogToFile(enabled);
    }

    public static void warn(String msg1, String msg2) {
        fileLogger.warn(msg1, msg2);
    }

    public static void warnThrowable(String msg1, String msg2,
                                     Throwable throwable) {
        fileLogger.warnThrowable(msg1, msg2, throwable);
    }
}
