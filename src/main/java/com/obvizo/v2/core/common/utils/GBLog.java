/*
 * Static helpers that hand a tag and message straight to android.util.Log at debug or error level,
 * with an optional throwable for errors; the class holds no state.
 */
package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's logging, over android.util.Log; important messages are logged at info level.
 */
public final class GBLog {

    public static void d(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void e(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void important(final String tag, final String message) {
        Log.i(tag, message);
    }
}
