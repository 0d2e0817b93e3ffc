/*
 * Writes each log call to Android Logcat and, while file logging is on, to a file on external
 * storage through a Logback FileAppender behind SLF4J. Messages carry a prefix built from app id
 * and version plus the caller's tag. Ignored tags are kept out of the file at every level but out
 * of Logcat only for debug. Turning file logging on from off resets the Logback context, deletes
 * the old file and attaches a fresh appender.
 */
package app.util;

import android.os.Environment;
import android.util.Log;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FileLogger {
    private final File logFile =
            new File(Environment.getExternalStorageDirectory(), "app.heater.log");

    private final String prefix;
    private final boolean release;
    private boolean fileLogging;
    private List<String> ignoredTags = new ArrayList<>();
    private Logger slf4jLogger;

    FileLogger(String appId, String appVersion, boolean release) {
        // Example: id app and version 1.0 give [app][1.0]; a null part becomes empty brackets.
        prefix = "[" + ((appId != null) ? appId : "") + "]" +
                "[" + ((appVersion != null) ? appVersion : "") + "]";
        this.release = release;
    }

    private boolean shouldLogToLogcat(String tag) {
        // Debug output goes to Logcat only when this is not a release build.
        return (!release) && !ignoredTags.contains(tag);
    }

    private boolean shouldLogToFile(String tag) {
        // slf4jLogger is set only by setupFileAppender, which runs before fileLogging first
        // becomes true, so this check also keeps a null slf4jLogger from being used.
        return fileLogging && !ignoredTags.contains(tag);
    }

    private void clearLog() {
        // fileLogging is still false here, so this and the warning below reach at most Logcat,
        // never the file being deleted.
        debug("MyLog", "clearLog()");
        // Resetting detaches the appender from a previous enable, so entries are not written
        // twice.
        resetLoggerContext();
        if (logFile.exists()) {
            if (!logFile.delete()) {
                warn("MyLog", "fail to delete log file");
            }
        }
        setupFileAppender();
    }

    private void setupFileAppender() {
        LoggerContext loggerContext =
                (LoggerContext) LoggerFactory.getILoggerFactory();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        encoder.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        encoder.start();

        FileAppender<ILoggingEvent> appender = new FileAppender<>();
        appender.setContext(loggerContext);
        appender.setFile(logFile.getAbsolutePath());
        appender.setEncoder(encoder);
        appender.start();

        ch.qos.logback.classic.Logger logger =
                (ch.qos.logback.classic.Logger)
                        LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        logger.addAppender(appender);

        slf4jLogger = LoggerFactory.getLogger(AppLog.class);
    }

    private void resetLoggerContext() {
        ((LoggerContext) LoggerFactory.getILoggerFactory()).reset();
    }

    void ignoreTag(String tag) {
        ignoredTags.add(tag);
    }

    public void debug(String tag, String msg) {
        if (shouldLogToFile(tag)) {
            // SLF4J fills the placeholders, giving lines such as [app][1.0] - [Tag]message.
            slf4jLogger.debug("{} - [{}]{}", prefix, tag, msg);
        }
        if (!shouldLogToLogcat(tag)) {
            return;
        }
        Log.i(prefix, "[" + tag + "]" + msg);
    }


    public void error(String tag, String msg) {
        if (shouldLogToFile(tag)) {
            slf4jLogger.error("{} - [{}]{}", prefix, tag, msg);
        }
        Log.e(prefix, "[" + tag + "]" + msg);
    }

    public void errorThrowable(String tag, String msg, Throwable throwable) {
        if (shouldLogToFile(tag)) {
            // SLF4J treats a Throwable after the filled placeholders as the exception, so its
            // stack trace is logged.
            slf4jLogger.error("{} - [{}]{}", prefix, tag, msg, throwable);
        }
        Log.e(prefix, "[" + tag + "]" + msg, throwable);
    }

    public void info(String tag, String msg) {
        if (shouldLogToFile(tag)) {
            slf4jLogger.info("{} - [{}]{}", prefix, tag, msg);
        }
        Log.i(prefix, "[" + tag + "]" + msg);
    }

    boolean isFileLogging() {
        return fileLogging;
    }

    void setLogToFile(boolean enabled) {
        debug("MyLog", "logToFile(" + enabled + ")");
        // Only the off-to-on change clears the file; turning it off leaves the appender attached
        // but unused.
        if ((!fileLogging) && enabled) {
            clearLog();
        }
        fileLogging = enabled;
    }

    public void warn(String tag, String msg) {
        if (shouldLogToFile(tag)) {
            slf4jLogger.warn("{} - [{}]{}", prefix, tag, msg);
        }
        Log.w(prefix, "[" + tag + "]" + msg);
    }

    public void warnThrowable(String tag, String msg, Throwable throwable) {
        if (shouldLogToFile(tag)) {
            slf4jLogger.warn("{} - [{}]{}", prefix, tag, msg, throwable);
        }
        Log.w(prefix, "[" + tag + "]" + msg, throwable);
    }
}
