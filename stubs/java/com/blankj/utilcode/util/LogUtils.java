// Replaces com.blankj:utilcode (LogUtils); a small stand-in writing to android.util.Log, tagged with the calling class.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {
    private LogUtils() {
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object[] contents) {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        String tag = className.substring(className.lastIndexOf('.') + 1);
        StringBuilder message = new StringBuilder();
        if (contents == null) {
            message.append("null");
        } else {
            for (Object content : contents) {
                if (message.length() > 0) {
                    message.append(' ');
                }
                if (content instanceof Throwable) {
                    message.append(Log.getStackTraceString((Throwable) content));
                } else if (content instanceof Object[]) {
                    message.append(Arrays.deepToString((Object[]) content));
                } else {
                    message.append(content);
                }
            }
        }
        // Messages past logcat's length limit are cut off here, while the library splits long
        // messages into several entries.
        Log.println(priority, tag, message.toString());
    }
}
