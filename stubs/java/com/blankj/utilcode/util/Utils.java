// Replaces com.blankj:utilcode (Utils); a small stand-in: holds the Application set by Utils.init.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        // Null before init, unlike the library.
        return app;
    }
}
