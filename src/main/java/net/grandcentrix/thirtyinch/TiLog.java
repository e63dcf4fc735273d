/*
 * Static logging front that forwards debug, error, info, verbose and warn calls to one settable
 * Logger, tagging each with its Android Log priority. While no logger is set, every call is
 * dropped.
 */
package net.grandcentrix.thirtyinch;

import android.support.annotation.Nullable;
import android.util.Log;

public class TiLog {

    private static final String TAG = "ThirtyInch";
    /**
     * Shared by all the static log methods; null means output is dropped.
     */
    private static Logger logger;

    private TiLog() {
        throw new AssertionError("no instances");
    }

    /**
     * a simple logger which uses android.util.Log
     */
    public static Logger LOGCAT = new Logger() {
        @Override
        public void log(int priority, String className, String message) {
            // Joins emitter class and message because every line here carries the same shared tag.
            Log.println(priority, TAG, className + ": " + message);
        }
    };

    public static void d(String className, String message) {
        if (logger != null) {
            logger.log(Log.DEBUG, className, message);
        }
    }

    public static void e(String className, String message) {
        if (logger != null) {
            logger.log(Log.ERROR, className, message);
        }
    }

    public static void i(String className, String message) {
        if (logger != null) {
            logger.log(Log.INFO, className, message);
        }
    }

    /**
     * Passing null turns all logging off; LOGCAT can be passed to route output to logcat.
     */
    public static void setLogger(@Nullable Logger customLogger) {
        logger = customLogger;
    }

    public static void v(String className, String message) {
        if (logger != null) {
            logger.log(Log.VERBOSE, className, message);
        }
    }

    public static void w(String className, String message) {
        if (logger != null) {
            logger.log(Log.WARN, className, message);
        }
    }

    public interface Logger {
        /**
         * @param priority     the priority as specified in {@see android.util.Log#DEBUG}
         * @param emitterClass the class name of the emitting class
         * @param message      the log message
         */
        void log(int priority, String emitterClass, String message);
    }
}
